/*
 * Classifies how each symbol in a source file is declared or used, and reports it through one
 * overridable callback per kind. processUsages hands a subclass instance to the file's compile
 * step. The two final dispatch methods, handleDeclare and handleUsage, sort a symbol by numeric
 * kind codes and call the matching hook. They use the symbol's own kind and, for usages, also the
 * bound result's kind and sometimes the kinds of the symbol's parent and grandparent. Every hook
 * is an empty no-op, so a subclass overrides only the categories it wants to collect.
 */
package oracle.javatools.parser.java.v2.util;

import oracle.javatools.parser.java.v2.internal.compiler.UsageHook;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceEnumConstant;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeParameter;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;

/**
 * An implementation of UsageHook that enables classification of usages by
 * type: method invocation, field access, type reference context, etc.
 *
 */
public abstract class Usages extends UsageHook
{
  /**
   * The file is cast straight to FileSym, so passing any other SourceFile implementation throws
   * ClassCastException. This instance is passed to compile as its hook, and any callbacks arrive
   * during that call.
   */
  static public void processUsages(SourceFile file, Usages usages)
  {
    FileSym fileSym = (FileSym)file;
    fileSym.compile(usages);
  }

  /**
   * Declaration hooks take the declaring source element. Constructors and methods share the
   * SourceMethod type, so a subclass that needs both must override both hooks.
   */
  public void declareClass( SourceClass source)
  {
    // hook
  }

  public void declareConstructor( SourceMethod source)
  {
    // hook
  }

  public void declareEnumConstant( SourceEnumConstant source)
  {
    // hook
  }

  public void declareField( SourceFieldVariable source)
  {
    // hook
  }

  public void declareLocalVariable( SourceLocalVariable source)
  {
    // hook
  }

  public void declareMethod( SourceMethod source)
  {
    // hook
  }

  public void declareParameter( SourceFormalParameter source)
  {
    // hook
  }

  public void declareTypeParameter( SourceTypeParameter source)
  {
    // hook
  }

  /**
   * Usage hooks take the referring source element plus the element it bound to. The doc-comment
   * variants receive a SourceDocReference rather than an expression.
   */
  public void useFieldInDocComment( SourceDocReference source, JavaField field)
  {
    // hook
  }

  public void useFieldInExpression( SourceExpression source, JavaField field)
  {
    // hook
  }

  public void useLocalVariableInExpression( SourceExpression source, JavaLocalVariable local)
  {
    // hook
  }

  public void useMethodInDocComment( SourceDocReference source, JavaMethod method)
  {
    // hook
  }

  public void useMethodInExpression( SourceInvokeExpression source, JavaMethod method)
  {
    // hook
  }

  public void useParameterInDocComment( SourceDocReference source, JavaLocalVariable parameter)
  {
    // hook
  }

  public void useParameterInExpression( SourceExpression source, JavaLocalVariable parameter)
  {
    // hook
  }

  public void useTypeInAnnotation( SourceAnnotation source, JavaType type)
  {
    // hook
  }

