package oracle.javatools.patch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;
import oracle.javatools.compare.algorithm.text.OffsetDifferenceBlock;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareModel;

/**
 * This class encapsulates the functionality used to create, match
 * and apply patches (or reverse patches) in the form of a patch model.
 */
public class PatchEngine
{

  /** Patch state indicator value: entry was added */
  final private static int ENTRY_STATE_ADDED = 1;

  /** Patch state indicator value: entry was removed */
  final private static int ENTRY_STATE_REMOVED = 2;

  /** Patch state indicator value: entry was modified */
  final private static int ENTRY_STATE_MODIFIED = 3;

  /** The patch-to file contributor */
  final private PatchContributor _toFileContributor;

  /** The collection of patch listeners */
  private Collection _patchListeners;

  /**
   * Initializes this object
   */
  private void initialize()
  {
    // Listeners are kept in the order added. A listener added twice is called twice, and one
    // removal drops one instance.
    _patchListeners = new ArrayList();
  }

  /**
   * @param toFileContributor The to-file patch contributor.
   */
  public PatchEngine(PatchContributor toFileContributor)
  {
    // Initialize
    initialize();

    // Remember the to-file contributor
    _toFileContributor = toFileContributor;
  }

  /**
   * @param l The patch listener to add
   */
  public void addPatchListener(PatchListener l)
  {
    _patchListeners.add(l);
  }

  /**
   * @param l The patch listener to remove
   */
  public void removePatchListener(PatchListener l)
  {
    _patchListeners.remove(l);
  }

