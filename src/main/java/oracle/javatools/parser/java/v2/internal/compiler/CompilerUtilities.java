/*
 * Static helpers shared by the compiler layers: primitive-kind tests that unbox non-primitive
 * types first, a parameter-by-parameter test for choosing the more specific of two methods, error
 * reporting, and display text for elements. The generateError overloads pack their reference data
 * into an array and all end in generateErrorImpl, which builds an ErrorSym, formats its message by
 * error code using elementToDisplayText, and attaches it to the file's error lists. kInit is the
 * method name used for constructors in member lookup.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.InternalUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

abstract class CompilerUtilities extends InternalUtilities
  implements ObjConstants {
  /*----------------------------------------------------------------------*/
  /*       C O N S T A N T S                                              */
  /*----------------------------------------------------------------------*/
  /**
   * The package prefix for java.lang classes.
   */
  protected static final String kJavaLang = "java.lang";

  /**
   * The package prefix for java.lang classes (used in imports).
   */
  protected static final String kJavaLangStar = "java.lang.*";

  /**
   * The java.lang.Object class.
   */
  protected static final String kJavaLangObject = "java.lang.Object";

  /**
   * The java.lang.String class.
   */
  protected static final String kJavaLangString = "java.lang.String";

  static final String kThis = "this";

  static final String kSuper = "super";

  /**
   * Constructors are looked up under this name instead of the class name, as
   * processQualifiedReference and processUnqualifiedReference do when a doc reference names the
   * class itself.
   */
  static final String kInit = "<init>";

  /*----------------------------------------------------------------------*/
  /*       S T A T I C   M E T H O D S                                    */
  /*----------------------------------------------------------------------*/
  protected static boolean isComponentAssignment(Sym e) {
    // Returns true only when the parent sym has kind 52 and that parent's own parent has kind 1; a
    // missing parent at either level gives false.
    Sym p = e.getParentSym();

    if ((p == null) || (p.symKind != 52)) {
      return false;
    }

    p = p.getParentSym();

    return (p != null) && (p.symKind == 1);
  }

  /**
   * Test and see if the subject method is a more specific method than the
   * target method.
   */
  protected static boolean isMoreSpecific(JavaMethod subject, JavaMethod target) {
    JavaClass subjectClass = subject.getOwningClass();
    JavaClass targetClass = target.getOwningClass();

    Collection subjectThings = subject.getParameters();
    Collection targetThings = target.getParameters();

    // A method with one parameter is never more specific than one with two, whatever the types.
    if (subjectThings.size() != targetThings.size()) {
      /* It's not going to be more-specific if it expects a different number
         * of arguments.
         */
      return false;
    }

    Iterator subjectParams = subjectThings.iterator();
    Iterator targetParams = targetThings.iterator();

    // Both iterators advance together; the equal-size check above keeps the target iterator from
    // running out first.
    while (subjectParams.hasNext()) {
      JavaVariable subjectVar = (JavaVariable)subjectParams.next();
      JavaVariable targetVar = (JavaVariable)targetParams.next();

      JavaType subjectVarType = subjectVar.getResolvedType();
      JavaType targetVarType = targetVar.getResolvedType();

      /* If both argument types are null, just continue.  */
      if ((subjectVarType == null) && (targetVarType == null)) {
        continue;
      }

      /* If either type is null, punt -- it's not more specific.  */
      if ((subjectVarType == null) || (targetVarType == null)) {
        return false;
      }

      // The subject's parameter type is passed first and the target's second, with false and null
      // as the remaining arguments; one failing pair decides the whole result.
      if (!applyMethodConversion(subjectVarType, targetVarType, false, null)) {
        /* If the target parameter cannot be converted to the subject
           * parameter, then this is not a more specific method.
           */
        return false;
      }
    }

    // With zero parameters the loop is skipped, so two no-argument methods each count as more
    // specific than the other.
    return true;
  }

  /**
   * Return true if the supplied type represents a boolean.
   */
  protected static final boolean isBooleanType(JavaType type) {
    if (type == null) {
      return false;
    }

    // Wrapper types are unboxed first so they test like their primitives; a type that does not
    // unbox gives null and so false.
    if (!type.isPrimitive()) {
      type = applyUnboxingConversion(type);
    }

    if (type == null) {
      return false;
    }

    // The cast holds because the type is either primitive already or the result of unboxing.
    PrimitiveType primType = (PrimitiveType)type;

    // Code 0 is the value this method treats as boolean; isIntegralOrBooleanType tests the same
    // code.
    return primType.primCode == 0;
  }

  /**
   * Return true if the supplied type represents the <code>void</code>
   * type.
   */
  protected static final boolean isVoidType(JavaType type) {
    if (type == null) {
      return false;
    }

    // Unlike the other tests, no unboxing is tried here, so any non-primitive type is not void.
    if (!type.isPrimitive()) {
      return false;
    }

    PrimitiveType primType = (PrimitiveType)type;

    return primType.primCode == 9;
  }

  /**
   * Return true if the type represents a numeric type.
   */
  protected static final boolean isNumericType(JavaType type) {
    if (type == null) {
      return false;
    }

    // The same unbox-then-test pattern as isBooleanType, asking the primitive whether it is
    // numeric.
    if (!type.isPrimitive()) {
      type = applyUnboxingConversion(type);
    }

    if (type == null) {
      return false;
    }

    PrimitiveType primType = (PrimitiveType)type;

    return primType.isNumeric();
  }

  /**
   * Return true if the type represents a integral type.
   */
  protected static final boolean isIntegralType(JavaType type) {
    if (type == null) {
      return false;
    }

    if (!type.isPrimitive()) {
      type = applyUnboxingConversion(type);
    }

    if (type == null) {
      return false;
    }

    PrimitiveType primType = (PrimitiveType)type;

    return primType.isIntegral();
  }

  /**
   * Return true if the types represents a integral or a
   * boolean type.
   */
  protected static final boolean isIntegralOrBooleanType(JavaType type) {
    if (type == null) {
      return false;
    }

    if (!type.isPrimitive()) {
      type = applyUnboxingConversion(type);
    }

    if (type == null) {
      return false;
    }

    PrimitiveType primType = (PrimitiveType)type;

    // True for any integral primitive or the boolean code, after unboxing a wrapper.
    return primType.isIntegral() || (primType.primCode == 0);
  }

  public final ErrorSym generateError(FileSym symFile, Sym cookie, short errorCode) {
    // Passes a shared empty array, so formatting code that reads reference data finds no entries.
    return generateErrorImpl(symFile, cookie, errorCode, JavaConstants.EMPTY_OBJECT_ARRAY);
  }

  public final ErrorSym generateError(FileSym symFile, Sym cookie, short errorCode, Object refData) {
    // A null single argument is dropped, giving an empty data array rather than one holding null.
    if (refData != null) {
      Object[] data = { refData };

      return generateErrorImpl(symFile, cookie, errorCode, data);
    } else {
      return generateError(symFile, cookie, errorCode);
    }
  }

  public final ErrorSym generateError(FileSym symFile, Sym cookie, short errorCode, Object refData0,
                                      Object refData1) {
    // Only the second argument is tested: (x, null) falls back to the one-argument form and gives
    // {x}, while (null, y) keeps {null, y}.
    if (refData1 != null) {
      Object[] data = { refData0, refData1 };

      return generateErrorImpl(symFile, cookie, errorCode, data);
    } else {
      return generateError(symFile, cookie, errorCode, refData0);
    }
  }

  /**
   * Produce a parser error, if it is warranted.
   * @param data null ok
   * @param symFile null not ok!
   * @param cookie null ok
   */
  public final ErrorSym generateErrorImpl(FileSym symFile, Sym cookie, short errorCode,
                                          Object[] data) {
    /* Avoid duplicate errors.  */
    if ((cookie != null) && cookie.is((byte)86)) {

      return null;
    }

    /* Error codes outside the compiler's range are internal failures.  */
    boolean validRange = 33 <= errorCode && errorCode < 74;
    
    // Codes from 33 through 73 pass; any other value is handed to panic along with the cookie.
    if (!validRange) {
      panic(cookie);
    }

    FileObj fileObj = symFile.getFileObj();

    /* Create a symbol for this error.  */
    ErrorSym es = (ErrorSym)SymFactory.createNode(symFile, 8);
    es.symFile = symFile;

    // The error covers the cookie's source span; without a cookie it spans 0 to 0 and records no
    // errorSymbol.
    if (cookie != null) {
      es.symStart = cookie.symStart;
      es.symEnd = cookie.symEnd;
      es.errorSymbol = cookie;
    } else {
      es.symStart = 0;
      es.symEnd = 0;
    }

    /* Construct the message.  */
    es.errorCode = errorCode;
    es.errorRefData = data;

    String message = error2message(errorCode);

    // The code decides how many reference entries are read and what type each is cast to, so
    // callers must pass matching data; codes not listed keep the unformatted message.
    switch (errorCode) {
      case 37:
      case 42: {
        JavaType first = (JavaType)es.getErrorRefData(0);
        JavaType second = (JavaType)es.getErrorRefData(1);
        message = format(message, elementToDisplayText(first), elementToDisplayText(second));

        break;
      }

      case 43:
      case 51:
      case 52:
      case 57:
      case 58:
      case 59:
      case 60:
      case 61:
      case 63:
      case 66:
      case 67: {
        JavaElement thing = (JavaElement)es.getErrorRefData(0);
        message = format(message, elementToDisplayText(thing));

        break;
      }

      // These codes expect a String first, for example code 72 with the unresolved name that
      // resolveParameterReference passes.
      case 46:
      case 48:
      case 56:
      case 62:
      case 69:
      case 72: {
        String name = (String)es.getErrorRefData(0);
        message = format(message, name);

        break;
      }

      // Code 53 takes a name followed by the element it was looked up in.
      case 53: {
        String name = (String)es.getErrorRefData(0);
        JavaElement owner = (JavaElement)es.getErrorRefData(1);
        message = format(message, name, elementToDisplayText(owner));

        break;
      }

      case 54: {
        String name = (String)es.getErrorRefData(0);
        JavaType[] arguments = (JavaType[])es.getErrorRefData(1);
        String signature;

        // The signature is the name plus comma-separated argument type names: arguments {A, B} for
        // name m give "m(A,B)", an empty array gives "m()", and a null array gives just "m".
        if (arguments != null) {
          StringBuffer signatureBuff = new StringBuffer(name);
          int argumentCount = arguments.length;
          signatureBuff.append('(');

          if (argumentCount > 0) {
            boolean needComma = false;

            for (int i = 0; i < argumentCount; i++) {
              if (needComma) {
                signatureBuff.append(',');
              }

              signatureBuff.append(elementToDisplayText(arguments[i]));

              needComma = true;
            }
          }

          signatureBuff.append(')');
          signature = signatureBuff.toString();
        } else {
          signature = name;
        }

        // The third entry is the type that was searched; when it is null the message names
        // "<unknown>".
        JavaType scopeType = (JavaType)es.getErrorRefData(2);
        String scopeName;

        if (scopeType != null) {
          scopeName = elementToDisplayText(scopeType);
        } else {
          scopeName = "<unknown>";
        }

        message = format(message, signature, scopeName);

        break;
      }
    }

    es.errorMessage = message;

    /* Add the error to the file's compilation context.  */
    es.symParent = symFile.compileErrors;
    es.buildSelf();
    if (fileObj.errorData != null) {
      fileObj.errorData.addKid(es);
    }
    return es;
  }

  /* Display-text generation methods.  */
  protected static String elementToDisplayText(JavaType thing) {
    if (thing != null) {
      // Types are always shown by their fully qualified name.
      return thing.getQualifiedName();
    } else {
      return "<unknown>";
    }
  }

  protected static String elementToDisplayText(JavaMethod thing) {
    if (thing == null) {
      return "<unknown>";
    }

    String methodName;

    if (thing.isConstructor()) {
      methodName = kInit;
    } else {
      methodName = thing.getName();
    }

    // The text is the method's getName() followed by its resolved parameter types in parentheses,
    // e.g. m(p.A,p.B).
    StringBuffer buff = new StringBuffer(thing.getName());
    buff.append('(');

    Collection parameters = thing.getParameters();

    if (!parameters.isEmpty()) {
      Iterator things = parameters.iterator();
      boolean needComma = false;

      while (things.hasNext()) {
        if (needComma) {
          buff.append(',');
        }

        JavaVariable parameter = (JavaVariable)things.next();
        // A parameter whose type did not resolve shows as "<unknown>" in its slot.
        buff.append(elementToDisplayText(parameter.getResolvedType()));

        needComma = true;
      }
    }

    buff.append(')');

    String text = buff.toString();

    JavaClass owningThing = thing.getOwningClass();

    // A method in class p.C shows as p.C.m(...); a method with no owning class shows without a
    // prefix.
    if (owningThing != null) {
      return new StringBuffer().append(owningThing.getQualifiedName()).append('.').append(text)
        .toString();
    } else {
      return text;
    }
  }

  protected static String elementToDisplayText(JavaField thing) {
    if (thing == null) {
      return "<unknown>";
    }

    String text = thing.getName();
    JavaClass owningThing = thing.getOwningClass();

    // Fields are prefixed the same way, as p.C.f.
    if (owningThing != null) {
      return new StringBuffer().append(owningThing.getQualifiedName()).append('.').append(text)
        .toString();
    } else {
      return text;
    }
  }

  protected static String elementToDisplayText(JavaPackage thing) {
    if (thing == null) {
      return "<unknown>";
    }

    return thing.getQualifiedName();
  }

  /**
   * JavaType is tested first, then field, method and package; null and any element matching none
   * of the four show as "<unknown>".
   */
  public static String elementToDisplayText(JavaElement thing) {
    if (thing != null) {
      if (thing instanceof JavaType) {
        return elementToDisplayText((JavaType)thing);
      } else if (thing instanceof JavaField) {
        return elementToDisplayText((JavaField)thing);
      } else if (thing instanceof JavaMethod) {
        return elementToDisplayText((JavaMethod)thing);
      } else if (thing instanceof JavaPackage) {
        return elementToDisplayText((JavaPackage)thing);
      }
    }

    return "<unknown>";
  }

  protected static final void panic(Sym sym) {
    // The sym's text is printed before the no-argument panic, so a non-null sym is needed here.
    System.out.println(sym.toString());
    panic();
  }
}
