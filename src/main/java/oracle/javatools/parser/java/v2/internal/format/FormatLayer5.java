package oracle.javatools.parser.java.v2.internal.format;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassBodySym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.internal.symbol.FieldDeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalsSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.InitializerSym;
import oracle.javatools.parser.java.v2.internal.symbol.InterfacesSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.PackageSym;
import oracle.javatools.parser.java.v2.internal.symbol.RootSym;
import oracle.javatools.parser.java.v2.internal.symbol.SuperclassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.ThrowsClauseSym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.VardeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;

/**
 * Fifth layer of the formatting pipeline: formats file-level and class-level
 * declarations.
 */
abstract class FormatLayer5 extends FormatLayer5j
{
  // True while the first member of a class body is being handled.
  protected boolean flag_firstchild;

  private void initFields() {
    flag_firstchild = false;
  }

  @Override
  public void init(Sym tree) {
    super.init(tree);
    // The flag is reset after super.init so a formatter reused for a new tree does not start
    // mid-body.
    flag_firstchild = false;
  }

  @Override
  public final void print(FileSym file) {
    // Files are printed through their RootSym; a FileSym is always rejected.
    unsupported("Cannot print a FileSym directly");
  }

  /**
   * Prints a RootSym (source file), separating package, import and class
   * declarations by the configured blank lines.
   */
  @Override
  public final void print(RootSym root) {
    // Grouping options are read once per file; depth 0 or less means any import from a different
    // package gets a blank line.
    boolean importGroupImports = preferences.getBoolean(62);
    int importGroupPackageDepth = preferences.getInt(63);

    String previousImport = null;
    boolean sawClass = false;
    boolean sawNonClass = false;
    // previousImport is reset to null after every non-import child, so justSawImport is true only
    // when the immediately preceding child was an import.
    for (int childCount = root.treeChildren.length, i = 0; i < childCount; i++) {
      Sym child = root.treeChildren[i];
      int symKind = child.symKind;
      boolean justSawImport = previousImport != null;   // Were there imports?
      // Blank lines after the import block are added once, when the first non-import child follows
      // it; n blank lines need n+1 newlines, so n=1 gives 2.
      if (justSawImport && symKind != 14) {
        int n = preferences.getInt(9);
        if (n > 0) {
          ensureNewlines(n+1);
        }
      }
      String currentImport = null;
      switch (symKind) {
        case 14:
          {
            ImportSym impSym = (ImportSym) child;
            String importName = impSym.getName();
            currentImport = importName;
            // Grouping is skipped when a blank line is already present, when grouping is off, when
            // this is the first import in a run, or when the name is empty.
            if (newlines() < 2 && importGroupImports && justSawImport && importName.length() >0) {
              boolean blankline = true;
              // Example: "java.util.Date" and "java.util.List" share "java.util", so no blank
              // line is inserted.
              if (samePackage(previousImport, currentImport)) {
                // Don't make a blankline - we have two imports from the same package
                blankline = false;
              }
              else if (importGroupPackageDepth > 0) {
                int depth = getSharedDotDepth(previousImport, currentImport);
                if (depth >= importGroupPackageDepth) {
                  blankline = false;
                }
              }
              if (blankline) {
                ensureNewlines(2);
              }
            }
            handle(child);
            sawNonClass = true;
          }
          break;
        case 3:
          // Only the first class-kind child after an import or other non-class child gets this
          // gap; later classes skip it because sawClass stays true.
          if (!sawClass && sawNonClass) {  // if first class and a package or import came before
            int n = preferences.getInt(10);
            if (n > 0) {
              ensureNewlines(n+1);
            }
            sawClass = true;
          }
          handle(child);
          break;
        case 22:
          handle(child);

          int n1 = preferences.getInt(8);
          if (n1 > 0) {
            ensureNewlines(n1+1);
          }
          sawNonClass = true;
          break;
        default:
          handle(child);
      }
      previousImport = currentImport;
    }
  }

  /**
   * Formats a PackageSym and ensures it has a newline after it.
   */
  @Override
  public final void print(PackageSym pack)
  {
    handleJavadoc(pack);
    NameSym name = pack.getNameSym();
    if (name != null) {
      handleAnnotations(pack);
      print((short) 125,
             ' ');
      handle(name);
      println((short) 75);
    }
  }

  /**
   * Formats an ImportSym and ensures it has a newline after it.
   */
  @Override
  public final void print(ImportSym imp)
  {
    NameSym name = imp.getNameSym();
    if (name != null) {
      print((short) 118,
             ' ');
      if (imp.isStatic())
        print((short) 131,
              ' ');
      handle(name);
      println((short) 75);
    }
  }

