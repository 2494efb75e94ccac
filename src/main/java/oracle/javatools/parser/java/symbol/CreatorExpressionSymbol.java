package oracle.javatools.parser.java.symbol;

/**
 * Creator expression; its creator type is fixed only in doneParsing and reads CLASS_INSTANCE
 * before that.
 */
public class CreatorExpressionSymbol extends ExpressionSymbol {
    /** Signifies a regular "new ABC(...)" class instance creator. */
    public static final int CLASS_INSTANCE = 0;
    /** Signifies an anonymous class. */
    public static final int ANONYMOUS_CLASS = 1;
    /** Signifies a creator for an uninitialized array like "new int[4]" */
    public static final int UNINITIALIZED_ARRAY = 2;
    /** Signifies a creator for an initialized array expression like "new int[]{2, 8}" */
    public static final int INITIALIZED_ARRAY = 3;

    /** Gets whether this is a creator for a class instance, an anonymous class,
     * an unitialized array, or a initialized array.
     */
    public int getCreatorType() {
        return creatorType;
    }

    /**
     * If an anonymous user-defined class was created, this gets the class
     * definition. This will look something like:
     * <pre>
     *     new ToolTip(frame, "You're not using this computer") {
     *         public String getText() { return "eh, maybe I shouldn't"; }
     *     }
     * </pre>
     */
    public ClassSymbol getClassDefinition() {
        return clazz;
    }

    /**
     * Gets the class/interface that is being created or used as a type in the
     * array declaration. If the creator looks like "new int[x]" then this
     * will return "int". If it looks like "new java.util.Hashtable()" then
     * this will return that type.
     *
     * @return the type corresponding to the creator
     */
    public TypeSymbol getClassType() {
        return type;
    }

    private int creatorType = CLASS_INSTANCE;
    private TypeSymbol type = null;
    private ClassSymbol clazz = null;

    CreatorExpressionSymbol(int code, int index, TypeSymbol type) {
        super(code, index);
        this.type = type;
    }

    void setClass(ClassSymbol clazz) {
        this.clazz = clazz;
        // Fill in other values for this symbol in order to make it look like
        // it's got a real class name, superclass, and start offset.
        clazz.startOffset = startOffset;
        // Anonymous class bodies take the creator's type name and use that type as their base
        // class, so the type must be set before setClass is called.
        clazz.setName(getName());
        clazz.setBaseClass(getClassType());
    }

    void doneParsing() {
        setCategory(CATEGORY_CREATOR);
        super.doneParsing();
        // Order matters: an anonymous class check comes first because such a creator is never an
        // array, then array forms are told apart by the first operand's category or exact code.
        if (clazz != null) {
            // Creator which includes an anonymous class
            creatorType = ANONYMOUS_CLASS;
        } else if (firstOperand.getCategory() == CATEGORY_ARRAY_CONSTANT) {
            // Array creator with an initializer
            creatorType = INITIALIZED_ARRAY;
        } else if (firstOperand.getExactCode() == LBRACKET) {
            // Uninitialized array creator
            creatorType = UNINITIALIZED_ARRAY;
        } else {
            // Normal class creator
            creatorType = CLASS_INSTANCE;
        }
    }

    public NameSymbol getName() {
        // The name is read through the type symbol, so the type passed to the constructor must not
        // be null.
        return type.getName();
    }

    public void setName(NameSymbol name) {
        type.setName(name);
        // The type's span is moved to the new name so offsets keep matching the text that names
        // the type.
        type.startOffset = name.startOffset;
        type.endOffset = name.endOffset;
    }
}
