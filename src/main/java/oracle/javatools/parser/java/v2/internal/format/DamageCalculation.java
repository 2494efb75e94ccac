package oracle.javatools.parser.java.v2.internal.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymOperation;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.internal.util.TokenMap;
import oracle.javatools.parser.java.v2.util.OffsetPair;

/**
 * Collects change information from a SymOperation sequence which it uses
 * to construct FormatRegions. The FormatRegions returned should be
 * disjoint in token space.
 * <p>
 * The algorithm used is conservative and seeks to format more than
 * strictly necessary, with the goal of not leaving out something which
 * should have been reformatted.
 * <p>
 * The process is also careful to use source context from the original buffer
 * as well as the text resulting from the SymOperations.
 */
public final class DamageCalculation extends CommonUtilities implements FormatConstants {
  
  /**
   * Static helper only; no instances are made.
   */
  private DamageCalculation() {
  }
  
  /**
   * Pre-processes the operations in the input array so that they can
   * be safely processed.
   * 
   * @param ops change operations to process
   */
  public static void preprocess(SymOperation[] ops) {
    // Every operation marks bit 1 of symFormat on each of its target, new sym and parent that is
    // non-null; kinds 4 to 6 also drop the target's saved text.
    final int count = ops.length;
    for(int i = 0; i < count; i++) {
      final SymOperation op = ops[i];
      if ( op.opTarget != null ) {
        op.opTarget.symFormat |= 1;
      }
      if ( op.opNewSym != null ) {
        op.opNewSym.symFormat |= 1;
      }
      if ( op.opParent != null ) {
        op.opParent.symFormat |= 1;
      }
      // For kinds 4, 5 and 6 opTarget must be non-null, or unsaveText throws a
      // NullPointerException.
      switch(op.opKind) {
        case 4:
        case 5:
        case 6:
          op.opTarget.unsaveText();
          break;
        default:
          break;
      }
    }
  }
  