  /**
   * Prints a ClassSym.
   */
  @Override
  public final void print(ClassSym klass)
  {
    boolean extraLines = false;
    // flag_firstchild is true only while a class body handles its first child, so a leading nested
    // class gets no extra gap.
    if (!flag_firstchild) {
      // A class that is not the first member of a class body gets
      // blank lines before it.
      Sym parent = klass.getParentSym();
      if (parent != null && parent.symKind == 4) {
        extraLines = true;
      }
    }
    if (extraLines) {
      int n = preferences.getInt(16);
      ensureNewlines(n+1);
    }
    handleJavadoc(klass, extraLines);
    handleAnnotations(klass);
    handleModifiers(klass);
    print(JavaConstants.TY_words[klass.getTypeKind()]);
    print(' ');
    handle(klass.getNameSym());
    handleTypeParameters(klass);
    // The continuation indent for the superclass and interface clauses is undone in finally, so it
    // never leaks into the class body. Those print methods call indent(1) without their own push
    // and rely on this one.
    int saved = push();
    try {
      indent(1);
      handle(klass.getSuperclassSym());
      handle(klass.getInterfacesSym());
    }
    finally {
      pop(saved);
    }

    if (this.preferences.getBoolean(21)) {
      ensureNewlines(1);
    }
    handle(klass.getBodySym());
  }

  /**
   * Prints a MethodSym preceded by the configured blank lines, unless it is
   * the first member in a class.
   */
  @Override
  public final void print(MethodSym method)
  {
    // The first member of a body gets no leading blank lines, and its javadoc gets no blank-line
    // check either.
    if (!flag_firstchild) {
      int n = preferences.getInt(15);
      ensureNewlines(n+1);
    }
    handleJavadoc(method, !flag_firstchild);
    handleAnnotations(method);
    handleModifiers(method);
    handleTypeParameters(method);
    boolean constructor = method.isConstructor();
    if (!constructor) {
      handle(method.getTypeSym());
      print(' ');
    }
    handle(method.getNameSym());
    if (preferences.getBoolean(43)) {
      print(' ');
    }
    handle(method.getFormalsSym());

    int saved = push();
    try {
      indent(1);
      handle(method.getThrowsSym());
    }
    finally {
      pop(saved);
    }
    // A method with a block ends with a newline after the block. Otherwise it is terminated on the
    // same line, after any expression.
    BlockSym block = method.getBlockSym();
    if (block != null) {
      if (preferences.getBoolean(22)) {
        ensureNewlines(1);
      }

      handle(block);
      ensureNewlines(1);
    }
    else {
      Expr expr = method.getExpressionSym();
      if (expr != null) {
        print(' ');
        print((short) 106,
               ' ');
        handle(expr);
      }
      println((short) 75);
    }
  }

  /**
   * Prints a FieldDeclSym preceded by the configured blank lines, unless it
   * is the first member in a class.
   */
  @Override
  public final void print(FieldDeclSym field)
  {
    if (!flag_firstchild) {
      int n = preferences.getInt(14);
      ensureNewlines(n+1);
    }
    handleJavadoc(field, !flag_firstchild);
    print((VardeclSym) field);

  }

  /**
   * Prints an EnumConstantSym preceded by the configured blank lines, unless
   * it is the first member in a class.
   */
  @Override
  public final void print(EnumConstantSym constant)
  {
    if (!flag_firstchild) {
      int n = preferences.getInt(14);
      ensureNewlines(n+1);
    }
    handleJavadoc(constant, !flag_firstchild);
    handleAnnotations(constant);
    handle(constant.getNameSym());
    ListExpr args = constant.getArgumentsSym();
    if (args != null) {
      handleArguments(args);
    }
    // Only the anonymous body is printed, between enter and leave, so it is formatted in that
    // class's context without a class header.
    ClassSym anonClass = (ClassSym) constant.getAnonymousClass();
    if (anonClass != null) {
      enter(anonClass);
      handle(anonClass.getBodySym());
      leave(anonClass);
    }
    // Every constant gets this separator. The class body adds a terminating line only after the
    // last constant.
    println((short) 39);
  }

  @Override
  public final void print(InitializerSym init)
  {
    handleModifiers(init);
    print((TreeSym) init);
  }

  @Override
  public final void print(SuperclassSym sym)
  {
    TypeSym type = sym.getTypeSym();
    if (type != null) {
      print(' ');

      if (preferences.getBoolean(26)) {
        println();
      }

      print((short) 110,
             ' ');
      indent(1);
      handle(type);
    }
  }

