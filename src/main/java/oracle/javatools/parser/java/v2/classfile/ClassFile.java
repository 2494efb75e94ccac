/*
 * Parses a class file held in a byte array, decoding most of it lazily. The constructor walks the
 * header, the constant pool, and the field, method and attribute tables once, recording byte
 * offsets, then reads the class attributes eagerly. Later accessors jump back to those offsets to
 * build ClassField, ClassMethod, ClassAnnotation and ComponentValue objects on demand. All parsing
 * moves the single shared cursor bp over buffer, so the lazy readers lock the ClassFile, save bp,
 * seek, and put bp back. Constant-pool entries are located through poolIdx and decoded once into
 * the poolObj cache. A PROCESSED bit in each modifiers word records that attributes were read, and
 * the same word carries the DEPRECATED and HIDDEN_ATTR pseudo-flags.
 */
package oracle.javatools.parser.java.v2.classfile;

import java.io.PrintStream;
import java.net.URL;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.CommonUtilities;

/**
 * Provides a thin wrapper around a class file in byte array form.
 * No JVM verification is done.
 */
public final class ClassFile implements ClassConstants
{
    /**
     * One field_info entry. The constructor reads only the flags, name and descriptor, and leaves
     * the attribute table in the buffer until a getter needs it. It starts at the current bp and
     * ends with bp on the next entry, so readFields can build the entries one after another.
     */
    final class ClassField
    {
        //
        // FIELD
        // u2 access_flags;
        // u2 name_index;
        // u2 descriptor_index;
        // u2 attribute_count;
        // attribute attributes[ attribute_count ];
        //

        private int thisBp;
        /**
         * Holds the class-file access flags. readFieldAttributes adds ACC_SYNTHETIC, DEPRECATED,
         * HIDDEN_ATTR and finally PROCESSED. Getters that test PROCESSED re-read the attributes
         * until that bit is set.
         */
        private int modifiers;
        private String name;
        private String fieldDescriptor;

        /**
         * Stays null when the field has no Signature attribute, so null means no generic signature
         * once PROCESSED is set.
         */
        private String fieldSignature;
        private int constantValueIndex;    // 0 if none
        /**
         * null means the attributes have not been read yet. After reading it is never null, but
         * may be EMPTY_ANNOTATION_ARRAY.
         */
        private ClassAnnotation fieldAnnotations[];


        /**
         * Resets the lazily filled members to their not-yet-read values. getDeclaredAnnotations
         * relies on a null fieldAnnotations to trigger a read.
         */
        void initDefaults()
        {
            constantValueIndex = 0;
            fieldAnnotations = null;
        }

        /**
         * Requires bp to sit on the first byte of a field_info entry. The cursor is shared, so
         * callers such as readFields hold the ClassFile lock.
         */
        private ClassField()
        {
            initDefaults();

            // Remembers where the entry starts. access_flags, name_index and descriptor_index are
            // the u2 values at +0, +2 and +4, and attributes_count is at +6, which
            // readFieldAttributes seeks to later.
            thisBp = bp;
            modifiers = nextChar();
            name = readPoolName( nextChar() ).toString();
            fieldDescriptor = readPoolExternal( nextChar() ).toString();
            // Rewinds to the entry start because skipFieldOrMethod skips the six header bytes
            // itself. Afterwards bp is just past this entry's last attribute.
            bp = thisBp;
            skipFieldOrMethod();
        }


        /**
         * Reads the attributes first, so the result includes flags set from attributes and the
         * deprecated and hidden flags inherited from the class.
         */
        public final int getModifiers()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readFieldAttributes();
            }

