/*
 * Holds the parser's per-symbol data: flags that stop reprocessing and mark repushed symbols, the
 * symbol's children, its stack depth and its preceding whitespace. Children live in kids, of which
 * only the first kidCount slots are in use; addKid and addKids grow the array through
 * ensureCapacity, and sortKids reorders it and removes duplicates in place.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymData;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;

public class SyntaxData extends SymData implements InternalConstants {
        /**
         * Prevents further processing of the symbol.
         */
        public boolean flag_noProcess;
        /**
         * Tags a symbol as having been repushed, i.e. it is not newly
         * pushed.
         */
        public boolean flag_repushed;

        /**
         * Child symbols.
         */
        public Sym[] kids;
        /**
         * Number of used slots in kids; slots at or past this count are not children.
         */
        public int kidCount;

        /*
         * Parser processing fields
         */

        public short stackDepth;

        public WhitespaceSym precedingWhitespace;
        
    private void initFields() {
        stackDepth  = 0;

        flag_noProcess = false;
        flag_repushed = false;
        kids = Sym.EMPTY_ARRAY;
        kidCount = 0;

        precedingWhitespace = null;
    }

        public int getBindingType() {
            return 1;
        }

        /**
         * Linear scan returning the first child whose symKind equals sy, or null if none does.
         */
        public Sym getChild(int sy) {
            for( int i = 0; i < kidCount; i++ ) {
                Sym child = kids[i];
                if( child.symKind == sy ) {
                    return child;
                }
            }

            return null;
        }

        public void addKid( Sym kid ) {
            // A null kid is ignored rather than stored.
            if( kid == null ) {
                return;
            }

            ensureCapacity(kidCount + 1);

            kids[kidCount++] = kid;
        }

        public void addKids( final Sym[] input) {
            // A null array throws NullPointerException here.
            final int count = input.length;
            
            if( count == 0 ) {
                return;
            }
            
            ensureCapacity(kidCount + count);

            for (int i = 0; i < count; i++) {
              kids[kidCount++] = input[i];
            }
        }
        
        private void ensureCapacity(int targetCount) {
            if( targetCount <= kids.length ) {
                return;
            }

            // Growth doubles the current child count, starting at 2 when empty, until the target
            // fits; e.g. 3 children in a 4-slot array with a target of 7 try 6 and then 12.
            int kidCount = this.kidCount;
            int newCount = ( kidCount == 0 ) ? 2 : kidCount * 2;

            for( ; newCount < targetCount; newCount *= 2 ) {
                // empty body
            }

            Sym[] newArray = new Sym[newCount];

            Sym[] oldArray = kids;
            if( kidCount != 0 ) {
                System.arraycopy( oldArray, 0, newArray, 0, kidCount );
            }

            kids = newArray;
        }

        public void sortKids() {
            if( kidCount < 2 ) {
                return;
            }
            
            // Collections.sort uses the symbols' natural ordering, so every Sym here must be
            // comparable with the others.
            ArrayList list = new ArrayList();
            for( int i = 0; i < kidCount; i++ ) {
                list.add( kids[i] );
            }
            
            Collections.sort(list);
            
            // drop duplicates of the previous symbol
            Iterator iterator = list.iterator();
            Sym lastSym = null;
            while( iterator.hasNext() ) {
                Sym currentSym = (Sym) iterator.next();
                // A symbol that compares equal to its predecessor is removed, so the first of each
                // run of equals is kept.
                if( lastSym != null && lastSym.compareTo( currentSym ) == 0 ) {
                    iterator.remove();
                }
                lastSym = currentSym;
            }

            kidCount = list.size();
            // The list never holds more than kids.length elements, so toArray fills kids in place;
            // when kids is longer, toArray sets the slot after the last element to null.
            list.toArray( kids );
        }

    {
    	// Gives each new instance an empty child list and cleared flags.
    	initFields();
    }
}
