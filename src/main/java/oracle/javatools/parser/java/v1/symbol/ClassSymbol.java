/*
 * Models one class declaration: its name, modifiers, comment, base class, base interfaces and
 * body. Member queries and the Scope lookups all go through the ClassBodySymbol, which sets itself
 * as the body when it finishes parsing, so those methods need the body finished first. doneParsing
 * attaches the finished class to the tree in a way chosen by its own code and its parent's and
 * grandparent's codes: as an inner class, as a local class of a code element, as a top-level class
 * of the root, or as the class of a creator expression.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/**
    This symbol represents a <code>ClassSymbol</code>.
    See {@link JavaSymbol} in the package overview for more details on the model.
**/
public class ClassSymbol extends HasModifiers implements Scope, Nameable, Commentable {

//////////////////////////////////////////////////////
//
// Fields
//
   private CommentSymbol comment;
   private NameSymbol name;
   private int modifiers;
   private int classIndex;
   private TypeSymbol baseClass;
   private ClassListSymbol baseInterfaces;
   private ClassBodySymbol body;
   private Scope scope;

   /**
    * True only for codes 200 and 760; code 400 is handled by doneParsing like 200 but is not
    * counted as a class here.
    */
   public boolean isClass() {
     return code == 200 || code == 760;
    }

   /**
    * Null when no base class was set; otherwise only the name part of the base type is returned,
    * while getBaseClassType gives the whole type.
    */
   public NameSymbol getBaseClass () {
    if (baseClass == null) {
      return null;
    } else {
      return baseClass.getName();
    }
   }

   public TypeSymbol getBaseClassType() {
    return baseClass;
   }

   public ClassBodySymbol getBody() {
     return body;
   }

   /**
    * Without a base interface list, both this and getBaseInterfaceTypes return shared empty arrays
    * instead of null.
    */
   public NameSymbol[] getBaseInterfaces () {
     return (baseInterfaces != null) ? baseInterfaces.listClasses() : NameSymbol.EMPTY_ARRAY;
   }

   public TypeSymbol[] getBaseInterfaceTypes () {
      return (baseInterfaces != null) ? baseInterfaces.listClassTypes() : TypeSymbol.EMPTY_ARRAY;
   }

   /**
    * These accessors dereference body directly, so calling them before setBody fails.
    */
   public MemberSymbol[] getMembers() {
      return body.listMembers();
   }

   public MethodSymbol[] getMethods() {
      return body.listMethods();
   }
   
   public  FieldSymbol[] getFields() {
     return body.listFields();
   }

   public MethodSymbol[] getConstructors() {
      return body.listConstructors();
   }

   public InnerClassSymbol[] getInnerClasses() {
      return body.listInnerClasses();
   }

   public  MemberSymbol[] getInitializers() {
     return body.listInitializers();
   }

   /**
    * Without a comment the class counts as neither deprecated nor hidden.
    */
   public boolean isDeprecated() {
    if (comment != null) {
      return comment.isDeprecated();
    }
    return false;
   }

   public boolean isHidden() {
    if (comment != null) {
      return comment.isHidden();
    }
    return false;
   }

   public int getScopeType() {
     return 1;
   }

   public Scope getEnclosingScope() {
     return scope;
   }

   public void setEnclosingScope(Scope newScope) {
      scope = newScope;
   }

   public boolean findLabel(String name) {
     return false;
   }

   /**
    * Scans every variable of every field in declaration order and returns the first one matching
    * the name, or null; null field entries are skipped.
    */
   public VariableSymbol findVariable(String name){
      FieldSymbol[] fieldSyms = getFields();
      int fieldCount = fieldSyms.length;
      for (int f = 0; f < fieldCount; f++) {
        FieldSymbol fieldSym = fieldSyms[f];
        if (fieldSym != null) {
          VariableSymbol[] varSyms = fieldSym.getVariables();
          int varCount = varSyms.length;
          for (int v = 0; v < varCount; v++) {
            VariableSymbol varSym = varSyms[v];
            if (matches(varSym, name)) {
              return varSym;
            }
          }
        }
      }

      return null;
   }

   /**
    * Searches only the inner classes declared directly in this body, not base classes or enclosing
    * scopes.
    */
   public ClassSymbol findType(String name){

      InnerClassSymbol[] classSyms = getInnerClasses();
      int classCount = classSyms.length;
      for (int i = 0; i < classCount; i++) {
        ClassSymbol classSym = classSyms[i].getClassDefinition();
        
        if (matches(classSym, name)) {
          return classSym;
        }
      }
      return null;
   }

