/*
 * Checks that blankOutComments turns each comment into the same number of spaces: line comments up
 * to their newline, block comments including their inner newline, and an unclosed one up to the
 * end.
 */
package oracle.javatools.parser.plsql;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class PlsqlUtilitiesTest
{
  @Test
  public void blankOutCommentsKeepsOffsets()
  {
    String source = "begin -- note\n  x := 1 /* two\n lines */ + 2;\nend; /* open";
    assertEquals("begin        \n  x := 1                  + 2;\nend;        ",
                 PlsqlUtilities.blankOutComments(source));
  }
}
