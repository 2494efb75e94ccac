package oracle.javatools.parser.java.v1;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.SyntaxListener;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.java.v1.symbol.CommonRoot;
import oracle.javatools.parser.java.v1.symbol.JavaSymbol;
import oracle.javatools.parser.java.v1.symbol.JavaSymbolFactory;
import oracle.javatools.parser.java.v1.symbol.Scope;

/** This is a simple parse tree generator. It takes a recognizer, runs it and
   builds a parse tree from the syntax events it receives. Symbols left
   unfinished when parsing stops are force-finished so the tree stays usable.
**/

public class JavaTreeGenerator implements SyntaxListener, JavaSyntaxCodes {

//////////////////////////////////////////////////////
//
// Fields
//
   private ReadTextBuffer textBuffer;
   private JavaSyntaxRecognizer recognizer;
   private JavaSymbolFactory factory;
   private JavaSymbol currentParent;
   private CommonRoot currentRoot;
   private int lastOffset;

   private void initFields() {
      currentParent = null;
      currentRoot = null;
      lastOffset = 0;
   }

   /**
    * Overload that reads no enclosing scope; the factory is built with a null scope.
    */
   void initialize ( ReadTextBuffer _textBuffer )
   {
      initialize(_textBuffer, null);
   }

   /**
    * Builds a fresh recognizer over the buffer, then wires it to this generator.
    */
   void initialize ( ReadTextBuffer _textBuffer, Scope scope )
   {
      JavaSyntaxRecognizer newRecognizer;

      newRecognizer = JavaSyntaxRecognizer.newRecognizer();
      newRecognizer.initialize(_textBuffer);

      initialize(newRecognizer, scope);
   }

   void initialize ( JavaSyntaxRecognizer newRecognizer)
   {
      initialize(newRecognizer, null);
   }

   /**
    * Registers this generator as the recognizer's listener and takes the text buffer from the
    * recognizer's lexer, so symbols are created against the same text the recognizer scans.
    */
   void initialize ( JavaSyntaxRecognizer newRecognizer, Scope scope)
   {
      recognizer = newRecognizer;
      recognizer.setListener(this);

      textBuffer = recognizer.getLexer().getTextBuffer();

      factory = new JavaSymbolFactory(textBuffer, scope);
   }

   public JavaSyntaxRecognizer getRecognizer() {
      return recognizer;
   }

   // Maximum number of times we will fail to do a forceFinishSymbol before
   // giving up and forcing finish of the root.
   private static final int FORCE_FINISH_THRESHOLD = 25;

   private void forceFinish ()
   {
       // Walk up the stack of unfinished symbols, force finishing each one.
       // Failures are counted so that the walk cannot go on indefinitely.

       int loopCheck = 0;
       // Each unfinished symbol is finished at lastOffset, the end of the last symbol that closed
       // normally or of the last single token.
       while (currentParent != null) {
         // The parent is read before forcing the finish so the walk still moves upward whatever
         // forceFinishSymbol does to the symbol.
         JavaSymbol nextParent = currentParent.getParent();
         if (!factory.forceFinishSymbol(currentParent, lastOffset)) {
           // After more than 25 failed finishes the root is finished directly and the walk stops.
           // If the current symbol is already the root, the walk instead goes on to the root's
           // parent.
           if (loopCheck++ > FORCE_FINISH_THRESHOLD && currentParent != currentRoot) {
              // too many failures: finish the root and stop
              factory.forceFinishSymbol(currentRoot, lastOffset);
              return;
           };
         }
         currentParent = nextParent;
      }
   }

   public CommonRoot generate() {
      // The root is created first and becomes the parent of every top-level symbol the recognizer
      // reports.
      currentRoot = (CommonRoot)factory.createSymbol(10, -1, -1, null);
      currentParent = currentRoot;

      try {
        recognizer.parse();
      } catch (RuntimeException rte) {
        // With a nonzero debug level the partial tree is kept and force-finished below instead of
        // being discarded.
        if (recognizer.getDebugLevel() == 0) {
          // Without debugging, an aborted parse yields no tree.
          return null;
        }
      }

      // not all finished?
      if (currentParent != null)
        forceFinish();

      return currentRoot;
   }

   private void debug(oracle.javatools.parser.SyntaxToken token) {

    int code = token.getCode();
    int begin = token.getStartOffset();
    int end = token.getEndOffset();

    String tokenString = recognizer._codeToString(code);
    // Code 1 marks an error token, whose context string holds the message.
    if (code == 1){
      System.out.println("Error message: "+token.getContextString());
    }
    // An end offset of -1 marks the start of a symbol, which has no text yet.
    if (end == -1) {
      System.out.println("begin> "+ tokenString +". Start = "+begin);
    } else {
      System.out.println("  "+tokenString+". (  Start, End  ) = (  "+begin+", "+end+"  )");

      String s = "";
      if (end != -1 && begin != -1){
       s = new String(textBuffer.getChars(begin, end - begin));
      } else {
        s = "empty>";
      }
      System.out.println("\t\""+s+"\"");
      System.out.println("");
    }

  }


   public void receive(SyntaxToken token, int code) {
      // Error tokens always hang off the root, not the current parent, and do not change the
      // parent stack.
      if (code == 1) {
        factory.createAndFinishErrorSymbol(token, currentRoot);
      } else {
        // A token with no end offset opens a symbol, which becomes the new parent until a closing
        // token with the same code arrives.
        boolean begin = (token.getEndOffset() == -1);
        if (begin) {
          currentParent = factory.createSymbol(token, currentParent);
        } else {
          // A closing token pops the parent before finishSymbol runs, and its end offset becomes
          // the point that forceFinish uses for any symbols left open.
          if (currentParent.getCode() == code) {
            lastOffset = token.getEndOffset();
            JavaSymbol oldParent = currentParent;
            currentParent = currentParent.getParent();
            factory.finishSymbol(oldParent, token);
          } else {
             // Code 0 arriving while it does not match the open parent ends the parse through the
             // exception caught in generate().
             if(code == 0) {
               // EOF token: abort parsing with an exception
               throw new RuntimeException("EOF!!!");
             }
            // single token. easier to create and finish on one shot
            JavaSymbol symbol = factory.createSymbol(token, currentParent);
            factory.finishSymbol(symbol, token);
            lastOffset = token.getEndOffset();
         }
        }
     }
   }

   public JavaTreeGenerator() { initFields(); }
}
