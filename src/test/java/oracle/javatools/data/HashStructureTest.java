/*
 * Exercises HashStructure with slash-separated typed paths, placeholders left by defaulted reads,
 * dirty tracking, change events, deep copy, and replay of a batch onto the copy. The root's
 * listener flattens each event's ChangeInfo details into one list, and the later assertions index
 * into that list.
 */
package oracle.javatools.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class HashStructureTest
{
  @Test
  public void typedPathsPlaceholdersCopyAndChanges()
  {
    HashStructure root = HashStructure.newInstance();
    List changes = new ArrayList();
    root.addStructureChangeListener(e -> {
      ChangeInfo[] details = e.getChangeDetails();
      for (int i = 0; i < details.length; i++)
        changes.add(details[i]);
    });

    // Reading a missing key with a default returns the default and leaves only a placeholder, so
    // the root is still clean afterwards.
    assertEquals(5, root.getInt("editor/tabSize", 5));
    assertEquals(HashStructure.PLACEHOLDER, root.keyStatus("editor/tabSize"));
    assertFalse(root.isDirty());

    root.putInt("editor/tabSize", 4);
    root.putBoolean("editor/wrap", true);
    root.getOrCreateListStructure("editor/recent").add("a.txt");
    assertTrue(root.isDirty());
    assertEquals(4, root.getInt("editor/tabSize"));
    assertTrue(root.getHashStructure("editor").getBoolean("wrap"));
    assertEquals("a.txt", root.getListStructure("editor/recent").get(0));
    // placeholders "editor" and "editor/tabSize", then the modification
    ChangeInfo modified = (ChangeInfo)changes.get(2);
    assertEquals("editor/tabSize", modified.getPropertyName());
    assertEquals(0, modified.getChangeType());
    assertEquals("5", modified.getOldValue());
    assertEquals("editor/recent/0", ((ChangeInfo)changes.get(changes.size() - 1)).getPropertyName());

    HashStructure copy = root.copyTo(null);
    assertEquals(root, copy);

    changes.clear();
    // The batch yields exactly three change details for its three operations, so the two puts of
    // "editor/font" are reported separately.
    root.applyBatchChanges(() -> {
      root.putString("editor/font", "Mono");
      root.remove("editor/wrap");
      root.putString("editor/font", "Serif");
    });
    assertEquals(3, changes.size());

    // Replaying the details recorded on root must make the copy equal to root again.
    copy.applyChanges((ChangeInfo[])changes.toArray(new ChangeInfo[0]));
    assertEquals("Serif", copy.getString("editor/font"));
    assertFalse(copy.containsKey("editor/wrap"));
    assertEquals(root, copy);

    root.markDirty(false);
    assertFalse(root.getHashStructure("editor").isDirty());
  }

  @Test
  public void listRefusesUnsupportedValueType()
  {
    ListStructure list = HashStructure.newInstance().getOrCreateListStructure("l");
    assertThrows(IllegalArgumentException.class, () -> list.add(new Object()));
    assertEquals(0, list.size());
  }
}
