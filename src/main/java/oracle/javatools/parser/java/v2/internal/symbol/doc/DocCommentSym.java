/*
 * Represents a whole doc comment in the symbol tree and answers queries over its children. Block
 * tags come from getChildren with code 63 and are cast to DocBlockTagSym, and inline tags come
 * from getInlineTags. Each query walks those lists afresh, so its answer reflects the tree as it
 * is at call time. Name searches check block tags before inline tags, so the returned lists keep
 * that order.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;

public class DocCommentSym extends DocSym implements SourceDocComment {
	public static final DocCommentSym[] EMPTY_ARRAY = new DocCommentSym[0];

  /**
   * Returns true at the first block tag whose name equals the tag2name text for code 221. It
   * returns false when there are no block tags or when none of them match.
   */
  public boolean isHidden() {
    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      if ( tag2name((short) 221).equals(tag.getName()) ) {
        return true;
      }
    }

    return false;
  }

  /**
   * Runs the same scan as isHidden, but compares against the tag2name text for code 203.
   */
  public boolean isDeprecated() {
    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      if ( tag2name((short) 203).equals(tag.getName()) ) {
        return true;
      }
    }

    return false;
  }

  /**
   * No new list is built here: callers get whatever getChildren returns. The find methods, by
   * contrast, each return a new ArrayList.
   */
  public List getBlockTags() {
    return getChildren((byte) 63);
  }

  /**
   * Matching uses exact String equality, so case matters. No match gives an empty list, never
   * null.
   */
  public Collection findTags( String name ) {
    if ( name == null  ||  name.length() == 0 ) {
      throw new IllegalArgumentException("name null or empty");
    }

    List list = new ArrayList();

    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      if ( name.equals(tag.getName()) ) {
        list.add(tag);
      }
    }

    for ( Iterator i = getInlineTags().iterator(); i.hasNext(); ) {
      DocInlineTagSym tag = (DocInlineTagSym)i.next();

      if ( name.equals(tag.getName()) ) {
        list.add(tag);
      }
    }

    return list;
  }

  /**
   * Only block tags are searched, and an empty list is returned when none of them is an exception
   * tag.
   */
  public Collection findExceptionTags() {
    List list = new ArrayList();

    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      if ( tag.isException() ) {
        list.add(tag);
      }
    }

    return list;
  }

  /**
   * Returns the first match only, so any later duplicates are ignored. It returns null when
   * nothing matches.
   */
  public SourceDocBlockTag findExceptionTag( String exceptionName ) {
    if ( exceptionName == null  ||  exceptionName.length() == 0 ) {
      throw new IllegalArgumentException("exceptionName null or empty");
    }

    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      // Only exception tags have a reference to compare.
      if ( tag.isException() && exceptionName.equals(tag.getReference().getNormalizedText()) ) {
        return tag;
      }
    }

    return null;
  }

  /**
   * Works like findExceptionTag but filters on isParameter. If two tags name the same parameter,
   * only the first is returned.
   */
  public SourceDocBlockTag findParameterTag( String parameterName ) {
    if ( parameterName == null  ||  parameterName.length() == 0 ) {
      throw new IllegalArgumentException("parameterName null or empty");
    }

    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      // Only parameter tags have a reference; its normalized text is the parameter name.
      if ( tag.isParameter() && parameterName.equals(tag.getReference().getNormalizedText()) ) {
        return tag;
      }
    }

    return null;
  }

  /**
   * Unlike findExceptionTags, this collects reference tags from both block tags and inline tags.
   */
  public Collection findReferenceTags() {
    List list = new ArrayList();

    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      if ( tag.isReference() ) {
        list.add(tag);
      }
    }

    for ( Iterator i = getInlineTags().iterator(); i.hasNext(); ) {
      DocInlineTagSym tag = (DocInlineTagSym)i.next();

      if ( tag.isReference() ) {
        list.add(tag);
      }
    }

    return list;
  }

  /**
   * The name comparison is left to each tag's isReference(String). Only the null or empty check
   * happens here.
   */
  public Collection findReferenceTags( String referenceName ) {
    if ( referenceName == null  ||  referenceName.length() == 0 ) {
      throw new IllegalArgumentException("referenceName null or empty");
    }

    List list = new ArrayList();

    for ( Iterator i = getChildren((byte) 63).iterator(); i.hasNext(); ) {
      DocBlockTagSym tag = (DocBlockTagSym)i.next();

      if ( tag.isReference(referenceName) ) {
        list.add(tag);
      }
    }

    for ( Iterator i = getInlineTags().iterator(); i.hasNext(); ) {
      DocInlineTagSym tag = (DocInlineTagSym)i.next();

      if ( tag.isReference(referenceName) ) {
        list.add(tag);
      }
    }

    return list;
  }

  /**
   * Returns false for the comment itself, whatever its children contain.
   */
  public boolean isBlank() {
    return false;
  }


// implementation -------------------------------------------------------------
  private void initFields() { // ensure all fields are initialized
    // Makes this comment its own docOwning; this runs from the constructor.
    docOwning             = this;
  }

  /**
   * Children of kind 63 or 65 are accepted for any posCode. Every other kind is judged by the
   * superclass.
   */
  protected boolean isValidChild( Sym targetSym, byte posCode ) {
    // block tags and text fragments are accepted directly
    switch ( targetSym.symKind ) {

    case 63:
    case 65:
    return true;
    }

    return super.isValidChild(targetSym, posCode);
  }

  /**
   * Returns true for any child, so this class never refuses a delete.
   */
  public boolean checkSafeToDelete( TreeSym sym ) {
    return true;
  }

  protected void printSelf( FormatDriver driver ) {
    driver.print(this);
  }



  public DocCommentSym() {
    initFields();
  }
}