  /**
   * Creates a patch model using the from-file patch contributor and
   * the create options specified.
   * @param fromFileContributor The from-file patch contributor.
   * @param createOptions The create options.
   * @return The created patch model.
   * @exception IOException Thrown if an IO exception occurs.
   * @exception CompareFailedException Thrown if a file compare error occurs.
   */
  public PatchModel createModel(PatchContributor fromFileContributor,
    PatchCreateOptions createOptions)
    throws IOException, CompareFailedException
  {
    // Construct a file comparator from the patch contributors
    PatchFileComparator fileComparator = new PatchFileComparator();
    // The comparator decides which from and to paths count as the same file, so both bases and the
    // equivalent paths must be set before any pairing.
    fileComparator.setBaseDirectoryPaths(
      fromFileContributor.getBaseDirectoryPath(),
      _toFileContributor.getBaseDirectoryPath());
    fileComparator.setEquivalientPaths(
      fromFileContributor.getFilePath(),
      _toFileContributor.getFilePath());

    // Construct the list of file paths
    Collection filePathItems = new ArrayList();

    // List the from-file file paths
    String[] fromFilePaths = fromFileContributor.listFilePaths(
      createOptions.isRecursive());

    // Iterate over the from-file file paths and set them
    for(int i = 0; i < fromFilePaths.length; i++)
    {
      // From paths create the items. To paths below join an item the comparator calls equal, or
      // start a new one. A later equal path on the same side replaces the earlier one in that
      // item. The lookup is a linear scan, so pairing costs grow with the square of the file
      // count.
      findOrCreateFilePath(filePathItems, fileComparator, fromFilePaths[i])
        .setFromFilePath(fromFilePaths[i]);
    }

    // List the to-file file paths
    String[] toFilePaths = _toFileContributor.listFilePaths(
      createOptions.isRecursive());

    // Iterate over the to-file file paths and add them
    for(int i = 0; i < toFilePaths.length; i++)
    {
      findOrCreateFilePath(filePathItems, fileComparator, toFilePaths[i])
        .setToFilePath(toFilePaths[i]);
    }

    // Sort the file path items
    Collections.sort((List)filePathItems, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        FilePath fp1 = (FilePath)o1;
        FilePath fp2 = (FilePath)o2;
        // The sort key is the from-file path where present, else the to-file path, the same key
        // findOrCreateFilePath compares on.
        String path1 = fp1.getFromFilePath() != null ?
          fp1.getFromFilePath() : fp1.getToFilePath();
        String path2 = fp2.getFromFilePath() != null ?
          fp2.getFromFilePath() : fp2.getToFilePath();
        return fileComparator.compare(path1, path2);
      }
    });

    // Define the patch model
    PatchModel model = new PatchModel();

    // Iterate over the collected file path items and create patch entries
    // for each.
    for(Iterator itr = filePathItems.iterator(); itr.hasNext(); )
    {
      // Extract the file path item
      FilePath filePathItem = (FilePath)itr.next();

      // Extract the from-file and to-file paths
      String fromFilePath = filePathItem.getFromFilePath();
      String toFilePath = filePathItem.getToFilePath();

      // If either path is missing then skip processing the entry if
      // not including new files
      if (!createOptions.isIncludeNewFiles() &&
        (fromFilePath == null || toFilePath == null))
      {
        // Without new files, only files present on both sides are considered, so added and removed
        // files never enter the model.
        continue;
      }

      // Extract the from-file and to-file patch entry paths
      String derivedFromFilePath = null;

      if (fromFilePath != null)
      {
        // Contributors are asked for files by path relative to their base directory.
        derivedFromFilePath =
          stripFilePathBase(fromFilePath,
          fromFileContributor.getBaseDirectoryPath());
      }

      String derivedToFilePath = null;

      if (toFilePath != null)
      {
        derivedToFilePath =
          stripFilePathBase(toFilePath,
          _toFileContributor.getBaseDirectoryPath());
      }

      // Construct the from-file index file
      PatchIndexFile fromIndexFile = derivedFromFilePath != null ?
        fromFileContributor.constructIndexFile(derivedFromFilePath) : null;

      // Construct the to-file index file
      PatchIndexFile toIndexFile = derivedToFilePath != null ?
        _toFileContributor.constructIndexFile(derivedToFilePath) : null;

      // Allocate the from-file and to-file text buffer and initialize to null
      TextBuffer fromFileTextBuffer = null;
      // A missing side is compared as an empty buffer. An added file therefore yields only added
      // lines, and a removed file only removed lines.
      TextBuffer toFileTextBuffer = null;

      // Extract the to-file text buffer
      if (toIndexFile != null)
      {
        // Extract the to-file text buffer
        toFileTextBuffer = toIndexFile.getTextBuffer();
      }
      else
      {
        // Construct an "empty" buffer
        toFileTextBuffer = TextBufferFactory.createArrayTextBuffer();
      }

      // Extract the from-file text buffer
      if (fromIndexFile != null)
      {
        // Extract the from-file text buffer
        fromFileTextBuffer = fromIndexFile.getTextBuffer();
      }
      else
      {
        // Construct an "empty" buffer
        fromFileTextBuffer = TextBufferFactory.createArrayTextBuffer();
      }

      // Allocate the patch entry
      PatchEntry entry = null;

      // We have files available to compare, so perform the compare
      if (fromFileTextBuffer != null && toFileTextBuffer != null)
      {
        // Extract the type
        String type = (fromFilePath != null ? extractFilePathExtension(fromFilePath) :
          extractFilePathExtension(toFilePath));

        // Extract the ignore whitespace flag
        boolean ignoreWhitespace = createOptions.isIgnoreWhitespace();

        // Create the compare model
        CompareModel compareModel =
          CompareModelFactory.createCompareModel(
          new CompareContributorImpl(fromFileTextBuffer, type, ignoreWhitespace),
          new CompareContributorImpl(toFileTextBuffer, type, ignoreWhitespace));

        // Construct the entry
        entry = createPatchEntry((TextCompareModel)compareModel);
      }
      else
      {
        entry = new PatchEntry();
      }

      // If we have a from-file, then set the from-file data
      if (fromIndexFile != null)
      {
        // Set the entry from-file path and modification time
        entry.setFromFile(fromFilePath);
        // Times and revisions are recorded only for the sides that exist.
        entry.setFromFileModificationTime(new Date(fromIndexFile.lastModified()));
        entry.setFromFileRevision(fromIndexFile.getRevision());
      }

      // If we have a to-file, then set the to-file data
      if (toIndexFile != null)
      {
        // Set the entry to-file data
        entry.setToFile(toFilePath);
        entry.setToFileModificationTime(new Date(toIndexFile.lastModified()));
        entry.setToFileRevision(toIndexFile.getRevision());
      }

      // If both from-file and to-file are null then we have problem
      if (fromIndexFile == null && toIndexFile == null)
        throw new IllegalStateException();

      // If the entry describes a modified file, but it isn't modified remove it
      if (getEntryState(entry) == ENTRY_STATE_MODIFIED &&
        entry.getHunks().length <= 0)
      {
        // A modified entry with no hunks means the two files compare equal, so it is left out.
        // Added and removed entries are kept even with no hunks, so an empty new or removed file
        // still appears.
        continue;
      }

      // Add the patch entry to the model
      model.addEntry(entry);
    }

    // Return the patch model
    return model;
  }

  /**
   * Performs a match operation of the patch model using the patch match
   * options and the to-model patch contributor.
   * @param patchModel The patch model to match.
   * @param matchOptions The patch match options.
   * @return The patch model context.
   * @exception IOException Thrown if an IO exception occurs.
   */
  public PatchContext matchModel(PatchModel patchModel,
    PatchMatchOptions matchOptions)
    throws IOException
  {
    // Define the patch context
    PatchContext context = new PatchContext();

    // Initialize the context prefix slash number from the match options
    context.setPrefixSlashNumber(matchOptions.getPrefixSlashNumber());

    // Get the patch entries
    PatchEntry[] entries = patchModel.getEntries();

    // Match each of the patch entries in sequence, deriving the path by
    // stripping the prefix slash number from the from-file path
    for(int i = 0; i < entries.length; i++)
    {
      // If the entry has no from-file or to-file entry, skip it
      if (entries[i].getFromFile() == null && entries[i].getToFile() == null)
        continue;

      // Determine if we have an added file entry; its hunks apply to the
      // new, empty file at their from-file lines
      if (getEntryState(entries[i]) == ENTRY_STATE_ADDED)
      {
        // Added-file entries have no from-file path, so the lookup below never runs for them, and
        // this is the only place they get matched. Their hunks are placed at their own from-file
        // line with no search. For hunks built against an empty buffer, that line is the start of
        // the file.
        context.setEntryMatched(entries[i], true);
        PatchHunk[] hunks = entries[i].getHunks();
        for(int j = 0; j < hunks.length; j++)
          context.setHunkMatchLine(hunks[j], hunks[j].getFromFileLineNumber());
      }

      // Derive the try-file directory path name
      String derivedFromFilePath = null;

      // Extract the entry from-file path
      if (entries[i].getFromFile() != null)
      {
        // Only the from-file path is used to find the target. An entry whose target is missing or
        // is a directory stays unmatched, and applyModel skips it.
        derivedFromFilePath = stripFilePathPrefix(
          entries[i].getFromFile(), matchOptions.getPrefixSlashNumber());
      }

      // If we have a file path, then process the entry
      if (derivedFromFilePath != null)
      {
        // Extract the patch index file corresponding to the entry
        PatchIndexFile entryIndexFile = _toFileContributor.
          constructIndexFile(derivedFromFilePath);

        // If the state of the entry is indicates that it is an added
        // entry (and is not present in the source directory) or a
        // modified entry for which a source file exists.
        if ((getEntryState(entries[i]) == ENTRY_STATE_ADDED) ||
          (entryIndexFile.exists() && !entryIndexFile.isDirectory()))
        {
          // Make sure the entry is marked as matched
          context.setEntryMatched(entries[i], true);

          // Read the entry text buffer
          TextBuffer entryTextBuffer = entryIndexFile.getTextBuffer();

          // Mark the entry text buffer read only during the match process
          entryTextBuffer.setReadOnly(true);

          // Extract the entry hunks
          PatchHunk[] hunks = entries[i].getHunks();

          // Iterate over the hunks and match each one
          for(int j = 0; j < hunks.length; j++)
          {
            // Extract the entry from file text buffer for reading
            entryTextBuffer.readLock();
            try
            {
              // Update the hunk match line
              context.setHunkMatchLine(hunks[j],
                findBufferHunkMatchLine(entryTextBuffer, hunks[j], matchOptions));
            }

            // In any case, release the buffer read lock
            finally
            {
              // The buffer is left read-only after matching. applyEntry makes it writable again
              // before editing.
              entryTextBuffer.readUnlock();
            }
          }
        }

      }
    }

    // Return the patch context
    return context;
  }

  /**
   * Performs an apply operation of the patch model to the to-file patch
   * contributor.
   * @param patchModel The patch model to apply.
   * @param patchContext The patch context, generated from the match operation.
   * @param applyOptions The patch apply options.
   * @exception IOException Thrown if an IO exception occurs.
   */
  public void applyModel(PatchModel patchModel, PatchContext patchContext,
    PatchApplyOptions applyOptions)
    throws IOException
  {
    // Get the patch entries
    PatchEntry[] entries = patchModel.getEntries();

    // Fire the patch apply started and patch progress updated events
    // (1 = apply started, 12 = progress updated)
    firePatchEvent(new PatchEvent(this, 1));
    // Progress runs from 0 to 1. Every entry moves it by 1/entries.length, skipped or not.
    // Example: 4 entries give 0, 0.25, 0.5, 0.75, 1.0, then 1.0 again at the end.
    firePatchEvent(new PatchEvent(this, 12, 0.0f));

    // Apply each of the patch entries in sequence
    for(int i = 0; i < entries.length; i++)
    {
      // Fire the patch progress updated event
      firePatchEvent(new PatchEvent(this, 12,
        Math.min((float)(i + 1) / entries.length, 1.0f)));

      // If the entry was not matched, skip it
      if (!patchContext.isEntryMatched(entries[i]))
        continue;

      // If the entry has no from-file or to-file entry, skip it
      if (entries[i].getFromFile() == null && entries[i].getToFile() == null)
        continue;

      // Extract the entry state
      int entryState = getEntryState(entries[i]);

      // If the entry state is unknown, skip it
      if (entryState <= 0)
        continue;

      // The patch index file
      PatchIndexFile entryIndexFile = null;

      // Extract the to-file path by stripping the prefix number
      // from the from-file path and perform the following operations
      // independent of whether making a backup file or not
      if (entries[i].getFromFile() != null)
      {
        // Extract the to-file path
        String derivedFromFilePath =
          stripFilePathPrefix(entries[i].getFromFile(),
          patchContext.getPrefixSlashNumber());

        // Construct the patch index file for this file path
        entryIndexFile = _toFileContributor.constructIndexFile(derivedFromFilePath);

        // Create the backup file, in case we need to
        if (applyOptions.isMakeBackupFiles())
        {
          // Create the backup file name
          String backupFileName = entryIndexFile.getBackupName();

          // Back up the file
          if (!entryIndexFile.createBackup(backupFileName))
          {
            // Fire the patch backup failed event
            firePatchEvent(new PatchEvent(this, 7,
              derivedFromFilePath, backupFileName));

            // Skip this entry
            continue;
          }

          // Fire the patch file backed up event
          firePatchEvent(new PatchEvent(this, 6,
            derivedFromFilePath, backupFileName));
        }

        // If we have a removed file, delete it and do not process
        // any hunks
        if (getEntryState(entries[i]) == ENTRY_STATE_REMOVED)
        {
          // Delete the file
          if (entryIndexFile.delete())
          {
            // Fire the patch file deleted event
            firePatchEvent(new PatchEvent(this, 4,
              derivedFromFilePath));
          }
          else
          {
            // Fire the patch file delete failed event
            firePatchEvent(new PatchEvent(this, 5,
              derivedFromFilePath));
          }

          // Processing of this entry is complete, continue to next
          continue;
        }
      }

      // Otherwise, we have an added file; extract the entry index file
      // and create it if necessary
      else
      {
        // Extract the to-file path by stripping the prefix number
        // from the to-file path
        String derivedToFilePath =
          stripFilePathPrefix(entries[i].getToFile(),
          patchContext.getPrefixSlashNumber());

        // Construct the patch index file for this file path
        entryIndexFile = _toFileContributor.constructIndexFile(derivedToFilePath);

        // If the file does not exist, create it
        if (!entryIndexFile.exists())
        {
          // A failed create is only reported, and the entry carries on below. An existing file is
          // not recreated: the hunks are applied onto its current content.
          if (entryIndexFile.createNewFile())
          {
            // Fire the patch file created event
            firePatchEvent(new PatchEvent(this, 2,
              derivedToFilePath));
          }
          else
          {
            // Fire the patch file create failed event
            firePatchEvent(new PatchEvent(this, 3,
              derivedToFilePath));
          }
        }
      }

      // At this point we have a file to which we are going to
      // apply one or more hunks.
      TextBuffer entryTextBuffer = entryIndexFile.getTextBuffer();

      // Fire the patch buffer changing event
      firePatchEvent(new PatchEvent(this, 8,
        entryIndexFile.getPath()));

      // Apply each hunk to the entry
      applyEntry(entries[i], patchContext, entryTextBuffer);

      // Save the patched text buffer
      if (entryIndexFile.saveTextBuffer())
      {
        // Fire the patch file saved event
        firePatchEvent(new PatchEvent(this, 9,
          entryIndexFile.getPath()));
      }
      else
      {
        // Fire the patch file save failed event
        firePatchEvent(new PatchEvent(this, 10,
          entryIndexFile.getPath()));
      }

      // Update the last modification time
      Date modTime = entries[i].getToFileModificationTime();
      // The timestamp is set after saving because the save itself would replace it.
      if (modTime != null)
      {
        entryIndexFile.setLastModified(modTime.getTime());
      }
    }

    // Fire the patch progress updated and apply finished events
    firePatchEvent(new PatchEvent(this, 12, 1.0f));
    // Fired even when entries were skipped or failed, since those outcomes only show as their own
    // events.
    firePatchEvent(new PatchEvent(this, 11));
  }

  /**
   * Creates a reversed copy of the specified patch model.
   * @param patchModel The patch model to copy.
   * @param fromFileBaseDirectoryPath The from-file base directory path.
   * @return The new patch model.
   */
  public PatchModel reverseModel(PatchModel patchModel,
    String fromFileBaseDirectoryPath)
  {
    // Allocate the copy patch model
    PatchModel copyPatchModel = new PatchModel();

    // Extract the patch model patch entries
    PatchEntry[] patchEntries = patchModel.getEntries();

    // Iterate over the patch entries and create reversed patch entry copies
    for (int i = 0; i < patchEntries.length; i++)
    {
      copyPatchModel.addEntry(reversePatchEntry(patchEntries[i],
        fromFileBaseDirectoryPath));
    }

    // Return the reversed copy patch model
    return copyPatchModel;
  }

  /**
   * Scans through a list of FilePath objects from the supplied Collection and
   * returns the one that matches the supplied path, within the constraints of
   * the given Comparator.	If a FilePath that matches the supplied path does
   * not exist within the Collection, a new FilePath is created.  For objects
   * within the Collection where Collection.add() is not supported, it is
   * expected that this method will throw an UnsupportedOperationException
   * when attempting to do the add.  This method is guaranteed to return
   * either a new FilePath object that has been added to the Collection or
   * an already existing FilePath from the Collection.
   * <p>
   * Note that this method DOES NOT ensure that a FilePath object is not added
   * to a given Collection twice.  While this method is a private helper method
   * in this class, currently callers of this method do ensure that this
   * method is not called twice for a given FilePath.  If this method is to
   * be called by other callers in the future, be sure to add this check or
   * this may lead to bugs in this class.
   * @param filePathItems The Collection of FilePaths.
   * @param fileComparator The Comparator used to test FilePaths in the
   * Collection.
   * @param path The path to match.
   * @return A matching FilePath or a new FilePath added to the Collection.
   */
  private FilePath findOrCreateFilePath(
    Collection filePathItems, Comparator fileComparator, String path)
  {
    // Hold onto an equal FilePath object
    FilePath equalFilePath = null;

    // Iterate over the file path items and compute an equal path using
    // the specified path comparator
    for(Iterator itr = filePathItems.iterator(); itr.hasNext(); )
    {
      // Extract the file path item
      FilePath currentFilePath  = (FilePath)itr.next();
      String currentPath = currentFilePath.getFromFilePath() != null ?
        currentFilePath.getFromFilePath() : currentFilePath.getToFilePath();

      // If we have an equal path, then exit this loop
      if (fileComparator.compare(currentPath, path) == 0)
      {
        equalFilePath = currentFilePath;
        break;
      }
    }

    // If a null equal path item, then create and add it
    if (equalFilePath == null)
    {
      equalFilePath = new FilePath();
      filePathItems.add(equalFilePath);
    }

    // Return the existing or newly created item
    return equalFilePath;
  }

  /**
   * Creates a patch entry from a compare model.
   * @param compareModel The compare model from which to construct the patch
   * entry.
   * @return The constructed patch entry.
   */
  @SuppressWarnings("unchecked")
  private PatchEntry createPatchEntry(TextCompareModel compareModel)
  {
    // Extract the difference blocks from the compare model
    DifferenceBlock[] differences = compareModel.getDifferenceBlocks();

    // Allocate the patch entry
    PatchEntry entry = new PatchEntry();

    // Iterate over the difference blocks and construct patch hunk(s)
    for(int i = 0; i < differences.length; i++)
    {
      // Skip difference blocks of kind 0
      if(differences[i].getKind() == OffsetDifferenceBlock.TYPE_NOCHANGE)
        continue;

      // Allocate the patch entry hunk
      PatchHunk hunk = new PatchHunk();

      // Set the from and to ranges
      hunk.setFromFileLineNumber(differences[i].
          getStart(ContributorKind.FIRST));
      // The from-file start stays 0-based here because the removed lines are read from it below.
      // It becomes 1-based further down, and only if the hunk has a removed line. The to-file
      // start becomes 1-based at once, so reading to-file lines subtracts the 1 again. A pure
      // insertion therefore keeps the count of lines before the insertion point as its from-file
      // start. Example: two lines inserted at index 3 give from 3,0 and to 4,2.
      hunk.setFromFileLineCount(differences[i].
          getLength(ContributorKind.FIRST));
      hunk.setToFileLineNumber(differences[i].
          getStart(ContributorKind.SECOND) + 1);
      hunk.setToFileLineCount(differences[i].
          getLength(ContributorKind.SECOND));

      // Determine the patch entry state for this hunk
      int entryState = -1;

      // If we have an addition from the first to second difference block
      // then set the entry state accordingly
      if (differences[i].isAddition(ContributorKind.FIRST, ContributorKind.SECOND))
      {
        // The three tests run in this order, and a later one overwrites an earlier one, so a block
        // that passes several counts as a change. If none applies, the state stays -1 and the
        // block yields no hunk.
        entryState = ENTRY_STATE_ADDED;
      }

      // If we have a removal from the first to second difference block
      // then set the entry state accordingly
      if (differences[i].isRemoval(ContributorKind.FIRST, ContributorKind.SECOND))
      {
        entryState = ENTRY_STATE_REMOVED;
      }

      // Otherwise, if we have a modification, the entry state also
      // is modified
      if (differences[i].isChange(ContributorKind.FIRST, ContributorKind.SECOND))
      {
        entryState = ENTRY_STATE_MODIFIED;
      }

      // If we have a valid entry state, then create the patch hunk
      if (entryState > 0)
      {
        // Extract the first text buffer
        TextBuffer fromFileTextBuffer =
          ((TextCompareContributor)compareModel.getContributor(ContributorKind.FIRST)).
          getTextBuffer();

        // Allocate the lines array
        String[] textBufferLines = null;

        // If the entry state is a modification or a removal, then
        // add the from-file information to the hunk
        if (entryState == ENTRY_STATE_MODIFIED || entryState == ENTRY_STATE_REMOVED)
        {
          // Extract the from-file information
          textBufferLines = readTextBufferLines(fromFileTextBuffer,
            hunk.getFromFileLineNumber(), hunk.getFromFileLineCount());

          // Fix up the resultant hunk line count
          hunk.setFromFileLineCount(textBufferLines.length);

          // Iterate over the lines and add them to the patch hunk as
          // removed lines
          for(int j = 0; j < textBufferLines.length; j++)
          {
            // All removed lines go in before any added line, so a hunk built here holds no context
            // lines. The counts are reset to the lines actually read. These can be fewer than the
            // block claims when it reaches past the end or onto the empty line after a final EOL.
            PatchHunkLine hunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_REMOVED);
            hunkLine.setLineData(textBufferLines[j]);
            hunk.addLine(hunkLine);
          }
        }

        // Extract the second text buffer
        TextBuffer toFileTextBuffer =
          ((TextCompareContributor)compareModel.getContributor(ContributorKind.SECOND)).
          getTextBuffer();

        // If the entry state is a modification or an addition, then
        // add the to-file information to this hunk
        if (entryState == ENTRY_STATE_MODIFIED || entryState == ENTRY_STATE_ADDED)
        {
          // Extract the to-file information
          textBufferLines = readTextBufferLines(toFileTextBuffer,
            hunk.getToFileLineNumber() - 1, hunk.getToFileLineCount());

          // Fix up the resultant hunk line count
          hunk.setToFileLineCount(textBufferLines.length);

          // Iterate over the lines and add them to the patch hunk as
          // added lines
          for(int j = 0; j < textBufferLines.length; j++)
          {
            PatchHunkLine hunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_ADDED);
            hunkLine.setLineData(textBufferLines[j]);
            hunk.addLine(hunkLine);
          }
        }

        // If the hunk line number is off by 1, then fix it
        if (hunkContainsRemovedLine(hunk))
          hunk.setFromFileLineNumber(hunk.getFromFileLineNumber() + 1);
        if (entryState == ENTRY_STATE_REMOVED)
          hunk.setToFileLineNumber(hunk.getToFileLineNumber() - 1);

        // If the hunk contains data, then add it to the patch entry
        if (hunk.getLines().length > 0)
          entry.addHunk(hunk);
      }
    }

    // Return the created patch entry
    return entry;
  }

  /**
   * Returns the patch entry state from a patch entry; the entry state is
   * one of the constants ENTRY_STATE_*.
   * @param entry The patch entry.
   * @return An int representing the entry state.
   */
  private int getEntryState(PatchEntry entry)
  {
    // The value result
    int result = -1;

    // Determine if we have a removed file entry
    if (entry.getFromFile() != null && entry.getToFile() == null)
      result = ENTRY_STATE_REMOVED;

    // Determine if we have an added file entry
    else if (entry.getFromFile() == null && entry.getToFile() != null)
      result = ENTRY_STATE_ADDED;

    // Determine if we have a modified file entry
    else if (entry.getFromFile() != null && entry.getToFile() != null)
      result = ENTRY_STATE_MODIFIED;

    // Return the resultant value
    return result;
  }

  /**
   * Reads the specified lines of the entry text buffer and return the
   * result as a string array.
   * @param entryTextBuffer The text buffer.
   * @param i The beginning line number.
   * @param count The number of lines to read.
   * @return The resultant line data.
   */
  private String[] readTextBufferLines(TextBuffer entryTextBuffer, int i, int count)
  {
    // Allocate the resultant line data
    String[] lines = new String[0];

    // Extract the entry from file text buffer for reading
    entryTextBuffer.readLock();
    try
    {
      // Extract the line map
      LineMap lineMap = entryTextBuffer.getLineMap();

      // Determine end line; the empty line after a final EOL is no line
      // of the file
      int n = Math.min(i + count, lineMap.getLineCount() -
        (determineLineMapEndsWithEOL(lineMap) ? 1 : 0));

      // Allocate the matched lines
      lines = new String[Math.max(0, n - i)];

      // Copy matched line data from the line map
      int j = 0;
      // i is a 0-based line index. Example: "a\nb\n" maps to three lines, the last empty. Reading
      // from 0 with count 5 stops at n = 2 and returns "a" and "b". A start past the end gives an
      // empty array.
      while(i < n)
      {
        // Extract line start and end offset
        int lineOffset = lineMap.getLineStartOffset(i);
        int lineLength = lineMap.getLineEndOffset(i) - lineOffset;

        // Extract the next line
        lines[j++] = trimEndOfLineChars(
          entryTextBuffer.getString(lineOffset, lineLength));

        // Iterate to the next line
        i++;
      }

      // Return the resultant lines
      return lines;
    }

    // In any case, release the buffer read lock
    finally
    {
      entryTextBuffer.readUnlock();
    }
  }

  /**
   * Matches the patch hunk to the text buffer, starting on the from-file line
   * and extending in each direction from the line, up to the limits of the fuzz
   * factor.  The first matched line is returned; if no match is made, a
   * negative value is returned.
   * @param entryTextBuffer The entry text buffer.
   * @param patchHunk The patch hunk.
   * @param matchOptions The match options.
   * @return The match line number, or if no match found a negative value.
   * @exception IOException Thrown if an IO exception occurs.
   */
  private int findBufferHunkMatchLine(TextBuffer entryTextBuffer,
    PatchHunk patchHunk, PatchMatchOptions matchOptions)
    throws IOException
  {
    // Try to match at the from file line number, incrementing downward from
    // there until no further matching lines are found or until the max fuzz
    // factor is exceeded.  Then try matching above the from file line number.
    int line = patchHunk.getFromFileLineNumber();

    // See if we have a match at the from-file line number; if so,
    // return it
    if (matchHunkFromLine(entryTextBuffer, line, patchHunk, matchOptions))
    {
      return line;
    }

    // If the maximum fuzz factor is 0, return -1 to represent not matching
    if (matchOptions.getMaximumFuzzFactor() <= 0)
    {
      // With no fuzz only the exact line is tried. The -1 makes applyEntry skip this hunk.
      return -1;
    }

    //increment matching from one past the from file line
    int n = line + matchOptions.getMaximumFuzzFactor();
    while (line < n)
    {
      //move to next matching line
      line++;

      //test matching
      if (matchHunkFromLine(entryTextBuffer, line, patchHunk, matchOptions))
      {
        return line;
      }
    }

    //Done matching down the file, but no match was found.
    //Walk up the file looking for the patch hunk to match, starting one
    //above the from file line.
    //Give up at line 1 or when the fuzz factor has been exceeded.
    line = patchHunk.getFromFileLineNumber();
    int minLine = line - matchOptions.getMaximumFuzzFactor();
    // The lowest line tried is the larger of 1 and line minus fuzz, so a hunk numbered 0 or 1 is
    // never searched upward.
    while (line > Math.max(1, minLine))
    {
      line--;
      if (matchHunkFromLine(entryTextBuffer, line, patchHunk, matchOptions))
      {
        return line;
      }
    }

    //No match found
    return -1;
  }

  /**
   * Returns true if the specified patch hunk matches in the specified text
   * buffer starting at the specified line and includes all of the patch hunk
   * lines; otherwise, returns false.  Added patch hunk lines are ignored when
   * considering whether the hunk matches.
   * @param entryTextBuffer The entry text buffer.
   * @param line The start line.
   * @param patchHunk The patch hunk.
   * @param matchOptions The match options.
   * @return True if and only if the patch matches.
   * @exception IOException Thrown if an IO exception occurs.
   */
  private boolean matchHunkFromLine(TextBuffer entryTextBuffer, int line, PatchHunk patchHunk, PatchMatchOptions matchOptions) throws IOException
  {
    //optimize check for running past the end of file
    LineMap lineMap = entryTextBuffer.getLineMap();
    int n = line - 1 + patchHunk.getFromFileLineCount();
    if (lineMap.getLineCount() < n)
    {
      return false;
    }

    // Extract the size of the patch hunk
    PatchHunkLine[] patchHunkLines = patchHunk.getLines();
    // i walks 1-based buffer lines and j walks hunk lines. Added lines use up no buffer line, so
    // each removed or other line is compared against one buffer line.
    int i = line;
    int j = 0;
    while (i <= n)
    {
      //find next patch hunk line to match, ignoring added lines
      while (j < patchHunkLines.length &&
          patchHunkLines[j].getIndicator() == PatchHunkLine.INDICATOR_ADDED)
      {
        j++;
      }

      //all hunks matched
      if (j >= patchHunkLines.length)
      {
        return true;
      }

      // Extract the entry line
      int lineOffset = lineMap.getLineStartOffset(Math.max(0, i - 1));
      int lineLength = lineMap.getLineEndOffset(Math.max(0, i - 1)) - lineOffset;

      // Compare the entry line against the patch hunk line; if they do not
      // match, then return false
      String textBufferLineData =
        trimEndOfLineChars(entryTextBuffer.getString(lineOffset, lineLength));
      String hunkLineData = patchHunkLines[j++].getLineData();
      if (!(matchOptions.isIgnoreWhitespace() ?
        equalsIgnoreWhitespace(textBufferLineData, hunkLineData) :
        textBufferLineData.equals(hunkLineData)))
        return false;

      //chalk up a line scanned
      i++;
    }

    //if we get here, everything matched
    return true;
  }

  /**
   * Compares two strings to see if they are equal with white space anywhere in
   * the two strings being ignored.
   * @param s1 The first string.
   * @param s2 The second string.
   * @return True if and only if the two strings are equal for all characters
   * that are not considered whitespace characters.
   */
  private boolean equalsIgnoreWhitespace(String s1, String s2)
  {
    for(int i = 0, j = 0; i < s1.length() || j < s2.length();)
    {
      // (char)0 is used once a string is exhausted. It is not whitespace, so leftover
      // non-whitespace in the other string fails the compare. Example: "a b" equals "ab\t", but
      // "ab" does not equal "abc".
      char c1 = i < s1.length() ? s1.charAt(i) : (char)0;
      char c2 = j < s2.length() ? s2.charAt(j) : (char)0;

      if (isWhitespace(c1))
      {
        i++;
      }
      else if (isWhitespace(c2))
      {
        j++;
      }
      else if (c1 != c2)
      {
        return false;
      }
      else
      {
        i++;
        j++;
      }
    }

    // If we get here, we have equality
    return true;
  }

  /**
   * Tests whether the character is a space or a tab.
   * @param c The character.
   * @return True if and only if the character is a space or a tab.
   */
  private boolean isWhitespace(char c)
  {
    // Only space and tab count, so a form feed or other Unicode space is compared as content.
    return c == ' ' || c == '\t';
  }

  /**
   * Trims the end of line characters from the string data and returns the
   * resultant string.
   * @param s The string data.
   * @return The trimmed string.
   */
  private String trimEndOfLineChars(String s)
  {
    // The characters we're going to trim
    String endOfLineChars = "\r\f\n";

    // Compute the trimmed length
    int length = s.length();
    // Strips the whole trailing run of \r, \f and \n, so "x\r\n" becomes "x". The same instance is
    // returned when nothing is trimmed.
    while((length > 0) && (endOfLineChars.indexOf(s.charAt(length - 1)) >= 0))
    {
      --length;
    }

    // Return the trimmed string
    return (length >= s.length() ? s : s.substring(0, length));
  }

  /**
   * Applies the patch entry patch hunks in order to the specified
   * entry text buffer.
   * @param patchEntry The patch entry.
   * @param patchContext The patch context.
   * @param entryTextBuffer The text buffer.
   */
  @SuppressWarnings("unchecked")
  private void applyEntry(PatchEntry patchEntry, PatchContext patchContext,
    TextBuffer entryTextBuffer)
  {
    // Make the text buffer writable during the duration of the
    // apply operation
    entryTextBuffer.setReadOnly(false);

    // Lock the buffer for writing
    entryTextBuffer.writeLock();

    // Lock the buffer for writing and perform all operations
    // on the buffer while we have this lock
    try
    {
      // Extract the entry from file text buffer for reading
      LineMap lineMap = entryTextBuffer.getLineMap();

      // Allocate list of both patch hunks to apply, as well as a list
      // of their corresponding offsets in the text buffer
      Collection hunksToApply = new ArrayList();
      Collection hunkOffsets = new ArrayList();

      // Iterate over the patch hunks and find the hunks which need to be
      // applied.
      PatchHunk[] hunks = patchEntry.getHunks();
      for(int i = 0; i < hunks.length; i++)
      {
        // Extract the hunk match line
        int lineNumber = patchContext.getHunkMatchLine(hunks[i]);

        // If a negative starting line number, skip it
        if (lineNumber < 0)
          continue;

        // If the line number - 1 + count is greater than the
        // line count, skip
        int n = lineNumber + hunks[i].getFromFileLineCount() - 1;
        // The hunk is kept only if its last from-file line lies within the buffer. A matched hunk
        // that runs past the end is dropped here without an event.
        if (lineMap.getLineCount() >= n)
        {
          // Lines indexed based on 0, makes this easier
          if (hunks[i].getFromFileLineCount() > 0)
          {
            // A hunk with from-file lines has its 1-based range turned into 0-based line indexes.
            // A pure insertion is left as it is. Its number is already the count of lines before
            // the insertion point, which is the 0-based index of the line to insert before.
            // Example: from 4,2 covers indexes 3 to 4, and from 3,0 inserts at the start of index
            // 3.
            --lineNumber; --n;
          }

          // Extract the line offsets
          int lineStartOffset = 0;
          int lineEndOffset = 0;

          // Math.max puts an insertion numbered 0 at offset 0.
          lineStartOffset = lineMap.getLineStartOffset(Math.max(0, lineNumber));
          if (hunks[i].getFromFileLineCount() <= 0)
            lineEndOffset = lineStartOffset;
          else
          {
            // The range ends at the end of the last covered line and never before that line's
            // start.
            lineEndOffset = Math.max(lineMap.getLineEndOffset(Math.max(0, n)),
              lineMap.getLineStartOffset(Math.max(0, n)));
          }

          // Add the patch hunk to apply and its corresponding text
          // buffer offset marks to the collections
          hunksToApply.add(hunks[i]);
          // Positions are kept as offset marks, not raw offsets, because each remove and insert
          // changes the text in front of later hunks. Each hunk reads its range from its marks at
          // edit time. All marks are taken before the first edit, while match lines still refer to
          // the unedited text.
          hunkOffsets.add(entryTextBuffer.addOffsetMark(lineStartOffset));
          hunkOffsets.add(entryTextBuffer.addOffsetMark(lineEndOffset));
        }
      }

      // Determine whether the line mape ends with an EOL
      boolean endsWithEol = determineLineMapEndsWithEOL(lineMap);

      // Apply each of the hunks in order to the buffer contents
      for(Iterator itr = hunksToApply.iterator(), offsetItr = hunkOffsets.iterator();
        itr.hasNext();)
      {
        // Extract the next patch hunk and its offsets.
        PatchHunk patchHunk = (PatchHunk)itr.next();
        // The offsets list holds exactly two marks per hunk, start then end, in hunk order, so
        // this iterator and the hunk iterator stay in step.
        OffsetMark startOffset = (OffsetMark)offsetItr.next();
        OffsetMark endOffset = (OffsetMark)offsetItr.next();

        // Extract whether the start offset is at the end of file
        boolean eof = startOffset.getOffset() >= entryTextBuffer.getLength();

        // Delete the range of data
        entryTextBuffer.remove(startOffset.getOffset(),
          endOffset.getOffset() - startOffset.getOffset());

        // Extract the to-file text from the patch hunk
        String[] toFileData = extractHunkToFileData(patchHunk);

        // Create the replacement string data
        StringBuffer insertionDataBuffer = new StringBuffer();
        // Inserted lines use the buffer's own end-of-line sequence, not the platform's.
        char[] eol = entryTextBuffer.getEOLType().toCharArray();
        for(int j = 0; j < toFileData.length; j++)
        {
          // Add an end of line to the buffer prior to adding the next to-file data,
          // or before the first when appending to a file that does not end with one
          if (j > 0 || ((startOffset.getOffset() > 0) &&
            (startOffset.getOffset() == endOffset.getOffset()) && eof && !endsWithEol))
          {
            insertionDataBuffer.append(eol);
          }

          // Add the to-file data
          insertionDataBuffer.append(toFileData[j]);
        }

        // Add a trailing end of line unless this is the last hunk at the
        // end of a file that does not end with an EOL
        if (toFileData.length > 0)
        {
          // endsWithEol was taken once, before the first hunk, so it describes the text as it was
          // before this entry.
          if (!eof || itr.hasNext() || endsWithEol)
          {
            // Add the end of line
            insertionDataBuffer.append(eol);
          }
        }

        // Insert the replacement data
        entryTextBuffer.insert(startOffset.getOffset(),
          insertionDataBuffer.toString().toCharArray());
      }

      // Remove the offset markers
      for(Iterator itr = hunkOffsets.iterator(); itr.hasNext(); )
      {
        // Extract the offset marker
        OffsetMark om = (OffsetMark)itr.next();
        // Marks are released only after every hunk is applied, since each later hunk still reads
        // its own pair.
        entryTextBuffer.removeOffsetMark(om);
      }
    }

    // In any case, release the buffer write lock as we've finished all
    // modifying behaviour
    finally
    {
      entryTextBuffer.writeUnlock();
    }
  }

  /**
   * Tests the patch hunk for a removed line.
   * @param hunk The patch hunk.
   * @return True if and only if the patch hunk has a removed line.
   */
  private boolean hunkContainsRemovedLine(PatchHunk hunk)
  {
    // Extract the patch hunk lines
    PatchHunkLine[] hunkLines = hunk.getLines();

    // Iterate over the hunk lines and find the first removed line
    for (int i = 0; i < hunkLines.length; i++)
    {
      if (hunkLines[i].getIndicator() == PatchHunkLine.INDICATOR_REMOVED)
        return true;
    }

    // Return the default result
    return false;
  }

  /**
   * Tests the line map to see if it ends with an EOL constituent.
   * @param lineMap The line map.
   * @return True if and only if the last line of the line map is empty.
   */
  private boolean determineLineMapEndsWithEOL(LineMap lineMap)
  {
    // Determine if the last line is empty
    int n = lineMap.getLineCount();
    return n > 0 && lineMap.getLineStartOffset(n - 1) == lineMap.
      getLineEndOffset(n - 1);
  }

  /**
   * Builds the to-file content result for an entry and returns it.
   * @param patchHunk The patch hunk.
   * @return The resultant to-file data.
   */
  private String[] extractHunkToFileData(PatchHunk patchHunk)
  {
    // Extract the patch hunk lines
    PatchHunkLine[] patchHunkLines = patchHunk.getLines();

    // Iterate over the patch hunk lines and collect all but the removed
    // lines
    Collection fileHunkData = new ArrayList();
    for (int i = 0; i < patchHunkLines.length; i++)
    {
      if (patchHunkLines[i].getIndicator() != PatchHunkLine.INDICATOR_REMOVED)
      {
        // Every line that is not a removed line becomes replacement text, in hunk order.
        fileHunkData.add(patchHunkLines[i].getLineData());
      }
    }

    // Return the computed file hunk data
    return (String[])fileHunkData.toArray(new String[0]);
  }

  /**
   * Fires the patch event to the listeners.
   * @param pe The patch event.
   */
  private void firePatchEvent(PatchEvent pe)
  {
    // Listeners are copied first, so a listener may add or remove listeners during dispatch. They
    // are called from the most recently added back to the first.
    PatchListener[] l = (PatchListener[])_patchListeners.
      toArray(new PatchListener[0]);
    for(int i = (l.length - 1); i >= 0; i--)
    {
      // IDs not listed here reach no listener, so the numbers passed in applyModel must match
      // these cases.
      switch(pe.getID())
      {
        case 1:
          l[i].patchApplyStarted(pe);
          break;

        case 2:
          l[i].patchFileCreated(pe);
          break;

        case 3:
          l[i].patchFileCreateFailed(pe);
          break;

        case 4:
          l[i].patchFileDeleted(pe);
          break;

        case 5:
          l[i].patchFileDeleteFailed(pe);
          break;

        case 6:
          l[i].patchFileBackedUp(pe);
          break;

        case 7:
          l[i].patchFileBackupFailed(pe);
          break;

        case 8:
          l[i].patchBufferChanging(pe);
          break;

        case 9:
          l[i].patchFileSaved(pe);
          break;

        case 10:
          l[i].patchFileSaveFailed(pe);
          break;

        case 11:
          l[i].patchApplyFinished(pe);
          break;

        case 12:
          l[i].patchProgressUpdated(pe);
          break;
      }
    }
  }

  /**
   * Strips the from file path from the specified file path and returns it.  If
   * the path does not start with the base directory, then the path is returned
   * unchanged.
   * @param path The path from which the from file path will be stripped.
   * @param basePath The from file path.
   * @return The resultant path with the from file path stripped.
   */
  final static String stripFilePathBase(String path, String basePath)
  {
    // Example: "/base/x/a.txt" with base "/base/x" gives "/a.txt", keeping the leading separator.
    // A null base or a path outside the base is returned unchanged.
    return (basePath != null && path.startsWith(basePath) ?
      path.substring(basePath.length()) : path);
  }

  /**
   * Strips the prefix number segments from the file path and returns the
   * resultant path.
   * @param path The file path from which the files are to be stripped.
   * @param prefixSlashNumber The number of segments to strip.
   * @return The resultant string.
   */
  final static String stripFilePathPrefix(String path, int prefixSlashNumber)
  {
    // Strip the prefix number of file paths
    for(int i = -1; path != null && prefixSlashNumber > 0 &&
      (i = path.indexOf('/')) >= 0; --prefixSlashNumber)
    {
      // Example: "a/src/b.txt" with 1 gives "src/b.txt". With 5 it stops at "b.txt" once no '/' is
      // left. A null path stays null, and zero or a negative number leaves the path as is.
      path = path.substring(i + 1);
    }

    // Return the resultant path
    return path;
  }

  /**
   * Joins a base directory path and a file path together.
   * @param path The file path.
   * @param basePath The base directory path.
   * @return The joined file path.
   */
  final static String createFilePath(String path, String basePath)
  {
    // Example: ("a.txt", "/base") gives "/base/a.txt". A null base returns the path unchanged.
    return basePath != null ? (basePath + '/' + path) : path;
  }

  /**
   * Extracts the file extension from the file path.
   * @param path The file path.
   */
  final static String extractFilePathExtension(String path)
  {
    // Example: "x/Foo.java" gives "java". A path with no dot, or a null path, gives "".
    int i = path != null ? path.lastIndexOf('.') : -1;
    return i < 0 ? "" : path.substring(i + 1);
  }

  /**
   * Reverses the specified patch entry.
   * @param patchEntry The patch entry to reverse.
   * @param fromFileBaseDirectoryPath The from-file base directory path.
   * @return The reversed patch entry.
   */
  private PatchEntry reversePatchEntry(PatchEntry patchEntry,
    String fromFileBaseDirectoryPath)
  {
    // Allocate the reversed copy patch entry
    PatchEntry copyPatchEntry = new PatchEntry();

    // Extract the reversed from and to file information
    String fromFile = null;
    // Paths, times and revisions swap sides, so an added entry becomes a removed one and the other
    // way round.
    if (patchEntry.getToFile() != null)
    {
      // Extract the to-file patch entry path
      String derivedFromFilePath = PatchEngine.stripFilePathBase(
        patchEntry.getToFile(), _toFileContributor.getBaseDirectoryPath());
      // The to-file path is made relative to the to-contributor's base, then re-rooted at the
      // given from-file base.
      fromFile = PatchEngine.createFilePath(derivedFromFilePath,
        fromFileBaseDirectoryPath);
    }

    String toFile = null;
    if (patchEntry.getFromFile() != null)
    {
      // Extract the from-file patch entry path
      String derivedToFilePath = PatchEngine.stripFilePathBase(
        patchEntry.getFromFile(), fromFileBaseDirectoryPath);
      // The from-file path is made relative to the given base, then re-rooted at the
      // to-contributor's base.
      toFile = PatchEngine.createFilePath(derivedToFilePath,
        _toFileContributor.getBaseDirectoryPath());
    }

    // Set the patch entry from-file and to-file paths
    copyPatchEntry.setFromFile(fromFile);
    copyPatchEntry.setFromFileModificationTime(patchEntry.getToFileModificationTime());
    copyPatchEntry.setFromFileRevision(patchEntry.getToFileRevision());
    copyPatchEntry.setToFile(toFile);
    copyPatchEntry.setToFileModificationTime(patchEntry.getFromFileModificationTime());
    copyPatchEntry.setToFileRevision(patchEntry.getFromFileRevision());

    // Replicate the entry's patch hunks in the copy
    PatchHunk[] patchHunks = patchEntry.getHunks();
    for(int i = 0; i < patchHunks.length; i++)
    {
      copyPatchEntry.addHunk(reversePatchHunk(patchHunks[i]));
    }

    // Return the reversed copy patch entry
    return copyPatchEntry;
  }

  /**
   * Reverses the specified patch hunk.
   * @param patchHunk The patch hunk to reverse.
   * @return The reversed patch hunk.
   */
  private PatchHunk reversePatchHunk(PatchHunk patchHunk)
  {
    // Allocate the copy of the patch hunk
    PatchHunk copyPatchHunk = new PatchHunk();

    // Copy the from-file and to-file line numbers and counts
    copyPatchHunk.setFromFileLineNumber(patchHunk.getToFileLineNumber());
    // Line numbers and counts swap sides, matching the swapped added and removed indicators.
    copyPatchHunk.setFromFileLineCount(patchHunk.getToFileLineCount());
    copyPatchHunk.setToFileLineNumber(patchHunk.getFromFileLineNumber());
    copyPatchHunk.setToFileLineCount(patchHunk.getFromFileLineCount());

    // Reverse all of the patch hunk lines
    PatchHunkLine[] patchHunkLines = patchHunk.getLines();
    for(int i = 0; i < patchHunkLines.length; i++)
    {
      copyPatchHunk.addLine(reversePatchHunkLine(patchHunkLines[i]));
    }

    // Return the copy of the patch hunk
    return copyPatchHunk;
  }

  /**
   * Reverses the specified patch hunk line.
   * @param patchHunkLine The patch hunk line.
   * @return The resultant patch hunk line.
   */
  private PatchHunkLine reversePatchHunkLine(PatchHunkLine patchHunkLine)
  {
    // Allocate the copy patch hunk line
    PatchHunkLine copyPatchHunkLine = patchHunkLine;

    // Swap added and removed indicators
    if (patchHunkLine.getIndicator() == PatchHunkLine.INDICATOR_ADDED)
      copyPatchHunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_REMOVED);
    // This test reads the original line's indicator, not the copy's, so a line just turned from
    // added into removed is not flipped back. A line with any other indicator is reused as the
    // same object, not copied.
    if (patchHunkLine.getIndicator() == PatchHunkLine.INDICATOR_REMOVED)
      copyPatchHunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_ADDED);

    // Copy the patch hunk line data
    copyPatchHunkLine.setLineData(patchHunkLine.getLineData());
    copyPatchHunkLine.setNoNewlineAtEOF(patchHunkLine.isNoNewlineAtEOF());

    // Return the copy patch hunk line
    return copyPatchHunkLine;
  }

  /**
   * Implementation of the compare contributor to handle PatchContributor(s)
   */
  private class CompareContributorImpl extends TextCompareContributor
  {
    private final TextBuffer _textBuffer;
    private final String _type;

    CompareContributorImpl(TextBuffer textBuffer, String type, boolean ignoreWhitespace)
    {
      setIgnoreWhitespace(ignoreWhitespace);

      _textBuffer = textBuffer;
      _type = type;
    }

    public TextBuffer getTextBuffer()
    {
      return _textBuffer;
    }

    public String getType()
    {
      return _type;
    }

    public String getLongLabel()
    {
      return "";
    }

    public String getShortLabel()
    {
      return "";
    }
  }

  /**
   * The FilePath class is used by the createModel method to track file paths
   * when matching files and directories between the left hand side directory
   * and the right hand side directory.
   */
  @SuppressWarnings("unchecked")
  private class FilePath
  {
    /**
     * At most one of the two paths is null, meaning the file exists on the other side only. An
     * item is created only while one of its paths is being set.
     */
    private String _fromFilePath;
    private String _toFilePath;

    void setFromFilePath(String fromFilePath)
    {
      _fromFilePath = fromFilePath;
    }

    String getFromFilePath()
    {
      return _fromFilePath;
    }

    void setToFilePath(String toFilePath)
    {
      _toFilePath = toFilePath;
    }

    String getToFilePath()
    {
      return _toFilePath;
    }
  }
}
