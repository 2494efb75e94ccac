/*
 * Holds the code elements of a block, gathered in a list while parsing and turned into an array
 * when parsing ends or on first read. As a Scope it answers lookups by scanning those elements:
 * elements of type 2 supply variables and elements of type 1 supply class definitions. Labels and
 * catch clauses are always empty here, and the error array is filled from outside through
 * setErrorArray.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/** This represents a code block which itself can contain anyother code element.
    See {@link JavaSymbol} in the package overview for more details on the model.
**/

public class CodeBlockSymbol extends JavaSymbol implements Scope, ErrorReporter {


//////////////////////////////////////////////////////
//
// Public Interface
//
   public CodeElement[] getCodeElements(){
      // The array is built at most once; later calls return the same array.
      if (codeElementArray == null) {
        generateCodeElementArray();
      }
      return codeElementArray;
   }

   /**
    * Only code 509 counts as not filled in.
    */
   public boolean isFilledIn(){
   return code != 509;
   }

   public boolean hasErrors() {
    // A null error array is replaced by the shared empty array, so callers never see null and an
    // unset array means no errors.
    if (errorArray == null) {
      errorArray = ErrorSymbol.EMPTY_ARRAY;
    }
    
    return errorArray.length > 0;
   }
   
   public ErrorSymbol[] getErrors() {
    if (errorArray == null) {
      errorArray = ErrorSymbol.EMPTY_ARRAY;
    }
    return errorArray;
   }
    
   public final void setErrorArray(ErrorSymbol[] symbols) {
     errorArray = symbols;
   }

   public int getScopeType() {
     return 4;
   }

   public Scope getEnclosingScope() {
     return scope;
   }

   public void setEnclosingScope(Scope newScope) {
      scope = newScope;
   }

   public int getModifiers() {  return 0; }

   public boolean findLabel(String name) {
     return false;
   }

   /**
    * Searches type-2 elements in element order and returns the first matching variable, or null;
    * null elements and null variables are skipped.
    */
   public VariableSymbol findVariable(String name) {
      CodeElement[] elementSyms = getCodeElements();
      int elementCount = elementSyms.length;
      for (int c = 0; c < elementCount; c++) {
        CodeElement elementSym = elementSyms[c];
        if (elementSym != null && elementSym.getType() == 2) {
          VariableSymbol[] varSyms = elementSym.getVariables();
          int varCount = varSyms.length;
          for (int v = 0; v < varCount; v++) {
            VariableSymbol varSym = varSyms[v];
            if (varSym != null && matches(varSym, name)) {
               return varSym;
            }
          }
        }
      }
      return null;
   }

   /**
    * Checks only type-1 elements of this block; nested blocks and enclosing scopes are not
    * searched.
    */
   public ClassSymbol findType(String name) {
      CodeElement[] elementSyms = getCodeElements();
      int elementCount = elementSyms.length;
      for (int c = 0; c < elementCount; c++) {
        CodeElement elementSym = elementSyms[c];
        if (elementSym != null && elementSym.getType() == 1) {
          ClassSymbol classSym = elementSym.getClassDefinition();
          if (matches(classSym, name)) {
            return classSym;
          }
        }
      }
      return null;
   }

   public NameSymbol[] getLabels() {
     return NameSymbol.EMPTY_ARRAY;
   }

   public VariableSymbol[] getVariables() {
      CodeElement[] elementSyms = getCodeElements();
      int elementCount = elementSyms.length;
      // The first pass only counts, so the result array is sized exactly: with two type-2 elements
      // declaring two and one variables, outCount reaches three.
      int outCount = 0;
      for (int c = 0; c < elementCount; c++) {
        CodeElement elementSym = elementSyms[c];
        if (elementSym != null && elementSym.getType() == 2) {
          VariableSymbol[] varSyms = elementSym.getVariables();
          outCount += varSyms.length;
        }
      }

      if (outCount == 0) {
        return VariableSymbol.EMPTY_ARRAY;
      }

      VariableSymbol[] out = new VariableSymbol[outCount];
      // The second pass applies the same null and type checks as the first, so it fills exactly
      // outCount slots.
      outCount = 0;

      for (int c = 0; c < elementCount; c++) {
        CodeElement elementSym = elementSyms[c];
        if (elementSym != null && elementSym.getType() == 2) {
          VariableSymbol[] varSyms = elementSym.getVariables();
          int varCount = varSyms.length;
          for (int v = 0; v < varCount; v++) {
            out[outCount++] = varSyms[v];
          }
        }
      }

      return out;
   }

   public ClassSymbol[] getClasses() {
      CodeElement[] elementSyms = getCodeElements();
      int elementCount = elementSyms.length;
      // Same two-pass pattern as getVariables: count the type-1 elements, then copy their class
      // definitions.
      int outCount = 0;
      for (int c = 0; c < elementCount; c++) {
        CodeElement elementSym = elementSyms[c];
        if (elementSym != null && elementSym.getType() == 1) {
           outCount++;
        }
      }
      if (outCount == 0) {
        return ClassSymbol.EMPTY_ARRAY;
      }
      ClassSymbol[] out = new ClassSymbol[outCount];
      outCount = 0;
      for (int c = 0; c < elementCount; c++) {
        CodeElement elementSym = elementSyms[c];
        if (elementSym != null && elementSym.getType() == 1) {
          out[outCount++] = elementSym.getClassDefinition();
        }
      }
      return out;
   }

   public CatchClause[] getCatchClauses() {
     return CatchClause.EMPTY_ARRAY;
   }

//////////////////////////////////////////////////////
//
// implementation
//
//
   private CodeElement[] codeElementArray;
   private ErrorSymbol[] errorArray;
   private ArrayList codeElements;
   private Scope scope;

   private void initFields() {
      codeElementArray = null;
      errorArray = null;
      codeElements = allocArrayList();
   }

   CodeBlockSymbol(final int code) {
      super(code);
      initFields();
   }

   void addCodeElement(CodeElement statement) {
     codeElements.add(statement);
   }

   /**
    * The parent's doneParsing runs before the element array is built.
    */
   void doneParsing() {
      super.doneParsing();
      generateCodeElementArray();
   }

    /**
     * Consumes the list and sets it to null, so it must run only once and no element can be added
     * after it.
     */
    private void generateCodeElementArray() {
      int count;
      count = codeElements.size();
      codeElementArray = (count > 0) ? (CodeElement[])codeElements.toArray(new CodeElement[count]) : CodeElement.EMPTY_ARRAY;

      freeArrayList(codeElements);
      codeElements = null;
    }
}