  @Override
  public final void print(InterfacesSym is)
  {
    List c = is.getSourceInterfaces();
      if (!c.isEmpty()) {
        boolean isInterface = false;
        Sym parent = is.getParentSym();
        if (parent != null && parent.symKind == 3) {
          ClassSym parentClass = (ClassSym) parent;
          if (parentClass.isInterface()) isInterface = true;
        }

        print(' ');
        if (isInterface) {
          if (preferences.getBoolean(26)) {
            println();
          }

          print((short) 110,
                 ' ');
        } else {
          if (preferences.getBoolean(27)) {
            println();
          }

          print((short) 117,
                 ' ');
        }
      indent(1);
      markWrapAlignment();
      Iterator it = c.iterator();
      for (boolean moreThanOne = false; it.hasNext(); moreThanOne = true) {
        if (moreThanOne) {
          print((short) 39);
          markWrapBoundary(53);
        }
        handle((Sym) it.next());
      }
    }
  }

  /**
   * Prints a ClassBodySym with the configured blank lines after the opening
   * and before the closing curly brace.
   */
  @Override
  public final void print(ClassBodySym clazz)
  {
    int kids = clazz.treeChildren.length;
    // With no children the brace is followed by k+1 newlines. Anonymous classes read a separate
    // preference from named ones.
    if (kids == 0) {
      // Empty classes have their own blank-line preference; empty
      // anonymous classes use a separate one.
      ClassSym parentClass = clazz.getOwningClassSym();
      int k;
      if(parentClass != null && parentClass.isAnonymous()) {
        k = preferences.getInt(18);
      } else {
        k = preferences.getInt(17);
      }
      print((short) 49);
      ensureNewlines(k+1);
    }


    else {
      println((short) 49);

      int saved = push();
      try {
        // Member indent is optional and is restored by pop in finally.
        if (preferences.getBoolean(3)) {
          indent(1);
        }
        
        // Ensure there is at least one newline after the curly brace
        int n = preferences.getInt(11);
        ensureNewlines(n+1);

        // The last enum constant is followed by a semicolon line.
        Sym currentTree = clazz.treeChildren[0];
        // The flag is set only around the first child and cleared before the rest are handled, so
        // nested bodies and later members see false.
        flag_firstchild = true;
        handle(currentTree);
        flag_firstchild = false;

        if (currentTree.symKind == 7) {
            // indexOf from index 1 returns -1 when no later child has this kind, so the terminator
            // follows only the last such child even if others come between.
            int nextEnum = clazz.indexOf((byte) 7, 1);
            if (nextEnum == -1) {
              // This was the last enum constant; terminate the constant list.
              println((short) 75);
            }
        }

        // This loop starts at 1 because the first child was handled above with flag_firstchild
        // set.
        for (int i = 1; i < kids; i++) {
          currentTree = clazz.treeChildren[i];
          handle(currentTree);
          if (currentTree.symKind == 7) {
              int nextEnum = clazz.indexOf((byte) 7, i+1);
              if (nextEnum == -1) {
                // This was the last enum constant; terminate the constant list.
                println((short) 75);
              }
          }
        }

        // Ensure there is at least one newline before the trailing curly brace
        n = preferences.getInt(12);
        ensureNewlines(n+1);
      }
      finally {
        pop(saved);
      }
    }
    print((short) 70);

    // The closing brace of an anonymous class body is followed by the
    // rest of the enclosing expression, so no newline is forced there.
    ClassSym parentClass = clazz.getOwningClassSym();
    boolean isAnonymous = (parentClass != null && parentClass.isAnonymous() ? true : false);

    if (!isAnonymous) {
      ensureNewlines(1);
    }
  }

  @Override
  public final void print(FormalsSym formals)
  {
    // Both bracket tokens are printed even when there are no parameters.
    print((short) 55);
    int saved = push();
    try {
      indent(1);
      Collection c = formals.getSourceParameters();
      if (!c.isEmpty()) {
        // The wrap alignment is set at the first parameter. Wrap boundaries are marked only
        // between parameters, after each separator.
        markWrapAlignment();
        Iterator it = c.iterator();
        for (boolean moreThanOne = false; it.hasNext(); moreThanOne = true) {
          if (moreThanOne) {
            print((short) 39);
            markWrapBoundary(55);
          }
          handle((Sym) it.next());
        }
      }
    }

    finally {
      pop(saved);
    }
    print((short) 72);
  }

  @Override
  public final void print(ThrowsClauseSym tc)
  {
    Collection c = tc.getSourceExceptions();
    if (!c.isEmpty()) {
      // The preference puts the whole clause on a new line. Otherwise it is separated by one
      // space.
      if (preferences.getBoolean(28)) {
        println();
      } else {
        print(' ');
      }
      print((short) 138,
             ' ');

      indent(1);
      markWrapAlignment();
      boolean moreThanOne = false;
      for (Iterator it = c.iterator(); it.hasNext(); moreThanOne = true) {
        if (moreThanOne) {
          print((short) 39);
          markWrapBoundary(54);
        }
        handle((Sym) it.next());
      }
    }
  }