            return modifiers;
        }


        /**
         * Get the name of the field
         *
         * @return Field Name
         */
        public final String getFieldName()
        {
            return name;
        }


        /**
         * Gets the type of the field in standard JVM type descriptor format.
         *
         *  Descriptor:         Element Type:
         *  ---------------------------------------------------------------
         *  B                   byte
         *  C                   char
         *  D                   double
         *  F                   float
         *  I                   int
         *  J                   long
         *  S                   short
         *  Z                   boolean
         *  L<classname>        class/interface
         *  [<type>             array
         *
         * @return Type Descriptor
         */
        public final String getDescriptor()
        {
            return fieldDescriptor;
        }


        /**
         * @return The field's generic signature.
         */
        public final String getSignature()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readFieldAttributes();
            }

            return fieldSignature;
        }


        public final boolean isDeprecated()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readFieldAttributes();
            }

            return ( modifiers & DEPRECATED ) != 0;
        }


        public final boolean isHidden()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readFieldAttributes();
            }

            return ( modifiers & HIDDEN_ATTR ) != 0;
        }


        /**
         * If this field is static and final then it may be a constant with a value.
         * If this is the case return the value.  Values are wrapped in object wrappers,
         * which is necessary to disambiguate int and boolean.
         */
        public final Object getConstantValue()
        {
            // For a static final constant, returns a boxed value chosen by the descriptor's first
            // letter. For example, a "Z" field whose ConstantValue index points at Integer 1
            // yields Boolean.TRUE through readPoolConstant's narrowing branch.
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readFieldAttributes();
            }

            // A String constant has an object descriptor, so "Ljava/lang/String;" is mapped to the
            // 's' letter, which readPoolConstant treats as a direct pool read that returns a java
            // String.
            char c = fieldDescriptor.charAt( 0 );
            if ( c == 'L' )
            {
                if ( fieldDescriptor.equals( "Ljava/lang/String;" ) )
                {
                    c = 's';
                }
            }
            // When there is no ConstantValue attribute the index is 0 and there is no value.
            if ( constantValueIndex == 0 )
            {
                return null;
            }
            return readPoolConstant( constantValueIndex, c );
        }


        /**
         * Return the annotations for this field or an empty array if there are
         * no annotations.
         *
         * @return ClassAnnotation
         */
        public ClassAnnotation[] getDeclaredAnnotations()
        {
            // Tests fieldAnnotations rather than PROCESSED. Both become non-null or set together
            // at the end of readFieldAttributes, so the attributes are parsed at most once either
            // way.
            if ( fieldAnnotations == null )
            {
                readFieldAttributes();
            }

            return fieldAnnotations;
        }


        /**
         * Parses the field's attribute table at thisBp + 6. It locks the outer ClassFile because
         * it moves the shared cursor, and it saves and restores bp so a parse already in progress
         * elsewhere is not disturbed.
         */
        private void readFieldAttributes()
        {
            synchronized ( ClassFile.this )
            {
                int savedBp = bp;

                // Skips the u2 access_flags, name_index and descriptor_index to land on
                // attributes_count.
                bp = thisBp + 6;
                int attrCount = nextChar();

                for ( int i = 0; i < attrCount; ++i )
                {
                    // Each attribute starts with a u2 name index and a u4 body length. attrSavedBp
                    // marks the body start so the annotation case can check its size.
                    Name attrName = readPoolName( nextChar() );
                    int attrLen = nextInt();
                    int attrSavedBp = bp;
                    // name2attribute gives 0 for names outside the table, so unrecognised
                    // attributes reach the default case and are skipped by their length.
                    byte attribute = name2attribute( attrName );

                    switch ( attribute )
                    {
                        case 3: // ConstantValue
                            // These cases read exactly the standard body rather than jumping by
                            // attrLen, so each relies on the attribute having its specified size.
                            // ConstantValue's body is a single u2 pool index.
                            constantValueIndex = nextChar();
                            break;

                        case 4: // Deprecated
                            modifiers |= DEPRECATED;
                            break;

                        case 11: // annotations
                        // Both annotation attributes go through readAnnotations, which appends to
                        // any array already read. A field carrying both kinds therefore gets one
                        // combined array.
                        case 13:
                            fieldAnnotations = ClassFile.this.readAnnotations( fieldAnnotations );
                            int endBp = attrSavedBp + attrLen;

                            // Checks that parsing the annotations consumed exactly attrLen bytes.
                            // A mismatch throws a RuntimeException through fileError; otherwise bp
                            // is set to the body end.
                            if ( ClassFile.this.bp != endBp )
                            {
                                fileError( "Invalid annotations length" );
                            }
                            ClassFile.this.bp = endBp;
                            break;

                        case 15: // Signature
                            fieldSignature = ClassFile.this.readPoolExternal( nextChar() ).toString();
                            break;

                        case 17: // Synthetic
                            modifiers |= ACC_SYNTHETIC;
                            break;

                        case 18: // hidden
                            modifiers |= HIDDEN_ATTR;
                            break;

                        default:
                            bp += attrLen; // skip attribute
                    }
                }

                // Storing the shared empty array, rather than leaving null, marks the attributes
                // as read for a field with no annotations.
                if ( fieldAnnotations == null )
                {
                    fieldAnnotations = EMPTY_ANNOTATION_ARRAY;
                }

                // Inherit the class-level deprecated and hidden flags
                if ( ClassFile.this.isDeprecated() )
                {
                    // The class-level flags come from ClassFile.isDeprecated and isHidden, which
                    // only re-run readClassAttributes if the class has not been processed yet.
                    modifiers |= DEPRECATED;
                }

                if ( ClassFile.this.isHidden() )
                {
                    modifiers |= HIDDEN_ATTR;
                }

                // PROCESSED is set only after every attribute is applied, so a getter never sees
                // half-read flags as final.
                modifiers |= PROCESSED;
                bp = savedBp;
            }
        }


        /**
         * Prints annotations, modifiers, name and descriptor, then the signature and the constant
         * pool index with its decoded entry when present. Each getter call may trigger the lazy
         * attribute read.
         */
        public final void dump( PrintStream out )
        {
            dumpAnnotations( out, getDeclaredAnnotations() );
            dumpModifiers( out, getModifiers(), false, true );
            out.println( getFieldName() + ' ' + getDescriptor() );

            String sig = getSignature();
            if ( sig != null )
            {
                out.println( "  signature: " + sig );
            }

            // Values of 0 mean no ConstantValue attribute. The field is read directly here, but
            // getModifiers has already forced the attributes to be read.
            if ( constantValueIndex > 0 )
            {
                out.print( "  constant value: " + constantValueIndex + ", " );
                dumpPoolObject( out, constantValueIndex );
                out.println();
            }

            out.println();
        }
    }

    /**
     * One method_info entry, with the same layout and lazy scheme as ClassField. The name is kept
     * as a pooled Name so that constructors and static initialisers can be recognised by index
     * comparison.
     */
    final class ClassMethod
    {
        //
        // METHOD
        // u2 access_flags;
        // u2 name_index;
        // u2 descriptor_index;
        // u2 attribute_count;
        // attribute attributes[ attribute_count ];
        //

        private int thisBp;
        /**
         * Holds the access flags plus the pseudo-flags and PROCESSED bit added by
         * readMethodAttributes.
         */
        private int modifiers;
        /**
         * An interned Name from NamePool.global. isConstructor and isClinit compare its index with
         * the interned "<init>" and "<clinit>" names.
         */
        private Name name;
        private String methodDescriptor;

        private String methodSignature;
        /**
         * null until the attributes are read, then an array, possibly NameType.EMPTY_ARRAY.
         * getThrownExceptionTypes uses null as its not-read test.
         */
        private NameType exceptions[];
        private ClassAnnotation methodAnnotations[];
        /**
         * Set only for an AnnotationDefault attribute, so it stays null for ordinary methods even
         * after processing.
         */
        private ComponentValue defaultValue;


        void initDefaults()
        {
            exceptions = null;
            methodAnnotations = null;
            defaultValue = null;
        }

        /**
         * Like the ClassField constructor: it needs bp at the entry start and leaves bp after the
         * entry, so callers hold the ClassFile lock.
         */
        private ClassMethod()
        {
            initDefaults();

            thisBp = bp;
            modifiers = nextChar();
            name = readPoolName( nextChar() );
            methodDescriptor = readPoolExternal( nextChar() ).toString();
            bp = thisBp;
            skipFieldOrMethod();
        }


        public final int getModifiers()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readMethodAttributes();
            }

            return modifiers;
        }


        /**
         * Return this MethodOrFieldInfo as a method signature.  It is returned as a list
         * of return and input types in java descriptor format.
         *
         * @return String
         */
        public final String getDescriptor()
        {
            return methodDescriptor;
        }


        /**
         * @return The method's generic signature.
         */
        public final String getSignature()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readMethodAttributes();
            }

            return methodSignature;
        }


        /**
         * Compares NamePool indices instead of strings. This relies on NamePool.global giving
         * equal strings the same index, as the static initializer uses the same pool.
         */
        public final boolean isClinit()
        {
            return name.index == kClinitS.index;
        }


        public final boolean isConstructor()
        {
            return name.index == kInitS.index;
        }


        public final String getMethodName()
        {
            return name.toString();
        }


        public final boolean isDeprecated()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readMethodAttributes();
            }

            return ( modifiers & DEPRECATED ) != 0;
        }


        public final boolean isHidden()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readMethodAttributes();
            }

            return ( modifiers & HIDDEN_ATTR ) != 0;
        }


        /**
         * Get the types of the checked exceptions that can be thrown by this
         * method, or an empty array if there are no such exceptions.
         */
        public final NameType[] getThrownExceptionTypes()
        {
            // The tests on exceptions and methodAnnotations and the PROCESSED tests all become
            // satisfied together at the end of readMethodAttributes, so the attributes are read
            // once.
            if ( exceptions == null )
            {
                readMethodAttributes();
            }

            return exceptions;
        }


        /**
         * Return the annotations for this method or an empty array if there are
         * no annotations.
         *
         * @return ClassAnnotation
         */
        public ClassAnnotation[] getDeclaredAnnotations()
        {
            if ( methodAnnotations == null )
            {
                readMethodAttributes();
            }

            return methodAnnotations;
        }


        public ComponentValue getDefaultValue()
        {
            if ( ( modifiers & PROCESSED ) == 0 )
            {
                readMethodAttributes();
            }

            return defaultValue;
        }


        /**
         * Parses the method's attribute table, much like readFieldAttributes. The try/finally puts
         * bp back even when fileError throws partway through, so a failed read leaves the shared
         * cursor where the caller had it.
         */
        private void readMethodAttributes()
        {
            synchronized ( ClassFile.this )
            {
                int savedBp = bp;

                try
                {
                    bp = thisBp + 6;
                    int attrCount = nextChar();

                    for ( int i = 0; i < attrCount; ++i )
                    {
                        Name attrName = readPoolName( nextChar() );
                        int attrLen = nextInt();
                        int attrSavedBp = bp;
                        byte attribute = name2attribute( attrName );

                        switch ( attribute )
                        {
                            // The Exceptions body is a u2 count followed by that many u2
                            // CONSTANT_Class indices. For example, a count of 2 yields a
                            // two-element array of NameType. An index of 0 would give a null
                            // element through readPoolClass.
                            case 6: // Exceptions
                                int exceptionCount = nextChar();
                                exceptions = new NameType[exceptionCount];

                                for ( int j = 0; j < exceptionCount; j++ )
                                {
                                    exceptions[j] = ClassFile.this.readPoolClass( nextChar() );
                                }
                                break;

                            case 4: // Deprecated
                                modifiers |= DEPRECATED;
                                break;

                            case 11: // annotations
                            case 13:
                                methodAnnotations = ClassFile.this.readAnnotations( methodAnnotations );
                                int endBp = attrSavedBp + attrLen;

                                if ( ClassFile.this.bp != endBp )
                                {
                                    fileError( "Invalid annotations length" );
                                }
                                ClassFile.this.bp = endBp;
                                break;

                            case 1: // AnnotationDefault
                                // The AnnotationDefault body is one element_value. The
                                // ComponentValue constructor reads its tag at bp and skips the
                                // value, leaving bp at the body end without decoding it.
                                defaultValue = new ComponentValue();
                                break;

                            case 15: // Signature
                                methodSignature = ClassFile.this.readPoolExternal( nextChar() ).toString();
                                break;

                            case 17: // Synthetic
                                modifiers |= ACC_SYNTHETIC;
                                break;

                            case 18: // hidden
                                modifiers |= HIDDEN_ATTR;
                                break;

                            default:
                                bp += attrLen; // skip attribute
                        }
                    }

                    // Empty arrays replace null so that later getters see the data as read and
                    // callers never receive null.
                    if ( exceptions == null )
                    {
                        exceptions = NameType.EMPTY_ARRAY;
                    }

                    if ( methodAnnotations == null )
                    {
                        methodAnnotations = EMPTY_ANNOTATION_ARRAY;
                    }

                    // Inherit the class-level deprecated and hidden flags
                    if ( ClassFile.this.isDeprecated() )
                    {
                        modifiers |= DEPRECATED;
                    }

                    if ( ClassFile.this.isHidden() )
                    {
                        modifiers |= HIDDEN_ATTR;
                    }

                    // PROCESSED is set inside the try, so if an attribute fails to parse it stays
                    // clear and the next getter tries again.
                    modifiers |= PROCESSED;
                }
                finally
                {
                    bp = savedBp;
                }
            }
        }


        /**
         * Prints the method in the same form as ClassField.dump, adding one "throws" line for each
         * declared exception type.
         */
        public final void dump( PrintStream out )
        {
            dumpAnnotations( out, getDeclaredAnnotations() );
            dumpModifiers( out, getModifiers(), false, true );
            out.println( getMethodName() + ' ' + getDescriptor() );

            String sig = getSignature();
            if ( sig != null )
            {
                out.println( "  signature: " + sig );
            }

            NameType[] exceptions = getThrownExceptionTypes();
            for ( int i = 0; i < exceptions.length; i++ )
            {
                out.println( "  throws " + exceptions[i].toString() );
            }

            dumpAnnotations( out, getDeclaredAnnotations() );

            out.println();
        }
    }

    /**
     * One annotation structure: a u2 type index, then a u2 pair count, then the pairs. The
     * constructor reads the type, records where the pairs begin and skips them, so bp ends just
     * past the annotation and readAnnotations can build consecutive annotations in a loop.
     */
    final class ClassAnnotation
    {
        private final NameType annotationType;
        private final int compBp;
        private String[] componentNames;
        private ComponentValue componentValues[];


        void initDefaults()
        {
            componentNames = null;
            componentValues = null;
        }

        private ClassAnnotation()
        {
            initDefaults();

            // The 'c' letter makes readPoolConstant read a Utf8 name at this index and convert it
            // with NameType.getTypeFor.
            this.annotationType = ( NameType ) readPoolConstant( nextChar(), 'c' );

            // compBp points at num_element_value_pairs. readComponents seeks back here to decode
            // the pairs when they are first needed.
            compBp = bp;
            int count = nextChar();
            for ( int i = 0; i < count; ++i )
            {
                // Only skips. The names and values are not built until getComponentNames or
                // getComponentValues is called.
                skipComponent();
            }
        }


        public final NameType getAnnotationType()
        {
            return annotationType;
        }


        public final String[] getComponentNames()
        {
            // readComponents fills both arrays together, so either null test triggers a single
            // read.
            if ( componentNames == null )
            {
                readComponents();
            }

            return componentNames;
        }


        public final ComponentValue[] getComponentValues()
        {
            if ( componentValues == null )
            {
                readComponents();
            }

            return componentValues;
        }


        public final void dump( PrintStream out )
        {
            String type = annotationType.toString();
            // Drops the first and last characters of the type's string form. A descriptor-style
            // name such as "Lfoo/Bar;" would print as foo/Bar.
            String print = type.substring( 1, type.length() - 1 );
            out.print( '@' + print );
            out.print( '(' );
            // Called unconditionally because readComponents returns at once when the pairs are
            // already decoded.
            readComponents();
            int count = componentNames.length;
            boolean needComma = false;
            for ( int i = 0; i < count; i++ )
            {
                if ( needComma )
                {
                    out.print( ", " );
                }
                out.print( componentNames[i] + " = " );
                componentValues[i].dump( out );
                needComma = true;
            }
            out.println( ')' );
        }


        /**
         * Decodes the element-value pairs at compBp. It checks componentNames again inside the
         * lock, so two threads racing past the getters' null test do not both parse.
         */
        private void readComponents()
        {
            synchronized ( ClassFile.this )
            {
                if ( componentNames != null )
                {
                    return;
                }

                int savedBp = bp;
                try
                {
                    bp = compBp;
                    int count = nextChar();

                    if ( count != 0 )
                    {
                        componentNames = new String[count];
                        componentValues = new ComponentValue[count];

                        for ( int i = 0; i < count; ++i )
                        {
                            // Each pair is a u2 name index followed by an element_value. The
                            // ComponentValue constructor consumes that value, leaving bp on the
                            // next pair.
                            componentNames[i] = readPoolName( nextChar() ).toString();
                            componentValues[i] = new ComponentValue();
                        }
                    }
                    else
                    {
                        // Zero pairs give the shared empty arrays, which are non-null, so a later
                        // call returns at once.
                        componentNames = JavaConstants.EMPTY_STRING_ARRAY;
                        componentValues = EMPTY_VALUE_ARRAY;
                    }
                }
                finally
                {
                    bp = savedBp;
                }
            }
        }
    }

    /**
     * One element_value: a tag byte followed by a body whose size depends on the tag. The
     * constructor records the body offset and skips it. The value is decoded only when
     * getComponentValue is first called.
     */
    final class ComponentValue
    {
        private final byte tag;
        private final int valueBp;
        private Object value;

        void initDefaults()
        {
            value = null;
        }

        private ComponentValue()
        {
            initDefaults();

            // Requires bp at the tag byte. skipValue leaves bp after the body, which lets callers
            // build consecutive values from the same cursor.
            tag = nextByte();
            valueBp = bp;
            skipValue( tag );
        }


        public final char getComponentTag()
        {
            // Masks to 0 to 255 so the tag becomes the matching ASCII letter and is never
            // sign-extended.
            return ( char ) ( tag & 0xFF );
        }


        public final Object getComponentValue()
        {
            // Caches the decoded object. A later call skips readValue, and for annotation and
            // array tags returns the same objects.
            if ( value == null )
            {
                value = readValue();
            }

            return value;
        }


        /**
         * Decodes the body at valueBp according to the tag. Scalar, string and class tags use
         * getChar at a fixed offset and do not move the shared cursor. Nested annotations and
         * arrays must run constructors that read through bp, so only those branches lock the
         * ClassFile.
         */
        private Object readValue()
        {
            switch ( tag )
            {
                case CTAG_BYTE:
                case CTAG_CHAR:
                case CTAG_INT:
                case CTAG_SHORT:
                case CTAG_LONG:
                case CTAG_FLOAT:
                case CTAG_DOUBLE:
                case CTAG_BOOLEAN:
                case CTAG_STRING:
                default:
                    // The tag, as a char, is the type letter for readPoolConstant. That method
                    // returns the pool object as is for string and wide types, and narrows an
                    // Integer for byte, char, short and boolean.
                    int index = getChar( valueBp );
                    return readPoolConstant( index, getComponentTag() );

                case CTAG_CLASS:
                {
                    NameType t;
                    int index2 = getChar( valueBp );
                    // Goes through the 'c' letter, so the index names a Utf8 entry that is turned
                    // into a NameType.
                    t = ( NameType ) readPoolConstant( index2, getComponentTag() );
                    return t;
                }

                case CTAG_ENUM:
                    int classindex2 = getChar( valueBp );
                    // The enum body is two u2 indices: the enum type's name, then the constant's
                    // name.
                    char enumindex = getChar( valueBp + 2 );
                    return new EnumReference( classindex2, enumindex );

                case CTAG_ANNOTATION:
                {
                    synchronized ( ClassFile.this )
                    {
                        int savedBp = bp;

                        try
                        {
                            // Points bp at the nested annotation's type index. The ClassAnnotation
                            // constructor reads from there, and finally restores the caller's
                            // position.
                            bp = valueBp;
                            return new ClassAnnotation();
                        }
                        finally
                        {
                            bp = savedBp;
                        }
                    }
                }

                case CTAG_ARRAY:
                {
                    // An array body is a u2 count followed by that many element_values stored back
                    // to back. An empty array returns the shared EMPTY_VALUE_ARRAY without
                    // locking.
                    int count = getChar( valueBp );

                    if ( count == 0 )
                    {
                        return EMPTY_VALUE_ARRAY;
                    }
                    else
                    {
                        ComponentValue[] values = new ComponentValue[count];

                        synchronized ( ClassFile.this )
                        {
                            int savedBp = bp;

                            try
                            {
                                // Skips the count. Each ComponentValue constructor consumes one
                                // element, so the loop leaves bp at the end of the array.
                                bp = valueBp + 2;
                                for ( int i = 0; i < count; ++i )
                                {
                                    values[i] = new ComponentValue();
                                }
                                return values;
                            }
                            finally
                            {
                                bp = savedBp;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Prints the decoded value in a source-like form, and decodes it first if needed.
         */
        private void dump(PrintStream out)
        {
            Object componentValue = getComponentValue();
            switch (tag)
            {
                case CTAG_BYTE:
                case CTAG_CHAR:
                case CTAG_INT:
                case CTAG_SHORT:
                case CTAG_BOOLEAN:
                    out.print(componentValue);
                    break;

                case CTAG_LONG:
                    out.print(componentValue);
                    break;

                case CTAG_FLOAT:
                    out.print(componentValue);
                    break;

                case CTAG_DOUBLE:
                    out.print(componentValue);
                    break;

                case CTAG_STRING:
                    // Strings are wrapped in double quotes. Nothing inside them is escaped.
                    out.print('"' + componentValue.toString() + '"');
                    break;

                case CTAG_ENUM:
                {
                    EnumReference value = (EnumReference)componentValue;
                    value.dump(out);
                    break;
                }

                case CTAG_CLASS:
                    out.print("(Class) " + componentValue.toString());
                    break;

                case CTAG_ANNOTATION:
                {
                    ClassAnnotation value = (ClassAnnotation)componentValue;
                    value.dump(out);
                    break;
                }

                case CTAG_ARRAY:
                    CommonUtilities.notImplementedYet();
                    // falls through

                default:
                    CommonUtilities.panic("Unknown component tag: " + tag);
            }
        }
    }

    /**
     * An enum constant used as an annotation value. The type name and the constant name are both
     * resolved from the pool as soon as it is constructed.
     */
    final class EnumReference
    {
        final NameType enumClassname;
        final Name enumName;

        EnumReference(int classIndex, int enumIndex)
        {
            // The 'c' letter means classIndex names a Utf8 entry that NameType.getTypeFor
            // converts.
            this.enumClassname = (NameType)readPoolConstant(classIndex, 'c');
            this.enumName = readPoolName(enumIndex);
        }

        private void dump(PrintStream out)
        {
            out.print("(Enum) " + enumClassname.toString() + '.' + enumName);
        }
    }


    //--------------------------
    // Constants
    //--------------------------

    // Status flags
    private static final int PROCESSED = 0x80000000;

    // Pseudo flags
    private static final int DEPRECATED = 0x00010000;
    /**
     * The pseudo-flags share the int with the class-file access flags. PROCESSED is the sign bit,
     * so once attributes are read a modifiers word is negative, and getModifiers returns it with
     * these bits included.
     */
    private static final int HIDDEN_ATTR = 0x20000000;

    // Frequently used names
    private static final Name kInitS;
    private static final Name kClinitS;
    private static final Name kJavaLangObjectS;

    /**
     * The 18 interned names from ATTRIBUTE_words, in the same order.
     */
    private static final Name[] ATTRIBUTE_names;
    /**
     * Maps a NamePool index to its position in ATTRIBUTE_words plus one. All other slots hold 0.
     */
    private static final byte[] ATTRIBUTE_indices;

    /**
     * Shared zero-length arrays. Callers get these instead of new empty arrays, and the lazy
     * readers store them to mark data as read.
     */
    private static final ClassField[] EMPTY_FIELD_ARRAY = new ClassField[0];
    private static final ClassMethod[] EMPTY_METHOD_ARRAY = new ClassMethod[0];
    private static final ClassAnnotation[] EMPTY_ANNOTATION_ARRAY = new ClassAnnotation[0];
    private static final ComponentValue[] EMPTY_VALUE_ARRAY = new ComponentValue[0];


    //--------------------------
    // Fields
    //--------------------------

    private byte[] buffer;
    /**
     * The single read cursor used by every next* method and skip helper. Code that moves it
     * outside the constructor locks this object first.
     */
    private int bp;
    /**
     * poolIdx[i] is the byte offset of pool entry i's tag. It stays 0 for slot 0 and for the
     * unused slot after each long or double.
     */
    private int[] poolIdx;		// constant pool
    /**
     * Caches decoded pool entries by index, filled on first read by readPoolObject or
     * readPoolExternal.
     */
    private Object[] poolObj;		// constant pool
    /**
     * Byte offsets of interfaces_count, fields_count, methods_count and the class
     * attributes_count. A value of 0 means not yet computed, and the lazy readers test for that.
     */
    private int implBp;
    private int fieldBp;
    private int methodBp;
    private int attrBp;
    private URL url;

    /**
     * Class access flags. Once PROCESSED is set it also holds the synthetic, deprecated and hidden
     * flags, and the visibility taken from an InnerClasses entry that describes this class.
     */
    private int modifiers;
    private Name thisClassName;
    private Name sourceFilename;
    private Name classSignature;
    private NameType baseClass;
    private NameType baseInterfaces[];
    private ClassField fields[];
    /**
     * The method named <clinit>, or null. It is only filled by readMethods.
     */
    private ClassMethod clinit;
    private ClassMethod methods[];
    private ClassMethod constructors[];
    private NameType outerClass;
    private NameType innerClasses[];
    private ClassAnnotation classAnnotations[];

    public static int ___constant_pool = 0;


    //--------------------------
    // Static initializers
    //--------------------------

    static
    {
        // Builds the lookup behind name2attribute. Each attribute word is interned in
        // NamePool.global, and the table is sized by the largest index seen.
        ATTRIBUTE_names = new Name[18];
        int max = 0;
        for ( int i = 0; i < 18; ++i )
        {
            Name name = NamePool.global.fromString( ATTRIBUTE_words[i] );
            if ( max < name.index )
            {
                max = name.index;
            }
            ATTRIBUTE_names[i] = name;
        }
        // Sized max + 1 so that every attribute name's index is a valid slot.
        ATTRIBUTE_indices = new byte[max + 1];
        for ( int i = 0; i < 18; ++i )
        {
            Name name = ATTRIBUTE_names[i];
            // Stores the position plus one so 0 can mean "not a known attribute". The switch case
            // numbers elsewhere are therefore one more than the word's position in
            // ATTRIBUTE_words.
            ATTRIBUTE_indices[name.index] = ( byte ) ( i + 1 );
        }

        kInitS = NamePool.global.fromString( "<init>" );
        kClinitS = NamePool.global.fromString( "<clinit>" );
        kJavaLangObjectS = NamePool.global.fromString( "java/lang/Object" );
    }


    /**
     * Converts an attribute name to its case number using ATTRIBUTE_indices. Any index outside the
     * table gives 0, which the callers' switches treat as an unknown attribute to skip.
     */
    @SuppressWarnings( "unused" )
    private static final byte name2attribute( Name n )
    {
        int index = n.index;
        if ( 0 <= index && index < ATTRIBUTE_indices.length )
        {
            return ATTRIBUTE_indices[index];
        }

        return 0;
    }


    //--------------------------
    // Constructors
    //--------------------------

    void initDefaults()
    {
        // Clears the offsets and lazy caches, so that 0 and null mean not yet read.
        implBp = 0;
        fieldBp = 0;
        methodBp = 0;
        attrBp = 0;

        sourceFilename = null;
        classSignature = null;
        baseClass = null;
        baseInterfaces = null;
        fields = null;
        clinit = null;
        methods = null;
        constructors = null;
        outerClass = null;
        innerClasses = null;
        classAnnotations = null;
    }

    /**
     * Create a ClassFile from a class buffer
     *
     * @param buf the buffer containing the raw class
     * @param sourceUrl The URL from which this class was read from.
     */
    public ClassFile( byte buf[], URL sourceUrl )
    {
        // Runs the full eager parse first, so a bad buffer throws before the URL is stored.
        this( buf );
        url = sourceUrl;
    }


    /**
     * Create a ClassFile from a class buffer
     *
     * @param buf the buffer containing the raw class
     */
    public ClassFile( byte buf[] )
    {
        // The order matters. readHeader leaves bp on fields_count, which indexFields reads without
        // seeking. indexFields sets methodBp for indexMethods, which sets attrBp for
        // readClassAttributes.
        initDefaults();
        buffer = buf;
        readHeader();
        indexFields();
        indexMethods();

        // Class attributes are read during construction, so PROCESSED, sourceFilename,
        // classSignature and any InnerClasses visibility are already in place before the first
        // accessor call.
        readClassAttributes();
    }


    //--------------------------
    // Public API
    //--------------------------

    public boolean isInterface()
    {
        return ( modifiers & ACC_INTERFACE ) != 0;
    }


    public int getModifiers()
    {
        // Returns the raw word, including the pseudo-flags and the PROCESSED sign bit.
        return modifiers;

    }


    public String getSignature()
    {
        // Does not trigger a read, because the constructor already processed the class attributes.
        return ( ( classSignature != null ) ? classSignature.toString() : null );
    }


    public boolean isDeprecated()
    {
        // Returns at once once PROCESSED is set. It is only repeated when an earlier attribute
        // read failed.
        readClassAttributes();

        return ( modifiers & DEPRECATED ) != 0;
    }


    public boolean isHidden()
    {
        readClassAttributes();

        return ( modifiers & HIDDEN_ATTR ) != 0;
    }


    public String getFullClassName()
    {
        return thisClassName.toString();
    }


    public NameType getBaseClass()
    {
        return baseClass;
    }


    public NameType[] getBaseInterfaces()
    {
        if ( baseInterfaces == null )
        {
            readBaseInterfaces();
        }

        return baseInterfaces;
    }


    public NameType getOuterClass()
    {
        // A top-level class keeps a null outerClass, so each call re-enters readClassAttributes,
        // which then returns immediately on the PROCESSED bit.
        if ( outerClass == null )
        {
            readClassAttributes();
        }

        return outerClass;
    }


    public ClassField[] getDeclaredFields()
    {
        if ( fields == null )
        {
            readFields();
        }

        return fields;
    }


    public ClassMethod[] getDeclaredMethods()
    {
        if ( methods == null )
        {
            readMethods();
        }

        return methods;
    }


    public ClassMethod[] getDeclaredConstructors()
    {
        if ( constructors == null )
        {
            readMethods();
        }

        return constructors;
    }


    /**
     * Tests methods because readMethods fills methods, constructors and clinit together. The
     * result is null when the class has no static initialiser.
     */
    public ClassMethod getClinitMethod()
    {
        if ( methods == null )
        {
            readMethods();
        }

        return clinit;
    }


    public NameType[] getDeclaredInnerClasses()
    {
        if ( innerClasses == null )
        {
            readClassAttributes();
        }

        return innerClasses;
    }


    /**
     * @return ClassAnnotation[] An Array of ClassAnnotation instances or an Empty array.
     */
    public ClassAnnotation[] getDeclaredAnnotations()
    {
        if ( classAnnotations == null )
        {
            readClassAttributes();
        }

        return classAnnotations;
    }


    /**
     * Get the source filename that this class came from.  If it exists this
     * can be reported back to the user e.g. in stack traces.  This is an optional
     * class attribute and may be absent.
     *
     * @return Source Filename or null
     */
    public String getSourceFilename()
    {
        if ( sourceFilename == null )
        {
            return null;
        }

        return sourceFilename.toString();
    }


    public URL getURL()
    {
        return url;
    }


    /*****************/
    /*    PRIVATE    */
    /*****************/
    private void readHeader()
    {
        // Reads the fixed header in class-file order, starting from bp 0, and leaves bp on
        // fields_count.
        int magic = nextInt();

        if ( magic != JAVA_MAGIC )
        {
            fileError( "Bad magic number" );
        }

        int minorVersion = nextChar();

        int majorVersion = nextChar();
        // Combines the version as major * 100 + minor. For example, 45.3 gives 4503 and passes,
        // 52.0 gives 5200, and 45.2 gives 4502 and is rejected with a RuntimeException.
        if ( majorVersion * 100 + minorVersion < 4503 )
        {
            // class file version is older than 45.3
            fileError( "Wrong version" );
        }

        // Must run before any pool read, because every readPool* call goes through poolIdx and
        // poolObj.
        indexConstantPool();
        modifiers = nextChar();

        // this_class is a CONSTANT_Class index, which readPoolObjectImpl decodes to the class's
        // internal name as a Name.
        thisClassName = ( Name ) readPoolObject( nextChar() );
        // A super_class index of 0 yields null through readPoolClass, so only a class with no
        // superclass has a null base class.
        baseClass = readPoolClass( nextChar() );

        // Records where the interface list begins, then skips its u2 entries. For example, 3
        // interfaces advance bp by 6.
        implBp = bp;
        int numInterfaces = nextChar();
        bp += 2 * numInterfaces;

        fieldBp = bp;
    }


    /**
     * Reads fields_count at the current bp, so bp must already be on it, as it is right after
     * readHeader. It skips every entry and leaves bp on methods_count.
     */
    private void indexFields()
    {
        synchronized ( this )
        {
            int fieldsCount = nextChar();
            Object[] fields = new Object[fieldsCount];
            for ( int i = 0; i < fieldsCount; ++i )
            {
                skipFieldOrMethod();
            }

            methodBp = bp;
        }
    }


    /**
     * If fields were never indexed it indexes them first. It then walks the method table and
     * records attrBp at the class attributes_count.
     */
    private void indexMethods()
    {
        synchronized ( this )
        {
            if ( methodBp == 0 )
            {
                indexFields();
            }

            bp = methodBp;
            int methodCount = nextChar();
            for ( int i = 0; i < methodCount; ++i )
            {
                skipFieldOrMethod();
            }

            attrBp = bp;
        }
    }


    /**
     * Decodes the interface list at implBp and caches it. Zero interfaces gives a non-null array
     * of length 0, so the read is not repeated.
     */
    private void readBaseInterfaces()
    {
        synchronized ( this )
        {
            int saveBp = bp;
            bp = implBp;
            int numInterfaces = nextChar();
            baseInterfaces = new NameType[numInterfaces];

            for ( int i = 0; i < numInterfaces; ++i )
            {
                baseInterfaces[i] = readPoolClass( nextChar() );
            }

            bp = saveBp;
        }
    }


    private void readFields()
    {
        synchronized ( this )
        {
            int savedBp = bp;
            bp = fieldBp;

            int fieldCount = nextChar();
            // createFieldArray shares the empty array when fieldCount is 0.
            fields = createFieldArray( fieldCount );
            for ( int i = 0; i < fieldCount; ++i )
            {
                // Each ClassField constructor consumes one entry, so bp moves from one field to
                // the next.
                fields[i] = new ClassField();
            }

            // During normal use methodBp is already set by the constructor, so bp is restored. The
            // other branch records the method-table offset and leaves bp there.
            if ( methodBp == 0 )
            {
                methodBp = bp;
            }
            else
            {
                bp = savedBp;
            }
        }
    }


    /**
     * Builds all ClassMethod objects in one pass while counting constructors and static
     * initialisers, then sorts them in a second pass. For example, 5 entries with two <init> and
     * one <clinit> give methods of length 2, constructors of length 2, and clinit set.
     */
    private void readMethods()
    {
        synchronized ( this )
        {
            int savedBp = bp;
            if ( methodBp == 0 )
            {
                indexFields();
            }

            bp = methodBp;

            int methodCount = nextChar();

            if ( methodCount != 0 )
            {
                ClassMethod allMethods[] = new ClassMethod[methodCount];
                int nConstructors = 0;
                int nClInit = 0;
                for ( int i = 0; i < methodCount; ++i )
                {
                    ClassMethod m = new ClassMethod();
                    allMethods[i] = m;
                    if ( m.isConstructor() )
                    {
                        ++nConstructors;
                    }
                    else if ( m.isClinit() )
                    {
                        ++nClInit;
                    }
                }

                // Sized so that methods holds only the entries that are neither <init> nor
                // <clinit>.
                methods = createMethodArray( methodCount - nConstructors - nClInit );
                constructors = createMethodArray( nConstructors );
                int m = 0;
                int c = 0;
                for ( int i = 0; i < methodCount; ++i )
                {
                    ClassMethod method = allMethods[i];
                    if ( method.isConstructor() )
                    {
                        constructors[c++] = method;
                    }
                    else if ( method.isClinit() )
                    {
                        if ( clinit != null )
                        {
                        }
                        clinit = method;
                    }
                    else
                    {
                        methods[m++] = method;
                    }
                }
            }
            else
            {
                // With no methods, the shared empty arrays mark the data as read so the getters do
                // not call again.
                methods = EMPTY_METHOD_ARRAY;
                constructors = EMPTY_METHOD_ARRAY;
                clinit = null;
            }

            // As in readFields, bp is restored once attrBp is known.
            if ( attrBp == 0 )
            {
                attrBp = bp;
            }
            else
            {
                bp = savedBp;
            }
        }
    }


    /**
     * Reads the InnerClasses body at bp. Each entry is a u2 inner class index, a u2 outer class
     * index, a u2 inner name index and u2 flags. It collects the classes nested directly in this
     * class, and uses any entry that describes this class to set outerClass and its visibility.
     */
    private void readInnerClasses()
    {
        int numClasses = nextChar();

        NameType tmpInnerClasses[] = new NameType[numClasses];
        int nInnerClasses = 0;

        while ( numClasses-- > 0 )
        {
            NameType inner = readPoolClass( nextChar() );
            NameType outer = readPoolClass( nextChar() );
            bp += 2;     // skip innername
            int flags = nextChar();
            // Compares by NamePool index. A null outer, from an index of 0, never counts as this
            // class's member.
            if ( outer != null && outer.name.index == thisClassName.index )
            {
                tmpInnerClasses[nInnerClasses++] = inner;
            }
            else
            {
                // An entry whose inner class is this class gives its real member visibility.
                // Top-level access_flags cannot express private, protected or static.
                if ( ( inner != null ) && ( inner.name.index == thisClassName.index ) )
                {
                    int tmpMods;
                    // The public bit is cleared and only visibility and static are taken from the
                    // entry. For example, a private static nested class ends up with ACC_PRIVATE
                    // and ACC_STATIC, while flags such as final stay as they were.
                    tmpMods = modifiers & ~ACC_PUBLIC;    // clear public flag
                    outerClass = outer;

                    // get visibility from innerclass attribute
                    modifiers = tmpMods | ( flags & ( ACC_PUBLIC | ACC_PRIVATE | ACC_PROTECTED | ACC_STATIC ) );
                }
            }
        }

        // The temporary array was sized for every entry, so it is trimmed to the members actually
        // found. With none found, the shared empty array is used.
        if ( nInnerClasses == 0 )
        {
            innerClasses = NameType.EMPTY_ARRAY;
        }
        else
        {
            innerClasses = new NameType[nInnerClasses];
            System.arraycopy( tmpInnerClasses, 0, innerClasses, 0, nInnerClasses );
        }
    }


    /**
     * Applies the class attributes to this object's fields and flags. It runs once from the
     * constructor; later calls return at once via PROCESSED.
     */
    private void readClassAttributes()
    {
        // Tested without the lock as a fast path. Set bits are never cleared, so a stale read only
        // leads into the locked section.
        if ( ( modifiers & PROCESSED ) != 0 )
        {
            return;
        }

        int savedBp = bp;
        synchronized ( this )
        {
            // If the method table was never indexed, indexMethods supplies attrBp first.
            if ( attrBp == 0 )
            {
                indexMethods();
            }

            try
            {
                bp = attrBp;
                int numAttrs = nextChar();

                for ( int i = 0; i < numAttrs; i++ )
                {
                    int attrIndex = nextChar();
                    int attrLen = nextInt();

                    int attrSavedBp = bp;
                    // The name is resolved after the length is read. Both u2 and u4 values are
                    // always consumed, so bp lands on the body.
                    Name attrName = readPoolName( attrIndex );
                    byte attribute = name2attribute( attrName );

                    switch ( attribute )
                    {
                        case 17: // Synthetic
                            modifiers |= ACC_SYNTHETIC;
                            break;

                        case 16: // SourceFile
                            sourceFilename = readPoolName( nextChar() );
                            break;

                        case 7: // InnerClasses
                            // readInnerClasses consumes exactly the InnerClasses body, leaving bp
                            // on the next attribute.
                            readInnerClasses();
                            break;

                        case 4: // Deprecated
                            modifiers |= DEPRECATED;
                            break;

                        case 15: // Signature
                            classSignature = readPoolExternal( nextChar() );
                            break;

                        case 18: // hidden
                            modifiers |= HIDDEN_ATTR;
                            break;

                        case 11: // annotations
                        case 13:
                            classAnnotations = readAnnotations( classAnnotations );
                            int endBp = attrSavedBp + attrLen;

                            if ( bp != endBp )
                            {
                                fileError( "Invalid annotations length" );
                            }
                            bp = endBp;
                            break;

                        default:
                            bp += attrLen;    // skip attribute
                            break;
                    }
                }

                // Both arrays are set to non-null empties, so getDeclaredInnerClasses and
                // getDeclaredAnnotations do not read again for a class without these attributes.
                if ( innerClasses == null )
                {
                    innerClasses = NameType.EMPTY_ARRAY;
                }

                if ( classAnnotations == null )
                {
                    classAnnotations = EMPTY_ANNOTATION_ARRAY;
                }

                modifiers |= PROCESSED;
            }
            finally
            {
                bp = savedBp;
            }
        }
    }


    /**
     * Records the byte offset of each pool entry without decoding it, and leaves bp just past the
     * pool. The count includes the unused slot 0, so valid indices run from 1 to nPool - 1.
     */
    private void indexConstantPool()
    {
        int nPool = nextChar();
        poolIdx = new int[nPool];
        poolObj = new Object[nPool];

        for ( int i = 1; i < nPool; )
        {
            // Records the tag's offset, then advances past the tag byte before skipping the body
            // by its fixed or stated size.
            poolIdx[i++] = bp;
            byte tag = buffer[bp++];

            switch ( tag )
            {
                case CONSTANT_Utf8:
                case CONSTANT_Unicode:
                    int len = nextChar();
                    // A Utf8 entry is a u2 byte length followed by that many bytes.
                    bp += len;
                    break;

                case CONSTANT_Integer:
                case CONSTANT_Float:
                    bp += 4;
                    break;

                case CONSTANT_Double:
                case CONSTANT_Long:
                    bp += 8;
                    // Long and double entries take two pool slots, so the second slot's offset
                    // stays 0. For example, with a count of 5 and a long at index 1, the entries
                    // are at 1, 3 and 4.
                    i++;
                    break;

                case CONSTANT_Class:
                case CONSTANT_String:
                case CONSTANT_MethodType:
                case CONSTANT_Module:
                case CONSTANT_Package:
                    bp += 2;
                    break;

                case CONSTANT_MethodHandle:
                    // A MethodHandle body is a 1-byte kind followed by a u2 reference index.
                    bp += 3;
                    break;

                case CONSTANT_Fieldref:
                case CONSTANT_Methodref:
                case CONSTANT_InterfaceMethodref:
                case CONSTANT_NameandType:
                case CONSTANT_Dynamic:
                case CONSTANT_InvokeDynamic:
                    bp += 4;
                    break;

                default:
                    // An unrecognised tag throws, because the body size is unknown and the rest of
                    // the pool could not be located.
                    fileError( "Bad constant pool tag: " + tag );
            }
        }
    }


    /**
     * Returns the decoded entry at a pool index, decoding and caching it on first use. An
     * out-of-range index throws. An index whose offset is 0, such as slot 0 or the slot after a
     * long or double, yields null.
     */
    private Object readPoolObject( int index )
    {
        if ( index < 0 || poolObj.length <= index )
        {
            fileError( "Invalid pool index" );
        }

        if ( poolObj[index] != null )
        {
            return poolObj[index];
        }

        int byteIndex = poolIdx[index];
        if ( byteIndex == 0 )
        {
            return null;
        }

        Object o = readPoolObjectImpl( byteIndex );
        poolObj[index] = o;

        return o;
    }


    /**
     * Decodes one entry from its tag offset. Utf8 becomes an interned Name. Class becomes its Utf8
     * name as a Name, and String becomes a java String. Numeric tags become boxed values. Other
     * tags, such as the member reference kinds, are rejected through fileError.
     */
    private Object readPoolObjectImpl( int byteIndex )
    {
        int len;
        byte tag = buffer[byteIndex];

        switch ( tag )
        {
            case CONSTANT_Utf8:
                len = getChar( byteIndex + 1 );
                // The length is the u2 at +1 and the bytes start at +3.
                return NamePool.global.fromUTF( buffer, byteIndex + 3, len );

            case CONSTANT_Unicode:
                fileError( "Can't read unicode" );
                break;

            case CONSTANT_Integer:
                int i = getInt( byteIndex + 1 );
                return new Integer( i );

            case CONSTANT_Float:
                float f = Float.intBitsToFloat( getInt( byteIndex + 1 ) );
                return new Float( f );

            case CONSTANT_Long:
                long l = getLong( byteIndex + 1 );
                return new Long( l );

            case CONSTANT_Double:
                // The 8 bytes after the tag are read as a big-endian long and reinterpreted as
                // IEEE 754 bits. Float does the same with 4 bytes.
                double d = Double.longBitsToDouble( getLong( byteIndex + 1 ) );
                return new Double( d );

            case CONSTANT_Class:
                return readPoolExternal( getChar( byteIndex + 1 ) );

            case CONSTANT_String:
                Name n = ( Name ) readPoolObject( getChar( byteIndex + 1 ) );
                return n.toString();

            case CONSTANT_Fieldref:
            case CONSTANT_Methodref:
            case CONSTANT_InterfaceMethodref:
            case CONSTANT_NameandType:
                fileError( "Shouldn't be handling these attributes: " + tag );
                break;

            default:
                fileError( "Bad constant pool tag: " + tag );
        }

        // should never get here
        return null;
    }


    /**
     * Returns a pool constant shaped by a type letter. 's', 'I', 'F', 'J' and 'D' return the
     * cached pool object. 'c' turns a Utf8 name into a NameType. B, C, S and Z narrow a
     * CONSTANT_Integer. The letters '[', 'e' and '@' are refused, because those values never sit
     * in a single pool entry.
     */
    private Object readPoolConstant( int index, char type )
    {
        switch ( type )
        {
            case '[':
            case 'e':
            case '@':
                CommonUtilities.panic( "May not read a '" + type + "' directly from the pool." );
                return null;

            case 's':
            case 'I':
            case 'F':
            case 'J':
            case 'D':
                return readPoolObject( index );

            case 'c':
                Name t = readPoolName( index );
                return NameType.getTypeFor( t );

            default:
                Integer i;
                // Byte, char, short and boolean constants are all stored as CONSTANT_Integer. The
                // casts truncate, so Integer 300 read as 'B' becomes (byte) 44.
                i = ( Integer ) readPoolObject( index );

                switch ( type )
                {
                    case 'B':
                        return new Byte( ( byte ) i.intValue() );

                    case 'C':
                        return new Character( ( char ) i.intValue() );

                    case 'S':
                        return new Short( ( short ) i.intValue() );

                    case 'Z':
                        // Any nonzero int counts as true.
                        return ( ( i.intValue() == 0 ) ? Boolean.FALSE : Boolean.TRUE );

                    default:
                        fileError( "Invalid type for a ConstantValue attribute" );
                        break;
                }
        }

        // should never get here
        return null;
    }


    /**
     * Works for Utf8 entries and for Class entries, since both decode to a Name. Other entry kinds
     * would fail the cast.
     */
    private Name readPoolName( int i )
    {
        return ( Name ) readPoolObject( i );
    }


    /**
     * Decodes a Utf8 entry straight into the cache without readPoolObject's bounds and offset
     * checks. Class entries use it to turn their name index into a Name. A non-Utf8 entry goes to
     * internalError.
     */
    private Name readPoolExternal( int i )
    {
        if ( poolObj[i] == null )
        {
            int byteIndex = poolIdx[i];
            if ( buffer[byteIndex] == CONSTANT_Utf8 )
            {
                int len = getChar( byteIndex + 1 );
                poolObj[i] = NamePool.global.fromUTF( buffer, byteIndex + 3, len );
            }
            else
            {
                internalError( "readExternal" );
            }
        }

        return ( Name ) poolObj[i];
    }


    /**
     * Turns a CONSTANT_Class index into a NameType. Index 0 means no class and returns null; for
     * example, the outer index of an InnerClasses entry may be 0. An index that is not a Class
     * entry throws.
     */
    private NameType readPoolClass( int i )
    {
        if ( i == 0 )
        {
            return null;
        }

        int byteIndex = poolIdx[i];
        if ( buffer[byteIndex] != CONSTANT_Class )
        {
            fileError( "readClassAtIndex" );
        }

        Name n = ( Name ) readPoolObject( i );
        if ( n != null )
        {
            return NameType.getTypeFor( n );
        }
        else
        {
            return null;
        }
    }


    //----------------------------
    // Byte data access
    //----------------------------

    private byte nextByte()
    {
        // Class-file integers are big-endian. The helpers below assemble them byte by byte, and
        // only the next* forms advance bp.
        return buffer[bp++];
    }


    /**
     * Reads an unsigned 16-bit value. For example, bytes 0x01 0x02 give 258; the char type keeps
     * it from being negative.
     */
    private char nextChar()
    {
        int b = bp;
        char c =
            ( char ) ( ( ( buffer[b] & 0xff ) << 8 ) |
                       ( ( buffer[b + 1] & 0xff ) ) );
        bp += 2;
        return c;
    }


    /**
     * Reads a signed 32-bit value. For example, bytes 0xFF 0xFF 0xFF 0xFE give -2, and the masks
     * stop each byte from sign-extending before the shift.
     */
    private int nextInt()
    {
        int b = bp;
        int s =
            ( ( buffer[b] & 0xff ) << 24 ) |
            ( ( buffer[b + 1] & 0xff ) << 16 ) |
            ( ( buffer[b + 2] & 0xff ) << 8 ) |
            ( ( buffer[b + 3] ) & 0xff );
        bp += 4;
        return s;
    }


    /**
     * Same layout as nextChar, but reads at an absolute offset and leaves bp alone, so it needs no
     * lock.
     */
    private char getChar( int b )
    {
        return ( char ) ( ( ( buffer[b] & 0xff ) << 8 ) |
                          ( ( buffer[b + 1] & 0xff ) ) );
    }


    private int getInt( int b )
    {
        return
            ( ( buffer[b] & 0xff ) << 24 ) |
            ( ( buffer[b + 1] & 0xff ) << 16 ) |
            ( ( buffer[b + 2] & 0xff ) << 8 ) |
            ( ( buffer[b + 3] ) & 0xff );
    }


    private long getLong( int b )
    {
        // Each half comes out of getInt as a signed int. The low word is masked with
        // 0xFFFFFFFFL, because a negative low word would sign-extend into the high bits.
        long h = getInt( b );
        long l = getInt( b + 4 ) & 0xFFFFFFFFL;

        // For example, bytes 00 00 00 01 80 00 00 00 give a high word of 1 and a masked low word
        // of 0x80000000, so the result is 0x0000000180000000.
        return ( h << 32 ) | l;
    }


    //----------------------------
    // Utility methods
    //----------------------------
    private void skipFieldOrMethod()
    {
        // Requires bp at the entry's access_flags and leaves it after the entry's last attribute.
        // It is used both by the indexing passes and by the ClassField and ClassMethod
        // constructors.
        bp += 6;    // access_flags, name_index, descriptor_index
        int attrCount = nextChar();

        for ( int i = 0; i < attrCount; ++i )
        {
            // Skips the u2 attribute name index. Only the u4 length is needed to step over the
            // body.
            bp += 2;
            int attrLen = nextInt();
            bp += attrLen;
        }
    }


    /**
     * Steps over one annotation structure: a u2 type index, then a u2 pair count, then the pairs.
     */
    private void skipAnnotation()
    {
        bp += 2;
        char count = nextChar();

        for ( int i = 0; i < count; ++i )
        {
            skipComponent();
        }
    }


    private void skipComponent()
    {
        // Skips the pair's u2 name index, then the element_value that follows it.
        bp += 2;
        skipComponentValue();
    }


    private void skipComponentValue()
    {
        byte tag = nextByte();
        skipValue( tag );
    }


    /**
     * Advances bp past one element_value body. Scalar, string and class bodies, and any unknown
     * tag, are a single u2 index. Enum bodies are two u2 indices. Annotation and array bodies are
     * walked recursively because their size is not stored.
     */
    private void skipValue( byte tag )
    {
        switch ( tag )
        {
            case CTAG_BYTE:
            case CTAG_CHAR:
            case CTAG_INT:
            case CTAG_SHORT:
            case CTAG_BOOLEAN:
            case CTAG_FLOAT:
            case CTAG_DOUBLE:
            case CTAG_LONG:
            case CTAG_STRING:
            case CTAG_CLASS:
            default:
                bp += 2;
                break;

            case CTAG_ANNOTATION:
                skipAnnotation();
                break;

            case CTAG_ENUM:
                bp += 4;
                break;

            case CTAG_ARRAY:
                // An array's u2 count comes first, then each element is a tagged value, which
                // skipComponentValue reads tag by tag.
                int count = nextChar();
                for ( int i = 0; i < count; ++i )
                {
                    skipComponentValue();
                }
                break;
        }
    }


    /**
     * Reads a u2 count and that many annotations at bp, then returns a new array with the old
     * entries first. For example, 2 existing annotations plus a count of 3 gives 5, with the new
     * ones at 2 to 4. A null oldArray counts as empty.
     */
    private ClassAnnotation[] readAnnotations( ClassAnnotation oldArray[] )
    {
        if ( oldArray == null )
        {
            oldArray = EMPTY_ANNOTATION_ARRAY;
        }

        int oldCount = oldArray.length;
        int count = oldCount + nextChar();
        ClassAnnotation[] newArray = new ClassAnnotation[count];
        if ( oldCount > 0 )
        {
            System.arraycopy( oldArray, 0, newArray, 0, oldCount );
        }

        for ( int i = oldCount; i < count; ++i )
        {
            newArray[i] = new ClassAnnotation();
        }

        return newArray;
    }

    /**
     * Every format error in this class ends here with an unchecked RuntimeException. Code after a
     * fileError call does not run.
     */
    private void fileError( String msg )
    {
        throw new RuntimeException( msg );
    }


    static void internalError( String msg )
    {
        CommonUtilities.panic( msg );
    }

    public static final int ___inner_classes = 0;

    private static final int kMember_AttrPos = 6;

    /**
     * Returns the shared empty array for a length of 0, so empty results from different calls are
     * the same object.
     */
    private final static ClassField[] createFieldArray( int length )
    {
        return ( length == 0 ) ? EMPTY_FIELD_ARRAY : new ClassField[length];
    }


    private final static ClassMethod[] createMethodArray( int length )
    {
        return ( length == 0 ) ? EMPTY_METHOD_ARRAY : new ClassMethod[length];
    }


    /**
     * Prints a javap-like listing: the header line, supertypes, signature, source file,
     * annotations, the full constant pool, then fields, constructors and methods. It triggers all
     * lazy reads along the way.
     */
    @SuppressWarnings( "unused" )
    public final void dump( PrintStream out )
    {
        int mods = getModifiers();
        dumpModifiers( out, mods, true, false );
        // Annotation types also carry ACC_INTERFACE, so the annotation test must come first to
        // print "@interface".
        if ( ( mods & ACC_ANNOTATION ) != 0 )
        {
            out.print( "@interface " );
        }
        else if ( ( mods & ACC_INTERFACE ) != 0 )
        {
            out.print( "interface " );
        }
        else if ( ( mods & ACC_ENUM ) != 0 )
        {
            out.print( "enum " );
        }
        else
        {
            out.print( "class " );
        }
        out.println( getFullClassName() );
        if ( getBaseClass() != null )
        {
            out.println( "  extends " + getBaseClass().toString() );
        }

        NameType[] interfaces = getBaseInterfaces();
        for ( int i = 0; i < interfaces.length; ++i )
        {
            out.println( "  implements " + interfaces[i].toString() );
        }

        String signature = getSignature();
        if ( signature != null )
        {
            out.println( "  signature: " + signature );
        }
        out.println( "SourceFile: " + getSourceFilename() );

        dumpAnnotations( out, getDeclaredAnnotations() );
        out.println();

        dumpConstantPool( out );

        out.println( "Fields:" );
        ClassField[] fields = getDeclaredFields();
        for ( int i = 0; i < fields.length; i++ )
        {
            fields[i].dump( out );
        }
        out.println();

        out.println( "Constructors:" );
        ClassMethod[] constructors = getDeclaredConstructors();
        for ( int i = 0; i < constructors.length; i++ )
        {
            constructors[i].dump( out );
        }
        out.println();

        out.println( "Methods:" );
        ClassMethod[] methods = getDeclaredMethods();
        for ( int i = 0; i < methods.length; i++ )
        {
            methods[i].dump( out );
        }
        out.println();
    }


    @SuppressWarnings( "unused" )
    private void dumpConstantPool( PrintStream out )
    {
        out.println( "Constant pool:" );
        // Walks slots from 1, because slot 0 is unused.
        for ( int i = 1; i < poolIdx.length; i++ )
        {
            out.print( i + "\t" );
            dumpPoolObject( out, i );
            out.println();

            int byteIndex = poolIdx[i];
            byte tag = buffer[byteIndex];
            // Skips the second slot of a long or double, which has no entry of its own. This
            // matches indexConstantPool.
            if ( tag == CONSTANT_Long || tag == CONSTANT_Double )
            {
                ++i;
            }
        }
        out.println();
    }


    /**
     * Prints an entry's kind label and any raw reference indices, then the resolved value through
     * dumpPoolObjectImpl. Kinds whose values readPoolObject cannot decode, such as MethodHandle,
     * return before that step.
     */
    private void dumpPoolObject( PrintStream out, int index )
    {
        int byteIndex = poolIdx[index];
        byte tag = buffer[byteIndex];

        switch ( tag )
        {
            case CONSTANT_Integer:
                out.print( "(Integer) " );
                break;

            case CONSTANT_Float:
                out.print( "(Float) " );
                break;

            case CONSTANT_Long:
                out.print( "(Long) " );
                break;

            case CONSTANT_Double:
                out.print( "(Double) " );
                break;

            case CONSTANT_Unicode:
                out.print( "(Unicode) " );
                out.print( "??" );
                return;

            case CONSTANT_Utf8:
                out.print( "(Utf8) " );
                break;

            case CONSTANT_Class:
                int ref1 = getChar( byteIndex + 1 );
                out.print( "(Class) #" + ref1 + ": " );
                break;

            case CONSTANT_String:
                int ref2 = getChar( byteIndex + 1 );
                out.print( "(String) #" + ref2 + ": " );
                break;

            case CONSTANT_Fieldref:
            {
                out.print( "(Fieldref) " );

                int classref = getChar( byteIndex + 1 );
                int nametyperef = getChar( byteIndex + 3 );
                out.print( "#" + classref + " #" + nametyperef + ": " );
            }
            break;

            case CONSTANT_Methodref:
            {
                out.print( "(Methodref) " );

                int classref = getChar( byteIndex + 1 );
                int nametyperef = getChar( byteIndex + 3 );
                out.print( "#" + classref + " #" + nametyperef + ": " );
            }
            break;

            case CONSTANT_InterfaceMethodref:
            {
                out.print( "(InterfaceMethodref) " );

                int classref = getChar( byteIndex + 1 );
                int nametyperef = getChar( byteIndex + 3 );
                out.print( "#" + classref + " #" + nametyperef + ": " );
            }
            break;

            case CONSTANT_NameandType:
            {
                int nameref = getChar( byteIndex + 1 );
                int typeref = getChar( byteIndex + 3 );
                out.print( "(NameandTypeRef) " );
                out.print( "#" + nameref + " #" + typeref + ": " );
            }
            break;

            case CONSTANT_MethodHandle:
                out.print( "(MethodHandle) " + buffer[byteIndex + 1] + " #" + getChar( byteIndex + 2 ) );
                return;

            case CONSTANT_MethodType:
            case CONSTANT_Module:
            case CONSTANT_Package:
                out.print( "(" + tag + ") #" + getChar( byteIndex + 1 ) );
                return;

            case CONSTANT_Dynamic:
            case CONSTANT_InvokeDynamic:
                out.print( "(" + tag + ") " + getChar( byteIndex + 1 ) + " #" + getChar( byteIndex + 3 ) );
                return;

            default:
                fileError( "Bad constant pool tag: " + tag );
        }

        dumpPoolObjectImpl( out, index );
    }


    /**
     * Prints an entry's resolved text by following references recursively down to Utf8 or numeric
     * leaves. For example, a Methodref prints its class name, ".", then the NameAndType as name ",
     * " descriptor.
     */
    private void dumpPoolObjectImpl( PrintStream out, int index )
    {
        int byteIndex = poolIdx[index];
        byte tag = buffer[byteIndex];

        switch ( tag )
        {
            case CONSTANT_Utf8:
            case CONSTANT_Unicode:
            case CONSTANT_Long:
            case CONSTANT_Integer:
            case CONSTANT_Float:
            case CONSTANT_Double:
            default:
            {
                Object o = readPoolObject( index );
                if ( o != null )
                {
                    out.print( o );
                }
            }
            break;

            case CONSTANT_Fieldref:
            case CONSTANT_Methodref:
            case CONSTANT_InterfaceMethodref:
            {
                int classref = getChar( byteIndex + 1 );
                int nametyperef = getChar( byteIndex + 3 );

                dumpPoolObjectImpl( out, classref );
                out.print( "." );
                dumpPoolObjectImpl( out, nametyperef );
            }
            break;

            case CONSTANT_Class:
            {
                int ref1 = getChar( byteIndex + 1 );
                dumpPoolObjectImpl( out, ref1 );
            }
            break;

            case CONSTANT_String:
            {
                int ref2 = getChar( byteIndex + 1 );
                dumpPoolObjectImpl( out, ref2 );
            }
            break;

            case CONSTANT_NameandType:
            {
                int nameref = getChar( byteIndex + 1 );
                int typeref = getChar( byteIndex + 3 );
                dumpPoolObjectImpl( out, nameref );
                out.print( ", " );
                dumpPoolObjectImpl( out, typeref );
            }
            break;
        }
    }


    /**
     * Prints source-like keywords for the set bits. isClass suppresses "synchronized" because that
     * bit means ACC_SUPER on a class, and isField gates volatile and transient because those bits
     * mean bridge and varargs on methods.
     */
    private static void dumpModifiers( PrintStream out, int modifiers, boolean isClass, boolean isField )
    {
        if ( ( modifiers & ACC_PUBLIC ) != 0 )
        {
            out.print( "public " );
        }
        if ( ( modifiers & ACC_PRIVATE ) != 0 )
        {
            out.print( "private " );
        }
        if ( ( modifiers & ACC_PROTECTED ) != 0 )
        {
            out.print( "protected " );
        }
        if ( ( modifiers & ACC_STATIC ) != 0 )
        {
            out.print( "static " );
        }
        if ( ( modifiers & ACC_FINAL ) != 0 )
        {
            out.print( "final " );
        }
        if ( !( isClass ) && ( modifiers & ACC_SYNCHRONIZED ) != 0 )
        {
            out.print( "synchronized " );
        }
        if ( isField && ( modifiers & ACC_VOLATILE ) != 0 )
        {
            out.print( "volatile " );
        }
        if ( isField && ( modifiers & ACC_TRANSIENT ) != 0 )
        {
            out.print( "transient " );
        }
        if ( ( modifiers & ACC_NATIVE ) != 0 )
        {
            out.print( "native " );
        }
        if ( ( modifiers & ACC_ABSTRACT ) != 0 )
        {
            out.print( "abstract " );
        }
        if ( ( modifiers &   ACC_STRICT ) != 0 )
        {
            out.print( "strictfp " );
        }
        if ( ( modifiers & ACC_SYNTHETIC ) != 0 )
        {
            out.print( "(synthetic) " );
        }
        if ( ( modifiers & ACC_ANNOTATION ) != 0 )
        {
            out.print( "(annotation) " );
        }
        if ( ( modifiers & ACC_ENUM ) != 0 )
        {
            out.print( "(enum) " );
        }
        if ( ( modifiers & DEPRECATED ) != 0 )
        {
            out.print( "@deprecated " );
        }
        if ( ( modifiers & HIDDEN_ATTR ) != 0 )
        {
            out.print( "@hidden " );
        }
    }


    /**
     * Prints each annotation on its own line. An empty array prints nothing.
     */
    private static void dumpAnnotations( PrintStream out, ClassAnnotation[] a )
    {
        if ( a.length == 0 )
        {
            return;
        }

        for ( int i = 0; i < a.length; i++ )
        {
            a[i].dump( out );
        }
    }


}
