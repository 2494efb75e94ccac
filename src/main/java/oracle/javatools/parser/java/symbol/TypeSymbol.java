package oracle.javatools.parser.java.symbol;

import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;

public class TypeSymbol extends JavaSymbol implements Nameable {

  /**
   * @hidden
   * @return <code>true</code> if the type is an array.
   */
  public boolean isArray() {
    return arrayDimension > 0;
  }
  
  /**
   * Only returns &gt; 0 if the type is an array.
   * @hidden
   * @return number of dimension; 0 if not an array
   */
  public int getArrayDimension() {
    return arrayDimension; 
  }
  
  /**
   * Returns the scope this type was created in.
   */
  public Scope getEnclosingScope() {
    return scope;
  }

  /**
   * @hidden representing the array-dimension of this TypeSymbol, in other words adding this up with all the potential arrays declarations.
   */
  private int arrayDimension = 0;
  
  private Scope scope;

  TypeSymbol(Scope scope)
  {
    super(SYNTAX_TYPE);
    
    this.scope = scope;
  } // TypeSymbol 
  
  void incrementArrayDimension(int amount)
  {
    arrayDimension += amount;
  } // incrementArrayDimension 
  
  /**
   * Rebuilds this type from a parsed expression, unwrapping wrappers, array brackets and qualified
   * names down to the leftmost name.
   */
  void useExpression( ExpressionSymbol expr, ReadTextBuffer buffer, Map nameMap )
  {
    name = new NameSymbol(SYNTAX_QUALIFIED_NAME);
    startOffset = expr.startOffset;
    parent = expr;

    name.startOffset = startOffset;
    name.parent = this;

    boolean valid = true;
    
    try
    {
      // A dataValue of 0 means the real type sits one level down, in the first operand.
      if (expr.dataValue == 0)
        expr = expr.getFirstOperand();

      // CATEGORY_PAREN_WRAPPER nodes are only wrappers and are peeled away one at a time.
      while (expr.getCategory() == ExpressionSymbol.CATEGORY_PAREN_WRAPPER)
      {
        expr = expr.getFirstOperand();
      }
      
      if (expr.getCategory() == ExpressionSymbol.CATEGORY_PRIMARY_BRACKETS)
      {
        if (endOffset < expr.endOffset)
          endOffset = expr.endOffset;
        
        endOffset = expr.endOffset;
        // The array specifier's data value gives the dimension, for example 2 for a type written
        // with two pairs of brackets.
        arrayDimension = expr.getDataValue();

        expr = expr.getFirstOperand();
      }

      // A qualified name such as a.b.C is walked right to left; the name's end offset comes from
      // the rightmost part.
      while (expr.getCategory() == ExpressionSymbol.CATEGORY_DOT_OPERATOR)
      {
        ExpressionSymbol rightOperand = expr.getSecondOperand();

        // Any non-name segment after a dot, such as a method call, makes the expression invalid as
        // a type.
        if (rightOperand.getCategory() != ExpressionSymbol.CATEGORY_PRIMARY)
        {
          valid = false;
          break;
        }
        
        if (name.endOffset < rightOperand.endOffset)
          name.endOffset = rightOperand.endOffset;
        
        if (endOffset < rightOperand.endOffset)
          endOffset = rightOperand.endOffset;
        
        expr = expr.getFirstOperand();
      }
      
      if (expr.getCategory() == ExpressionSymbol.CATEGORY_PRIMARY)
      {
        if (endOffset < expr.endOffset)
          endOffset = expr.endOffset;
        
        if (name.endOffset < expr.endOffset)
          name.endOffset = expr.endOffset;
        
        // The start moves to the leftmost name, so the range covers the whole qualified name.
        startOffset = expr.startOffset;
        name.startOffset = expr.startOffset;
      }
      else
        valid = false;
    }
    catch (Exception x)
    {
      valid = false;
    }
    
    if (valid)
    {
      name.recordName(buffer);
      // recordName reads the text from the buffer, then uniquefy shares one name through nameMap.
      name.uniquefy(nameMap);
    }
    else
      internalError("TypeSymbol: Not type-able.");
  } // useExpression 

  public NameSymbol getName() {
    return name;
  }
  
  public void setName(NameSymbol name) {
    this.name = name;
  }

  private NameSymbol name = null;
  
  static final TypeSymbol[] EMPTY_ARRAY = new TypeSymbol[0];
}