  @Override
  public final void print(TypeParameterSym param)
  {
    handle(param.getNameSym());
    Collection c = param.getSourceBounds();
    if (!c.isEmpty()) {
      print(' ');
      print((short) 110, ' ');
      Iterator it = c.iterator();
      for (boolean moreThanOne = false; it.hasNext(); moreThanOne = true) {
        if (moreThanOne) {
          print(' ');
          print((short) 34,' ');
        }
        handle((Sym) it.next());
      }
    }
  }

  /**
   * Handles javadoc comment within a tree.
   */
  private void handleJavadoc(TreeSym tree)
  {
    handleJavadoc(tree, false);
  }

  private void handleJavadoc(TreeSym tree, boolean checkBlankline)
  {
    DocCommentSym comment = tree.getJavadocSym();
    if (comment != null) {
      // checkBlankline is true only for members that are not first in their body. No blank lines
      // are added when the preference is 0 or less.
      if (checkBlankline) {
        int n = preferences.getInt(13);
        if (n > 0) {
          ensureNewlines(n+1);
        }
      }
      checkIndent();
      this.handle(comment);
    }
  }

  private void handleTypeParameters(MemberSym member)
  {
    Collection c = member.getSourceTypeParameters();
    // An empty type-parameter collection prints nothing, not even the brackets.
    if (!c.isEmpty()) {
      print((short) 58);
      Iterator it = c.iterator();
      for (boolean moreThanOne = false; it.hasNext(); moreThanOne = true) {
        if (moreThanOne) {
          print((short) 39);
        }
        handle((Sym) it.next());
      }
      print((short) 46,
             ' ');
    }
  }

  /**
   * Returns true if the two names are in the same package, false otherwise.
   */
  private static boolean samePackage(String s1, String s2)
  {
    int lastDot1 = s1.lastIndexOf((int)'.');
    int lastDot2 = s2.lastIndexOf((int)'.');
    // Two names without any dot count as the same package.
    if ((lastDot1 < 0) && (lastDot2 < 0)) {
      return true;
    }
    // Differing last-dot positions mean the package prefixes differ in length, so they cannot
    // match.
    if (lastDot1 != lastDot2) {
      return false;
    }
    // Only the package prefix before the last dot is compared. Example: "a.B" and "a.C" match,
    // "a.B" and "c.D" do not.
    return (s1.regionMatches(0, s2, 0, lastDot1));
  }

  /**
   * Returns the depth of the shared package name.
   * For example:
   * <code>java.util.Date</code> and <code>java.util.List</code> would return
   * 2 because java.util are equal.
   * <code>java.util.Date</code> and <code>java.urunken.Date</code> would return
   * 1 because java. is the same.
   * Respects package name length; for example,
   * <code>foo.subpackage.Bar</code> and <code>foosubpackage.Bar</code>
   * (note missing dot separator between 'foo' and 'subpackage' in the
   * latter) share no level and return 0.
   * @param s1 A name, e.g. java.util.Date
   * @param s2 Another name, e.g. java.util.List
   * @return If names match, count the number of matching dot-separated levels.
   * @see #samePackage(String, String)
   */
  private static int getSharedDotDepth(String s1, String s2)
  {
    int lastDot1 = s1.lastIndexOf((int)'.');
    int lastDot2 = s2.lastIndexOf((int)'.');
    int depth = 0;

    int start1 = 0;
    int start2 = 0;
    // A name without a dot gives end 0, so the loop does not run and depth is 0.
    int end1 = lastDot1 >=0 ? lastDot1 : 0;
    int end2 = lastDot2 >=0 ? lastDot2 : 0;

    while (start1 < end1 && start2 < end2) {
      int dot1 = s1.indexOf((int)'.', start1);
      // A dot at or past the last dot is ignored, so the final segment ends at end1. Example:
      // "java.util.Date" has end1 9, giving segments "java" (0-4) and "util" (5-9), depth 2.
      dot1 = (end1 > dot1 ? dot1 : -1);
      int subend1 = dot1 != -1 ? dot1 : end1;
      int length1 = subend1 - start1;

      int dot2 = s2.indexOf((int)'.', start2);
      dot2 = (end2 > dot2 ? dot2 : -1);
      int subend2 = dot2 != -1 ? dot2 : end2;
      int length2 = subend2 - start2;

      // Segments must have equal length before regionMatches. This keeps "foo" from matching the
      // start of "foosubpackage".
      if (length1 != length2) break;
      if (!s1.regionMatches(start1, s2, start2, length1)) break;

      depth++;
      // After the final segment, start moves to end, which ends the loop.
      start1 = (dot1 != -1 ? dot1 + 1 : end1);
      start2 = (dot2 != -1 ? dot2 + 1 : end2);
    }

  return depth;
    
  }

  FormatLayer5()
  {
    initFields();
  }

}
