package oracle.javatools.compare.view.wedge;

import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;

/**
 * A tool-tip provider, which shows a tool-tip for both panes of
 * the compare view. A difference block is passed in so the
 * user can see exactly what the user is hovering over at this time.
 *
 * @category custom
 */
public interface WedgeToolTipProvider
{
  /**
   * Use this to specify color information.  Something like:
   * <BR><BR>
   * String firstBegin =
   *     diffBlock.getProperty(Block.COLOR) == Block.DELETE_COLOR ?
   *       "<B><FONT COLOR=#000000>" :
   *       "<B><FONT COLOR=#B10000>";
   *  String firstEnd =
   *       diffBlock.getProperty(Block.COLOR) == Block.DELETE_COLOR ?
   *       "</FONT></B>" :
   *       "</B></FONT>";
   *<BR><BR>
   *  And subtitute firstBegin and firstEnd into the tooltip as
   *  appropriate.
   *<BR><BR>
   * If contributor is first, then getToolTipText is called when the
   * the mouse hovers over the left edit pane.
   *
   * @param contributor the kind of contributor
   * @param diffBlock the block of differences.
   *
   * @return the block's tool tip
   */
  public String getToolTipText(ContributorKind contributor,
                         DifferenceBlock diffBlock);
}