  /**
   * Processes the operations in the input array and returns the
   * specified FormatRegions, which are suitable for subsequent
   * formatting.
   * 
   * @param ops change operations to process
   * @param tokenMap map used in original text-to-token conversion
   * @return FormatRegion instances
   */
  public static FormatRegion[] process(SymOperation[] ops, TokenMap tokenMap) {
    // Operations are first sorted into insert, remove and replace lists in data; regions for those
    // lists are built only after every operation has been read.
    final ArrayList regions = new ArrayList();
    final ProcessingData data = new ProcessingData();
    final int count = ops.length;
    for(int i = 0; i < count; i++) {
      SymOperation op = ops[i];
      Sym target = null;
      switch(op.opKind) {
        case 1:
          preprocessLink(op.opNewSym, data);
          break;
        case 2:
          target = op.opTarget;
          preprocessUnlink(target, data);
          preprocessLink(op.opNewSym, data);
          break;
        case 3:
          target = op.opTarget;
          preprocessUnlink(target, data);
          break;
        case 4:
        case 5:
        case 6:
          target = op.opTarget;
          preprocessReplace(target, data);
          break;
        case 7:
          // Kind 7 brings a ready-made region in binding 6 and must be the only operation in the
          // array.
          if (count > 1) {
            panic("Format special doesn't work if count > 1");
          }
          FormatRegion region = (FormatRegion) op.getBinding(6);
          boolean realign = true;
          // An alignment failure is only printed, so the region is dropped and the result can be
          // empty.
          try {
            region.alignSelf(tokenMap, realign);
            regions.add(region);
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
          break;
        default:
          notImplementedYet();
          break;
      }
    }
    // Keep this order: processRemoves sets the forwardMap entries of removed tokens to -1 and
    // clears the removed syms' offsets before inserts and replaces read indices.
    processRemoves(data, regions, tokenMap);
    processInserts(data, regions, tokenMap);
    processReplaces(data, regions, tokenMap);
    coalesceRegions(regions);
    final int size = regions.size();
    // With nothing to format, the shared empty array is returned rather than a new one.
    if (size == 0) {
      return FormatRegion.EMPTY_ARRAY;
    }
    return (FormatRegion[]) regions.toArray(
      new FormatRegion[size]
    );
  }
  
  /**
   * Preprocesses a "link" operation, which operates on an input parameter
   * which is about to be linked into a tree. The DocSyms must be treated
   * in a special way: their owning DocCommentSym is collected instead.
   * 
   * @param sym the Sym to be linked
   * @param data the ProcessingData to be updated
   */
  private static void preprocessLink(Sym sym, ProcessingData data) {
    if (sym.is((byte) 86)) {
      // skip the root
      return;
    }
    // Unlike unlink, link also skips syms with no parent.
    if (sym.getParentSym() == null) {
      // skip loose things which don't have a parent/enclosing sym
      return;
    }
    // The owning DocCommentSym goes into the replace list, not the insert list; a DocSym with no
    // owner is dropped.
    if (sym.is((byte) 88) && sym.symKind != 64) {
      final DocSym docSym = (DocSym) sym;
      // doc comment symbols are special-case - instead of
      // handling the source code of the sym itself, we handle
      // the source code of the owning DocCommentSym
      final DocCommentSym dc = docSym.getOwningDocCommentSym();
      if (dc != null) {
        data.replaceSyms().add(dc);
      }
    }
    else {
      data.insertSyms().add(sym);
    }
  }
  
  /**
   * Pre-processes a "unlink" operation, which operates on an input parameter
   * which will be removed from a tree, either by deletion or move.
   * 
   * @param sym the Sym to be unlinked
   * @param data the ProcessingData to be updated
   */
  private static void preprocessUnlink(Sym sym, ProcessingData data) {
    if (sym.is((byte) 86)) {
      // skip the root
      return;
    }
    if (sym.is((byte) 88) && sym.symKind != 64) {
      final DocSym docSym = (DocSym) sym;
      // doc comment symbols are special-case - instead of
      // handling the source code of the sym itself, we handle
      // the source code of the owning DocCommentSym
      final DocCommentSym dc = docSym.getOwningDocCommentSym();
      if (dc != null) {
        data.replaceSyms().add(dc);
      }
      return;
    }
    // A start index of -1 means the sym has no tokens, so there is nothing to clear or reformat.
    final int startIndex = sym.getStartIndex();
    if (startIndex == -1) {
      // skip things which aren't mapped
      return;
    }
    data.removeSyms().add(sym);
  }
  
  /**
   * Preprocesses a "replace" operation. Accepts a Sym and
   * stores it in the ProcessingData if appropriate.
   * 
   * @param sym the Sym to be changed
   * @param data the ProcessingData to be updated
   */
  private static void preprocessReplace(Sym sym, ProcessingData data) {
    if (sym.is((byte) 88) && sym.symKind != 64) {
      final DocSym docSym = (DocSym) sym;
      // doc comment symbols are special-case - instead of
      // handling the source code of the sym itself, we handle
      // the source code of the owning DocCommentSym
      sym = docSym.getOwningDocCommentSym();
    }
    // sym is null here only when a DocSym had no owning DocCommentSym; that case is dropped.
    if (sym != null) {
      data.replaceSyms().add(sym);
    }
  }
  
  /**
   * Processes the "remove" syms in the input ProcessingData and
   * places corresponding FormatRegions into the input collection.
   * Calls Collections.sort() on the remove syms and removes children
   * of previous remove syms before calculating the regions.
   * 
   * @param data the ProcessingData to be updated
   * @param regions the output list of regions to be added to
   * @param tokenMap map used in original text-to-token conversion
   */
  private static void processRemoves(
    ProcessingData data,
    ArrayList regions,
    TokenMap tokenMap
  ) {
    final ArrayList removeSyms = data.removeSyms();
    if (removeSyms.isEmpty()) {
      return;
    }
    // Sort a copy so removeSyms keeps every entry for the offset clearing below. removeDescendants
    // only compares each sym with the last one it kept, so it relies on this sort putting an
    // enclosing sym before the syms inside it.
    final ArrayList selectedRemoves = new ArrayList();
    selectedRemoves.addAll(removeSyms);
    Collections.sort(selectedRemoves);
    removeDescendants(selectedRemoves);
    final int count = selectedRemoves.size();
    for(int i = 0; i < count; i++) {
      final Sym sym = (Sym) selectedRemoves.get(i);
      final int startIndex = sym.getStartIndex();
      if (startIndex < 0) {
        continue;
      }
      final int endIndex = sym.getEndIndex();
      if (endIndex < startIndex) {
        continue;
      }
      // clear the forward mapping because these tokens no longer
      // exist in the output
      Arrays.fill(tokenMap.forwardMap, startIndex, endIndex + 1, -1);
      // Create a FormatRegion for this change. The "to" region
      // is left out because the removed tokens don't exist anymore
      final OffsetPair symIndices =
        OffsetPair.createFromStartAndEnd(startIndex, endIndex);
      final FormatRegion symRegion = new FormatRegion(symIndices, null);
      try {
        // Removed regions are aligned with realign set to true; inserts use false.
        symRegion.alignSelf(tokenMap, true);
      } catch (RuntimeException e) {
        // @todo consider what action to take if a FormatRegion can't be
        // aligned for whatever reason. For now, simply log the error
        // and skip the region.
        e.printStackTrace();
        continue;
      }
      regions.add(symRegion);
    }
    // This walks the full list, so nested removes dropped by removeDescendants also lose their
    // offsets.
    final Iterator i = removeSyms.iterator();
    while(i.hasNext()) {
      final Sym sym = (Sym) i.next();
      sym.clearOffsets();
    }
  }
  
  private static void processInserts(
    ProcessingData data,
    ArrayList regions,
    TokenMap tokenMap
  ) {
    final ArrayList insertSyms = data.insertSyms();
    if (insertSyms.isEmpty()) {
      return;
    }
    final ArrayList selectedInserts = new ArrayList();
    for(final Iterator i = insertSyms.iterator(); i.hasNext(); ) {
      Sym thing = (Sym) i.next();
      // Inserted syms are looked up through their mapping; syms with no mapping are skipped.
      thing = thing.getMapping();
      if (thing != null) {
        selectedInserts.add(thing);
      }
    }
    Collections.sort(selectedInserts);
    removeDescendants(selectedInserts);
    final int count = selectedInserts.size();
    for(int i = 0; i < count; i++) {
      final Sym sym = (Sym) selectedInserts.get(i);
      final int startIndex = sym.getStartIndex();
      if (startIndex < 0) {
        continue;
      }
      final int endIndex = sym.getEndIndex();
      if (endIndex < startIndex) {
        continue;
      }
      // Widen by one token on each side so the neighbouring tokens are reformatted too. Tokens
      // 10..12 become 9..13. The start stays at 0 and the end stays within backwardMap.
      int formatStart = startIndex;
      int formatEnd = endIndex;
      if (formatStart > 0) {
        formatStart--;
      }
      if (formatEnd + 1 < tokenMap.backwardMap.length) {
        formatEnd++;
      }
      final OffsetPair symIndices =
        OffsetPair.createFromStartAndEnd(formatStart, formatEnd);
      // The "from" side is null because inserted tokens have no source in the original text.
      final FormatRegion symRegion = new FormatRegion(null, symIndices);
      boolean realign = false;
      try {
        symRegion.alignSelf(tokenMap, realign);
      } catch (RuntimeException e) {
        // @todo consider what action to take if a FormatRegion can't be
        // aligned for whatever reason. For now, simply log the error
        // and skip the region.
        e.printStackTrace();
        continue;
      }
      regions.add(symRegion);
    }
  }
  
  private static void processReplaces(
    ProcessingData data,
    ArrayList regions,
    TokenMap tokenMap
  ) {
    final ArrayList replaceSyms = data.replaceSyms();
    if (replaceSyms.isEmpty()) {
      return;
    }
    // Unlike removes and inserts, replaces are not sorted or pruned for nesting; overlaps are left
    // to coalesceRegions.
    final int count = replaceSyms.size();
    for(int i = 0; i < count; i++) {
      final Sym thing = (Sym) replaceSyms.get(i);
      final int startIndex = thing.getStartIndex();
      if (startIndex < 0) {
        continue;
      }
      final int endIndex = thing.getEndIndex();
      if (endIndex < startIndex) {
        continue;
      }
      int mappedStartIndex = -1;
      int mappedEndIndex = -1;
      // The mapped sym's indices are preferred. If there is no mapping, or its start is negative,
      // both ends are mapped through tokenMap instead.
      Sym mappedThing = thing.getMapping();
      if (mappedThing != null) {
        mappedStartIndex = mappedThing.getStartIndex();
        mappedEndIndex = mappedThing.getEndIndex();
      }
      if (mappedStartIndex < 0) {
        mappedStartIndex = tokenMap.mapForward(startIndex);
        mappedEndIndex = tokenMap.mapForward(endIndex);
      }
      // Skip when either end has no counterpart in the output, for example because it was removed.
      if ((mappedStartIndex < 0) || (mappedEndIndex < 0)) {
        continue;
      }
      final OffsetPair symIndices =
        OffsetPair.createFromStartAndEnd(startIndex, endIndex);
      final OffsetPair mappedIndices =
        OffsetPair.createFromStartAndEnd(mappedStartIndex, mappedEndIndex);
      // These regions are added without alignSelf, unlike removes and inserts.
      final FormatRegion symRegion = new FormatRegion(symIndices, mappedIndices);
      regions.add(symRegion);
    }
  }
  
  /**
   * Combines FormatRegions in the input collection which overlap.
   * 
   * @param regions list of FormatRegions to be combined
   */
  private static void coalesceRegions(ArrayList regions) {
    // The sort is by toIndices start, then end, so a single pass that compares each region only
    // with the last kept one is enough. Every region must have non-null toIndices.
    Collections.sort(regions, new FormatRegionComparator());
    // iterate the regions, looking for adjacent regions that should
    // be combined, and remove any that appear inside another.
    Iterator i = regions.iterator();
    FormatRegion lastRegion = null;
    while(i.hasNext()) {
      FormatRegion region = (FormatRegion) i.next();
      if (lastRegion != null) {
        int lastStart = lastRegion.toIndices.getStartOffset();
        int thisStart = region.toIndices.getStartOffset();
        int lastEnd = lastRegion.toIndices.getEndOffset();
        int thisEnd = region.toIndices.getEndOffset();
        // A region strictly inside the previous one is dropped. Equal starts or equal ends go to
        // the merge below instead.
        if ((lastStart < thisStart) && (thisEnd < lastEnd)) {
          // drop thisRegion
          i.remove();
          continue;
        }
        // Regions that overlap or share an index are merged: 4..9 and 9..12 become 4..12.
        if (thisStart <= lastEnd) {
          // combine regions
          lastRegion.toIndices.setStartAndEnd(lastStart, thisEnd);
          // The "from" side becomes the union of both spans.
          int lastFromStart = lastRegion.fromIndices.getStartOffset();
          int thisFromStart = region.fromIndices.getStartOffset();
          int resultFromStart = Math.min(lastFromStart, thisFromStart);
          int lastFromEnd = lastRegion.fromIndices.getEndOffset();
          int thisFromEnd = region.fromIndices.getEndOffset();
          int resultFromEnd = Math.max(lastFromEnd, thisFromEnd);
          lastRegion.fromIndices.setStartAndEnd(resultFromStart, resultFromEnd);
          // drop thisRegion
          i.remove();
          continue;
        }
      }
      lastRegion = region;
    }
  }
  
  /**
   * Removes Syms contained within other Syms in the input collection. The
   * intent is to remove nested Syms which would cause duplicate processing
   * if left in place.
   * 
   * @param list list to eliminate nested Syms from
   */
  private static void removeDescendants(ArrayList list) {
    Iterator i = list.iterator();
    Sym lastSym = null;
    while(i.hasNext()) {
      Sym sym = (Sym) i.next();
      if (lastSym != null) {
        // Containment is inclusive, so a sym with the same span as the last kept one is also
        // removed as a duplicate.
        if ((lastSym.symStart <= sym.symStart) &&
            (sym.symEnd <= lastSym.symEnd))
        {
          // sym is contained within lastSym
          // remove it
          i.remove();
          continue;
        }
      }
      lastSym = sym;
    }
  }
  
  private static final class FormatRegionComparator
    implements Comparator
  {
    
    public int compare(Object one, Object two) {
      return compare((FormatRegion) one, (FormatRegion) two);
    }
    
    /**
     * Regions are ordered by toIndices start, then end; regions with identical spans compare
     * equal.
     */
    public int compare(FormatRegion one, FormatRegion two) {
      if (one == two) {
        return 0;
      }
      final int start1 = one.toIndices.getStartOffset();
      final int start2 = two.toIndices.getStartOffset();
      if (start1 != start2) {
        // order by start index of the target
        return start1 - start2;
      }
      final int end1 = one.toIndices.getEndOffset();
      final int end2 = two.toIndices.getEndOffset();
      if (end1 != end2) {
        // order by end index of the target
        return end1 - end2;
      }
      return 0;
    }
    
  }
  
  /**
   * Structure used by this processor to store collected information
   * about a group of input SymOperations.
   */
  private static final class ProcessingData {
    
    private ArrayList insertSyms;
    private ArrayList removeSyms;
    private ArrayList replaceSyms;
    
    private ProcessingData() {
      initialize();
    }
    
    void initialize() {
      insertSyms = new ArrayList();
      removeSyms = new ArrayList();
      replaceSyms = new ArrayList();
    }
    
    /**
     * Returns the collection of Syms which have been inserted into a tree
     * to be formatted.
     */
    private ArrayList insertSyms() {
      return insertSyms;
    }
    
    /**
     * Returns the collection of Syms which have been removed from a tree
     * to be formatted.
     */
    private ArrayList removeSyms() {
      return removeSyms;
    }
    
    /**
     * Returns the collection of Syms which have been referenced by a
     * "replace" operation.
     */
    private ArrayList replaceSyms() {
      return replaceSyms;
    }
    
  }
  
}