   public NameSymbol[] getLabels() {
     return NameSymbol.EMPTY_ARRAY;
   }

   /**
    * Flattens the variables of all fields into one array, skipping null fields, null variable
    * arrays and null variables; with two fields declaring two and one variables, the result holds
    * three.
    */
   public VariableSymbol[] getVariables(){
     FieldSymbol[] fields = getFields();
     VariableSymbol[] out;
     ArrayList list = allocArrayList();
     int fieldCount = fields.length;
     for (int f = 0; f < fieldCount; f++) {
       FieldSymbol field = fields[f];
       if (field != null) {
         VariableSymbol[] varSyms = field.getVariables();
         if(varSyms != null)
         {
           int varCount = varSyms.length;
           for (int v = 0; v < varCount; v++) {
            VariableSymbol varSym = varSyms[v];
            if(varSym != null)
              list.add(varSym);
           }
         }
       }
     }
     
     int count  = list.size();
     out = (count > 0) ? (VariableSymbol[])list.toArray(new VariableSymbol[count]) : VariableSymbol.EMPTY_ARRAY;
     freeArrayList(list);

     return out;
   }

   public ClassSymbol[] getClasses(){
     InnerClassSymbol[] syms = getInnerClasses();
     int count = syms.length;
     // Has one slot per inner class, and a null inner class leaves its slot null, so the result
     // can contain nulls.
     ClassSymbol[] out = new ClassSymbol[count];
     for (int i = 0; i < count; i++) {
       InnerClassSymbol sym = syms[i];
       if (sym != null) {
         out[i] = sym.getClassDefinition();
       }
     }
     return out;
   }

   public CatchClause[] getCatchClauses() {
     return CatchClause.EMPTY_ARRAY;
   }

   public int getClassIndex() {
     return classIndex;
   }

//////////////////////////////////////////////////////
//
// Implementation of the Syntax interface
//
   public CommentSymbol getComment() {
      return comment;
   }

   public void setComment(final CommentSymbol comment) {
      this.comment = comment;
   }

   public NameSymbol getName() {
      return name;
   }

   public void setName(final NameSymbol name){
      this.name = name;
   }

   public int getModifiers() {
      return modifiers;
   }

   public void setModifiers(final int modifiers) {
      this.modifiers = modifiers;
   }

   private void initFields() {
      comment = null;
      name = null;
      modifiers = 0;
   }

   /**
    * The start argument is kept as classIndex.
    */
   ClassSymbol(final int code, final  int start) {
      super(code);
      initFields();
      classIndex = start;
   }

   void setBody(final ClassBodySymbol body) {
      this.body = body;
   }
   void setBaseClass (TypeSymbol baseClass) {
     this.baseClass = baseClass;
   }

   void setBaseInterfaces(ClassListSymbol baseInterfaces) {
     this.baseInterfaces = baseInterfaces;
   }

   /**
    * Only codes 200, 400 and 760 are linked into the tree here: 760 hands the class to its parent
    * creator expression, while 200 and 400 first copy the modifiers from the parent, which must
    * implement HasModifiers.
    */
   void doneParsing() {
     if (code == 200 || code == 400) {
       setModifiers(((HasModifiers)parent).getModifiers());
       // Parent code 280 marks a member declaration: the comment comes from that member, and the
       // class is wrapped in a new InnerClassSymbol whose reference is not kept here.
       if (parent.code == 280) {
         MemberSymbol memberSymbol = (MemberSymbol)parent;
         setComment(memberSymbol.getComment());
         new InnerClassSymbol(this);
       } else {
         // Grandparent code 510 means the class sits inside a code element: it is set on that
         // element and its body registers it with the nearest enclosing member; otherwise the
         // grandparent is taken to be the root, which records it as a top-level class.
         if (parent.parent.code == 510) {
           ((CodeElement)parent.parent).setClass(this);
           body.doneParsingLocalClass(true, this);
         } else {
           setComment(((Commentable)parent).getComment());
           RootSymbol root = (RootSymbol)parent.parent;
           root.addClass(this);
         }
       }
     }  else if (code == 760) {
       ((CreatorExpressionSymbol)parent).setClass(this);
     }
   }

   static final ClassSymbol[] EMPTY_ARRAY = new ClassSymbol[0];
}
