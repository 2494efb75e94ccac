package oracle.javatools.compare.algorithm.text;

import java.util.ArrayList;
import java.util.Collection;

import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;

/**
 * InlineCompareModel creates a model for performing inline comparisions.
 * This is done by running a regular text compare on the lines in
 * a <tt>DifferenceBlock</tt> against those in the other.
 *
 * <p>A special case is when the two blocks have the same number of lines.
 * In this case, all we have to do is run regular comparisions across the
 * individual lines.
 */
public final class InlineCompareModel
{
  private Collection _matchedLines;

  /**
   * buildModel builds an inline comparison model.  This should only be called
   * on a DifferenceBlock that has differences on both ends.
   */
  public static InlineCompareModel buildModel(TextCompareModel model, DifferenceBlock selectedBlock)
    throws CompareFailedException
  {
    InlineCompareModel inlineModel = new InlineCompareModel();
    // A block with equal lengths on both sides, including zero on both, takes the trivial path;
    // any other shape is matched line by line.
    if(selectedBlock.getLength(ContributorKind.FIRST) ==
      selectedBlock.getLength(ContributorKind.SECOND))
    inlineModel.buildTrivialModel(model,selectedBlock);
    else inlineModel.buildLineMatchedModel(model,selectedBlock);
    return inlineModel;
  }

  /**
   * buildLineMatchedModel builds a model in the case that our difference block
   * does not contain the same number of lines.
   *
   * As such, we must perform matching between the lines in the first and second.
   * The algorithm we follow is a naive order-dependant match.  We match the
   * first line of the first input to the first matching line in the second,
   * skipping any lines we see in between.  If we don't match at all, the line is
   * dropped.
   */
  private void buildLineMatchedModel(TextCompareModel model, DifferenceBlock selectedBlock)
    throws CompareFailedException
  {
    int firstLine = selectedBlock.getStart(ContributorKind.FIRST);
    int secondLine = selectedBlock.getStart(ContributorKind.SECOND);
    // Exclusive end of the second side's line range; it stays fixed while secondLine advances past
    // each match.
    int secondEnd = secondLine+selectedBlock.getLength(ContributorKind.SECOND);

    _matchedLines = new ArrayList();
    // The loop bound is re-read on every pass but depends only on the block, so it spans exactly
    // the first side's lines.
    for(int i = firstLine;
      i < firstLine+selectedBlock.getLength(ContributorKind.FIRST); i++)
    {
      MatchedLine match = null;
      for(int j = secondLine;
        j < secondEnd; j++)
      {
        // The first acceptable partner wins, even if a later line would match better; lines
        // skipped here can never be matched afterwards.
        if((match = findMatch(model,i,j)) != null)
        {
          _matchedLines.add(match);
          // Restart the next search after the matched line so matches stay in order and no
          // second-side line is used twice.
          secondLine = j+1;
          break;
        }
      }
    }
  }

  /**
   * findMatch runs a regular comparison between two lines, and returns
   * a non-null match if those two lines are deemed to be "equivalent" enough.
   * The criteria is that less than 50% of each line can consist
   * of differences.
   */
  private MatchedLine findMatch(TextCompareModel model, int firstLine, int secondLine)
    throws CompareFailedException
  {
    TextCompareAlgorithm algorithm = new TextCompareAlgorithm();
    TextLineContributor firstContrib = createContributor(model,ContributorKind.FIRST,firstLine);
    TextLineContributor secondContrib = createContributor(model,ContributorKind.SECOND,secondLine);
    // Empty lines are never matched, which also keeps the percentage division below from dividing
    // by zero.
    if((firstContrib.getLength() > 0) &&
       (secondContrib.getLength() > 0))
    {
      TextCompareModel tcm = (TextCompareModel)algorithm.compare(firstContrib,secondContrib);

      int firstDiffSize = 0;
      int secondDiffSize = 0;
      DifferenceBlock[] diffs = tcm.getDifferenceBlocks();
      for(int i = 0; i < diffs.length; i++)
      {
        DifferenceBlock block = diffs[i];
        // Block lengths here count characters, because the contributors are single lines compared
        // per character.
        firstDiffSize += block.getLength(ContributorKind.FIRST);
        secondDiffSize += block.getLength(ContributorKind.SECOND);
      }

      // Example: 4 differing characters in a 10 character line gives 0.4, which passes; 5 of 10
      // gives 0.5 and rejects the pair.
      double firstPct = (double)firstDiffSize/firstContrib.getLength();
      double secondPct = (double)secondDiffSize/secondContrib.getLength();
      if((firstPct >= .50) ||
         (secondPct >= .50))
        return null;

      // The per-character difference blocks are kept so callers can highlight within the line.
      return new MatchedLine(firstLine,secondLine,diffs);
    } else return null;
  }

  /**
   * buildTrivialModel builds a model in the case that the DifferenceBlock
   * has the same number of lines on each side.  In this case, all we have
   * to do is line things up an compare.  We return a model even if there
   * are no differences in the blocks themselves.
   */
  private void buildTrivialModel(TextCompareModel model, DifferenceBlock selectedBlock)
    throws CompareFailedException
  {
    int firstStart = selectedBlock.getStart(ContributorKind.FIRST);
    int secondStart = selectedBlock.getStart(ContributorKind.SECOND);
    TextCompareAlgorithm algorithm = new TextCompareAlgorithm();
    _matchedLines = new ArrayList();
    // Both sides have the same length here, so the first side's length bounds the walk over both.
    for(int i = 0; i < selectedBlock.getLength(ContributorKind.FIRST); i++)
    {
      int firstLine = firstStart + i;
      int secondLine = secondStart + i;
      TextLineContributor firstContrib = createContributor(model,ContributorKind.FIRST,firstLine);
      TextLineContributor secondContrib = createContributor(model,ContributorKind.SECOND,secondLine);
      // Pairs where either line is empty are left out, so the collection can hold fewer entries
      // than the block has lines.
      if((firstContrib.getLength() > 0) &&
         (secondContrib.getLength() > 0))
      {
        TextCompareModel tcm = (TextCompareModel)algorithm.compare(firstContrib,secondContrib);
        _matchedLines.add(new MatchedLine(firstLine,secondLine,tcm.getDifferenceBlocks()));
      }
    }
  }

  private TextLineContributor createContributor(TextCompareModel model, ContributorKind contributor, int line)
  {
    // Throws ClassCastException if the model's contributor is not a TextCompareContributor.
    return new TextLineContributor((TextCompareContributor)model.getContributor(contributor),line);
  }

  public Collection getMatchedLines()
  {
    // Null until buildModel has run one of the build methods.
    return _matchedLines;
  }

  /**
   * MatchedLine represents a pair of lines in an input source (based on the ContributorKind).
   * It serves to indicate the association between these two lines, as well as the local
   * differences.
   */
  public static class MatchedLine
  {
    private int _firstContributorLine;
    private int _secondContributorLine;
    private DifferenceBlock[] _differences;

    MatchedLine(int firstLine, int secondLine, DifferenceBlock[] diffs)
    {
      _firstContributorLine = firstLine;
      _secondContributorLine = secondLine;
      _differences = diffs;
    }

    public int getLine(ContributorKind contributor)
    {
      // Any kind other than FIRST, including ANCESTOR, yields the second line.
      if(contributor == ContributorKind.FIRST)
        return _firstContributorLine;
      else return _secondContributorLine;
    }

    public DifferenceBlock[] getDifferences()
    {
      return _differences;
    }
  }
}
