package oracle.javatools.db;

/**
 * A {@link Constraint} type indicating that the column values
 * represented by this type must be unique.
 */
public class UniqueConstraint  extends ColumnConstraint
{
    /**
     * Constructs a new instance (used by marshaller).
     */
    public UniqueConstraint()
    {
        super();
    }
    
    /**
     * Constructs a new instance.
     * @param name constraint name
     * @param relation relation to enforce with <code>UNIQUE</code>
     */
    public UniqueConstraint(String name, Relation relation)
    {
        super(name, relation);
    }
    
    /** @see DBObject#copyTo(Object) */
    public Object copyTo( Object target)
    {
        // A non-null target of another type causes a ClassCastException here.
        UniqueConstraint obj = (target != null) ? (UniqueConstraint)target
                                                : new UniqueConstraint();
        copyToImpl( obj);
        return obj;
    }

    /* @see java.lang.Object#equals(Object) */
    public boolean equals(Object target)
    {
        // Equality is exact on type through instanceof and then delegates to the shared constraint
        // comparison.
        return (target instanceof UniqueConstraint) && equalsImpl( (UniqueConstraint)target);
    }

    /** @see Constraint#getConstraintType() */
    public String getConstraintType()
    {
        return CONSTRAINT_TYPE;
    }
    
    /**
     * Copies this constraint into the given constraint (or a new one) for the
     * given relation copy.
     */
    Constraint internalCopy( Constraint c, Relation r)
    {
        // Reuses the given constraint only when it is already a UniqueConstraint; any other kind
        // is replaced by a new instance, which the caller must take from the return value.
        UniqueConstraint nc = (c instanceof UniqueConstraint) ? (UniqueConstraint)c
                                                              : new UniqueConstraint();
        internalCopyImpl( nc, r);
        return nc;
    }

    /**
     * The constraint type of this {@link Constraint}.
     */
    public static final String CONSTRAINT_TYPE = "UniqueConstraint";
}
