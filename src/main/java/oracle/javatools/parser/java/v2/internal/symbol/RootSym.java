/*
 * Models the root of one parsed source file: a package declaration child, import children and
 * class children. Package, import and class kinds are accepted as children besides whatever the
 * parent type allows, and getTargetIndex puts a new package first and a new import in sorted place
 * among the imports. ImportSet is a live, duplicate-free Set of import names built on the import
 * children, so adding or removing a name edits the tree itself. Compiling the root runs resolve,
 * then the inherited compile, then compile, but only when the driver preloads classes.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.write.SourceComparator;
import oracle.javatools.util.ArraySortedSet;

public final class RootSym extends TreeSym {
    /**
     * Holds the set of unique import names of this source file.
     */
    private class ImportSet extends AbstractSet {
        /**
         * Each call starts a fresh walk over the current children, so iteration shows the tree as
         * it is at that moment.
         */
        public Iterator iterator() {
            return new ImportSetIterator();
        }
        
        public boolean isEmpty() {
            // Empty exactly when no import child exists, so the name set is never built here.
            return getChild((byte) 14) == null;
        }
        
        public int size() {
            // Counts distinct names by walking every child, so two imports of the same name count
            // once.
            Set set = toStrings();
            return set.size();
        }
        
        private Set toStrings() {
            ImportSetIterator i = new ImportSetIterator();
            while (i.hasNext())
                i.next();
            return i.processed;
        }
        
        public boolean add(String value) {
            // Returns false without touching the tree when any import already has this name;
            // otherwise the factory parses the name into a new ImportSym, which adds itself under
            // this root.
            if (contains(value))
                return false;
            SourceFactory factory = RootSym.this.symFile.getFactory();
            ImportSym importSym =
                    (ImportSym) factory.createImportDeclaration(value);
            importSym.addSelf(RootSym.this);
            return true;
        }
        
        public boolean contains(String value) {
            for (Iterator i = RootSym.this.getSourceImports().iterator();
                    i.hasNext(); ) {
                ImportSym importSym = (ImportSym) i.next();
                if (value.equals(importSym.getName()))
                    return true;
            }
            return false;
        }
        
        public boolean remove(String value) {
            // Removes every import with the given name, not only the first, through the iterator
            // of the import list; true if at least one matched.
            boolean found = false;
            for (Iterator i = RootSym.this.getSourceImports().iterator();
                    i.hasNext(); ) {
                ImportSym importSym = (ImportSym) i.next();
                if (value.equals(importSym.getName())) {
                    i.remove();
                    found = true;
                }
            }
            return found;
        }
        
        /**
         * The Object overloads cast to String, so a non-String argument throws ClassCastException.
         */
        public boolean add(Object o) {
            return add((String) o);
        }
        
        public boolean contains(Object o) {
            return contains((String) o);
        }
        
        public boolean remove(Object o) {
            return remove((String) o);
        }
        
        public boolean containsAll(Collection c) {
            // Checked against a snapshot of distinct names, so duplicates in the argument or the
            // tree do not matter.
            Set set = toStrings();
            return set.containsAll(c);
        }
        
        public void clear() {
            RootSym.this.getSourceImports().clear();
        }
        
        /**
         * Walks treeChildren by index and yields each import name the first time it appears.
         * processed holds every name yielded plus the pending one, next is the pending name, last
         * the one most recently returned, and iteratorNext the child index of next.
         */
        private class ImportSetIterator implements Iterator {
            private ArraySortedSet processed;
            private String next;
            private String last;
            private int iteratorNext;
            
            {
                initFields();
            }
            
            private void initFields() {
                processed = new ArraySortedSet();
                next = null;
                iteratorNext = -1;
            }
            
            ImportSetIterator() {
                super();
                // Positions on the first import before any call to next, which hasNext relies on.
                advance();
            }
            
            public boolean hasNext() {
                // Stays true while the position rests on an import that has not been returned yet.
                return iteratorNext < treeChildren.length;
            }
            
            public Object next() {
                // Returns null instead of throwing once exhausted.
                if (!hasNext())
                    return null;
                last = next;
                advance();
                return last;
            }
            
            public void remove() {
                // ImportSet.remove drops every import with that name and shifts indexes, so the
                // walk restarts at -1 and relies on processed to skip names already returned. The
                // pending name is first taken out of processed so the restart stops on it again.
                // Example: children a, b; next returns a with b pending; remove deletes a,
                // processed becomes {a}, and the restart finds b at index 0.
                boolean more = hasNext();
                ImportSet.this.remove(last);
                if (more)
                    processed.remove(next);
                iteratorNext = -1;
                advance(); // skip duplicate entries
            }
            
            private void advance() // just like moving to the "next" node.
            {
                int count = treeChildren.length;
                // Once at or past the end it stays there, so further calls change nothing.
                if (count <= iteratorNext)
                    return;
                
                iteratorNext++;
                
                while (iteratorNext < treeChildren.length) {
                    Sym sym = treeChildren[iteratorNext];
                    // Non-import children and names already yielded are stepped over; the loop
                    // ends on a new name or at treeChildren.length.
                    if (sym.symKind == 14) {
                        ImportSym importSym = (ImportSym) sym;
                        next = importSym.getName();
                        if (!processed.contains(next))
                            break; // new one
                    }
                    iteratorNext++;
                }
                // If the walk ran off the end, next is null or a name already recorded, so this
                // add never yields a new name.
                if (next != null)
                    processed.add(next);
            }
        }
    }
    
    {
        initFields();
    }
    
    private void initFields() {
        symFlags |= 1;
        symFlags |= 2;
    }
    
    public SourcePackage getSourcePackage() {
        return getPackageSym();
    }
    
    /**
     * The package declaration is the child of that kind, cast to PackageSym; null when the file
     * has none.
     */
    public PackageSym getPackageSym() {
        return (PackageSym) getChild((byte) 22);
    }
    
    public void setSourcePackage(SourcePackage packageD) {
        setPackageSym((PackageSym) packageD);
    }
    
    public void setPackageSym(PackageSym packageSym) {
        setSym((byte) 22, packageSym);
    }
    
    public void setPackageName(String name) {
        // Renames an existing declaration in place; otherwise parses a new one and links it at
        // child index 0, ahead of imports and classes.
        PackageSym packageSym = getPackageSym();
        if (packageSym != null)
            packageSym.setName(name);
        else {
            PackageSym newPackage =
                    (PackageSym) symFile.factory.createPackageDeclaration(name);
            linkChild(0, newPackage);
        }
    }
    
    public List getSourceImports() {
        return getChildren((byte) 14);
    }
    
    public Set getSourceImportNames() {
        // A new view on each call; it keeps no names of its own, so it follows later tree edits.
        return new ImportSet();
    }
    
    public List getSourceClasses() {
        return getChildren((byte) 3);
    }
    
    public SourceClass getSourceClass(String name) {
        // Linear scan by simple name; the first match wins and null means none.
        for (Iterator i = getSourceClasses().iterator(); i.hasNext(); ) {
            ClassSym c = (ClassSym) i.next();
            if (name.equals(c.getName()))
                return c;
        }
        return null;
    }
    
    public SourceName getSqlContext() {
        return null;
    }
    
    public Collection getClasses() {
        return getObjects((byte) 3);
    }
    
    protected boolean isValidChild(Sym target, byte argument) {
        switch (target.symKind) {
            case 14:
            case 22:
            case 3:
                return true;
        }
        return super.isValidChild(target, argument);
    }
    
    protected int getTargetIndex(Sym sym, byte filter) {
        switch (sym.symKind) {
            case 22:
                // A package declaration always goes first.
                return 0;
                
            case 14:
                int lastImport = lastIndexOf((byte) 14);
                // With no imports yet, the first import goes right after the package declaration,
                // or at 0 when there is none.
                if (lastImport == -1) {
                    int lastPackage = lastIndexOf((byte) 22);
                    if (lastPackage != -1)
                        return lastPackage + 1;
                    else
                        return 0;
                }
                // Scans from the first import while the new one compares greater or equal, so
                // equal names land after existing ones. Example: imports at 1 and 2; if the new
                // import compares greater than the one at 1 but less than the one at 2, the loop
                // stops and returns 2.
                Comparator hasNameC = SourceComparator.hasNameComparator();
                int firstImport = indexOf((byte) 14);
                int target = firstImport;
                while (target <= lastImport
                        && hasNameC.compare(sym, treeChildren[target]) >= 0)
                    target++;
                return target;
                
            default:
                return super.getTargetIndex(sym, filter);
        }
    }
    
    protected JavaElement resolveImpl(CompilerDriver compiler) {
        return null;
    }
    
    protected JavaElement compileImpl(CompilerDriver compiler) {
        // Without class preloading nothing is resolved or compiled; the cached compiled object is
        // returned.
        if (!compiler.preloadClasses())
            return getCompiledObject();
        // The whole file is resolved before the inherited compile walks it, and compile on the
        // root runs last.
        compiler.resolve(this);
        JavaElement out = super.compileImpl(compiler);
        compiler.compile(this);
        return out;
    }
    
    protected void printSelf(FormatDriver out) {
        out.print(this);
    }
}
