/*
 * Models a type reference in the source tree: an optional qualifying type, type-argument children,
 * a primitive token and array dimensions. Its JavaType is resolved lazily through the compiler on
 * first use and cached until clearCompiledInfo. qualifySelf and cloneSelf can replace the written
 * name with the resolved class's qualified raw name.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

public class TypeSym extends ObjectSym implements SourceTypeReference {
    {
        initFields();
    }
    
    private void initFields() {
        typeBaseDimension = 0;
        typeXtraDimension = 0;
    }
    
    public boolean isPrimitive() {
        // Primitive when typeToken lies in the range 96 inclusive to 146 exclusive.
        return 96 <= typeToken && typeToken < 146;
    }
    
    public boolean isArray() {
        return getArrayDimension() > 0;
    }
    
    public SourceTypeReference getQualifyingType() {
        return getTypeSym();
    }
    
    public List getTypeArguments() {
        return getChildren((byte) 26);
    }
    
    public int getArrayDimension() {
        // Varargs adds one level. Example: base 1, extra 1 and varargs gives 3, without varargs 2.
        if (!isVarargs())
            return typeBaseDimension + typeXtraDimension;
        else
            return typeBaseDimension + typeXtraDimension + 1;
    }
    
    /**
     * The two dimension counts are always summed; neither alone is the array dimension.
     */
    public short typeBaseDimension;
    public short typeXtraDimension;
    public short typeToken;
    public JavaType typeResolved;
    
    //==========================================================================
    //== Compiler/Writer interface
    //==========================================================================
    
    public JavaElement getCompiledObject() {
        return getResolvedType();
    }
    
    public JavaType getResolvedType() {
        // Resolves on first use and caches the result; a failed resolve stays null, so later calls
        // try again.
        if (typeResolved == null)
            resolve();
        return typeResolved;
    }
    
    public void clearCompiledInfo() {
        super.clearCompiledInfo();
        typeResolved = null;
    }
    
    public String printCompiledInfo() {
        JavaType resolvedType = getResolvedType();
        if (resolvedType != null)
            return "refers to " + resolvedType.getDescriptor();
        else
            return "refers to <unknown>";
    }
    
    //==========================================================================
    //== Tree interface
    //==========================================================================
    
    protected boolean isValidChild(Sym target, byte argument) {
        switch (target.symKind) {
            case 21:
            case 26:
                return true;
        }
        return super.isValidChild(target, argument);
    }
    
    protected void linkSelfTrigger(TreeSym parent, byte filter) {
        super.linkSelfTrigger(parent, filter);
        // Once linked under a parent the 0x1000 access bit is cleared.
        symAccess &= ~0x1000;
    }
    
    protected void unlinkSelfTrigger(TreeSym parent, byte filter) {
        // The kind is changed before the parent's unlink logic runs, so that logic sees the new
        // kind.
        symKind = 28;
        super.unlinkSelfTrigger(parent, filter);
    }
    
    protected JavaElement resolveImpl(CompilerDriver compiler) {
        // Asks the compiler only when nothing is cached and the node is not already processed;
        // otherwise returns the cached value, which may be null.
        if (typeResolved == null)
            if (!isProcessed())
                typeResolved = compiler.resolve(this);
        return typeResolved;
    }
    
    protected JavaElement compileImpl(CompilerDriver compiler) {
        JavaElement result = super.compileImpl(compiler);
        // A type that did not compile to anything gets no compile call.
        if (result != null)
            compiler.compile(this);
        return result;
    }
    
    /**
     * Gives the qualified raw name only for a resolved, exported, non-primitive JavaClass with no
     * qualifying type, when that name is valid and differs from the current one; otherwise null.
     * Example: raw name a.b.C[] is cut at the first bracket to a.b.C, and null comes back if the
     * name already reads a.b.C.
     */
    private String qualifySelfImpl() {
        JavaType resolvedType = getResolvedType();
        if (resolvedType != null && !resolvedType.isPrimitive()
                && resolvedType instanceof JavaClass
                && resolvedType.isExported()) {
            TypeSym nestedType = getTypeSym();
            if (nestedType == null) {
                JavaClass javaClass = (JavaClass) resolvedType;
                String qualifiedName = javaClass.getRawName();
                int firstBracket = qualifiedName.indexOf('[');
                if (firstBracket >= 0)
                    qualifiedName = qualifiedName.substring(0, firstBracket);
                if (isValidQualifiedName(qualifiedName)
                        && !getName().equals(qualifiedName))
                    return qualifiedName;
            }
        }
        return null;
    }
    
    public final void qualifySelf() {
        String qualifiedName = qualifySelfImpl();
        // Writes through setValue and sets format bit 0x20 on this node; nothing happens without a
        // NameSym.
        if (qualifiedName != null) {
            NameSym nameSym = getNameSym();
            if (nameSym != null) {
                nameSym.setValue(qualifiedName);
                symFormat |= 0x20;
            }
        }
    }
    
    public Sym cloneSelf(FileSym targetFile) {
        TypeSym sym = (TypeSym) super.cloneSelf(targetFile);
        sym.typeBaseDimension = typeBaseDimension;
        sym.typeXtraDimension = typeXtraDimension;
        sym.typeToken = typeToken;
        SourcePreferences preferences = symFile.getPreferences();
        // The qualified name comes from this node but is written straight into the clone's
        // nameString, so the clone gets no format bit.
        if (preferences.getBoolean(66)) {
            String qualifiedName = qualifySelfImpl();
            if (qualifiedName != null) {
                NameSym nameSym = sym.getNameSym();
                if (nameSym != null)
                    nameSym.nameString = qualifiedName;
            }
        }
        return sym;
    }
    
    //==========================================================================
    //== TextBuffer Interface
    //==========================================================================
    
    protected void printSelf(FormatDriver out) {
        out.print(this);
    }
    
    public void print(PrintWriter out, int argument) {
        // The argument is not used.
        print(out);
    }
}