  public void useTypeInDocComment( SourceDocReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInExpression( SourceExpression source, JavaType type)
  {
    // hook
  }

  /**
   * Called for both parent kinds 15 and 23 of a type reference, so one override sees either form
   * of supertype clause.
   */
  public void useTypeInClassExtends( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInFieldDecl( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInInstanceof( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInLocalVariableDecl( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  /**
   * Also the fallback for a type reference under a kind-59 parent whose grandparent expression
   * code is neither 55 nor 23.
   */
  public void useTypeInMiscellaneous( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInNarrowImport( SourceImport source, JavaType type)
  {
    // hook
  }

  public void useTypeInCreator( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInParameter( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInReturnType( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInThrows( SourceTypeReference source, JavaType type)
  {
    // hook
  }

  public void useTypeInTypecast( SourceTypeReference source, JavaType type)
  {
    // hook
  }
  
  /**
   * Internal dispatch method.
   * @param symbol Symbol known by UsageHook
   */
  protected final void handleDeclare(Sym symbol)
  {
    // Constructors and methods both arrive as SourceMethod but are told apart only by kind 6 or
    // 19; kind 13 is a formal parameter.
    switch (symbol.getSymbolKind())
    {
      case 6:
        declareConstructor((SourceMethod) symbol);
        break;
      case 7:
        declareEnumConstant((SourceEnumConstant) symbol);
        break;
      case 10:
        declareField((SourceFieldVariable) symbol);
        break;
      case 17:
        declareLocalVariable((SourceLocalVariable) symbol);
        break;
      case 19:
        declareMethod((SourceMethod) symbol);
        break;
      case 3:
        declareClass((SourceClass) symbol);
        break;
      case 27:
        declareTypeParameter((SourceTypeParameter) symbol);
        break;
      case 13:
        declareParameter((SourceFormalParameter) symbol);
        break;
      // Symbol kinds not listed, including any not matched above, are ignored and produce no
      // callback.
      default:
        break;

    }
  }
  
  /**
   * Internal dispatch method.
   * @param symbol Symbol known by UsageHook
   * @param result Binding result returned
   */
  protected final void handleUsage(Sym symbol, JavaElement result)
  {
    // Either value being null means there is nothing to classify, so the method returns without
    // calling any hook.
    if (null == result || null == symbol) {
      return;
    }
    // Dispatch is two-level. The bound result's element kind picks the category (field, local,
    // method or type), and the symbol's kind, and sometimes its ancestors' kinds, pick the
    // context.
    int elt = result.getElementKind();
    
    switch (elt)
    {
      // Element kind 5 is treated as a field by the cast below.
      case 5:
      {
        JavaField field = (JavaField) result;
        switch (symbol.getSymbolKind())
        {
          // A kind-21 symbol is not reported itself. The usage is attributed to its parent, and
          // only when that parent is kind 50 or 58. For example, a kind-21 symbol under a kind-54
          // parent gives no callback.
          case 21:
          {
            SourceElement parent = symbol.getParent();
            if (null != parent)
            {
              switch (parent.getSymbolKind())
              {
                case 50:
                case 58:
                  useFieldInExpression((SourceExpression) parent, field);
              }
            }
            break;
          }
          case 58:
          case 50:
          {
            useFieldInExpression((SourceExpression) symbol, field);
            break;
          }
          case 67:
            useFieldInDocComment((SourceDocReference) symbol, field);
            break;
          default:
            break;
        }
        break;
      }
      // Element kind 7 is treated as a local variable or parameter. The symbol kind is split by
      // range instead of exact codes.
      case 7:
      {
        JavaLocalVariable lv = (JavaLocalVariable) result;
        int kind = symbol.getSymbolKind();
        // Kinds 47 to 62 are cast to SourceExpression. For example, kind 50 falls in this range,
        // but kind 63 does not.
        if (47 <= kind && kind < 63)
        {
          // If in an expression...
          SourceExpression expr = (SourceExpression) symbol;
          // The variable's owner decides the hook. A variable owned by a JavaMethod is reported as
          // a parameter, and any other owner as a local variable.
          if (result.getOwner() instanceof JavaMethod)
          {
            useParameterInExpression(expr, lv);
          }
          else
          {
            useLocalVariableInExpression(expr, lv);
          }
          break;
        }
        else if (63 <= kind && kind < 70) 
        {
          useParameterInDocComment((SourceDocReference) symbol, lv);
        }
        break;
      }
      // Element kind 8 is treated as a method. The invoke expression that receives the callback
      // can be the symbol itself or its parent.
      case 8:
      {
        JavaMethod method = (JavaMethod) result;
        switch (symbol.getSymbolKind())
        {
          // For a kind-21 symbol, the parent must be kind 54 or 56 to count as the invocation.
          case 21:
          {
            SourceElement parent = symbol.getParent();
            if (null != parent)
            {
              switch (parent.getSymbolKind())
              {
                case 54:
                case 56:
                  useMethodInExpression((SourceInvokeExpression) parent, method);
              }
            }
            break;
          }
          case 54:
          case 56:
          {
            useMethodInExpression((SourceInvokeExpression) symbol, method);
            break;
          }
          // A kind-28 symbol counts only when its parent is kind 56. Parent kind 54 is not
          // accepted here, unlike the kind-21 case above.
          case 28:
          {
            SourceElement parent = symbol.getParent();
            if (null != parent && parent.getSymbolKind() == 56)
            {
              useMethodInExpression((SourceInvokeExpression) parent, method);
            }
            break;
          }
          case 67:
            useMethodInDocComment((SourceDocReference) symbol, method);
            break;
          default:
            break;
        }
        break;
      }
      // Element kinds 3, 10 and 11 are all cast to JavaType, so each one is classified by the same
      // symbol-kind rules.
      case 3:
      case 10:
      case 11:
      {
        JavaType type = (JavaType) result;
        switch (symbol.getSymbolKind())
        {
          case 1:
            useTypeInAnnotation((SourceAnnotation) symbol, type);
            break;
          case 67:
            useTypeInDocComment((SourceDocReference) symbol, type);
            break;
          case 58:
          case 50:
            useTypeInExpression((SourceExpression) symbol, type);
            break;
          case 14:
            useTypeInNarrowImport((SourceImport) symbol, type);
            break;
          // Kind-28 symbols are cast to SourceTypeReference and classified by their parent's kind.
          // A reference with no parent gives no callback.
          case 28:
          {
            SourceElement parent = symbol.getParent();
            if (null != parent)
            {
              // Filter based on context
              SourceTypeReference ref = (SourceTypeReference) symbol;
              switch (parent.getSymbolKind())
              {
                // For parent kind 59, the grandparent's expression code decides the hook: 55 gives
                // a typecast, 23 gives instanceof, and any other code gives miscellaneous. If the
                // grandparent is missing or is not an expression, nothing is reported.
                case 59:
                {
                  SourceElement grandparent = parent.getParent();
                  if (null != grandparent && grandparent instanceof SourceExpression)
                  {
                    SourceExpression grandparentExpr = (SourceExpression) grandparent;
                    switch (grandparentExpr.getExpressionCode())
                    {
                      case 55:
                        useTypeInTypecast(ref, type);
                        break;
                      case 23:
                        useTypeInInstanceof(ref, type);
                        break;
                      default:
                        useTypeInMiscellaneous(ref, type);
                        break;
                    }
                  }
                  break;
                }
                // Parent kinds 55 and 56 both report a creator use. Compare kind 55 as an
                // expression code in the kind-59 branch above, which is a separate numbering used
                // there for typecasts.
                case 55:
                case 56:
                  useTypeInCreator(ref, type);
                  break;
                case 13:
                  useTypeInParameter(ref, type);
                  break;
                case 9:
                  useTypeInFieldDecl(ref, type);
                  break;
                case 15:
                case 23:
                  useTypeInClassExtends(ref, type);
                  break;
                case 18:
                  useTypeInLocalVariableDecl(ref, type);
                  break;
                case 19:
                  useTypeInReturnType(ref, type);
                  break;
                case 26:
                case 27:
                  useTypeInMiscellaneous(ref, type);
                  break;
                case 25:
                  useTypeInThrows(ref,type);
                  break;
                // A type reference under any parent kind not listed above is silently skipped.
                default:
                  break;
              }
            }
            break;
          }
        }
        break;
      }

      default:
        break;
    }
  }

}
