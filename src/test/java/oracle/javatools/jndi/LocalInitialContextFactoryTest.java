/*
 * Tests the naming tree reached through InitialContext and the Names helpers. It covers binding
 * with parent creation, lookup by string and CompositeName, rebinding, unbinding, listing,
 * renaming, and LocalContext returning null instead of throwing. A second InitialContext sees the
 * same tree, so each test uses its own top-level name to keep its bindings apart.
 */
package oracle.javatools.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.jupiter.api.Test;

public class LocalInitialContextFactoryTest
{
  @Test
  public void bindLookupUnbind() throws Exception
  {
    InitialContext ic = Names.newInitialContext();

    // Parents "jobs" and "jobs/a" do not exist yet: Names.bind creates them.
    Names.bind(ic, "jobs/a/value", "one");
    // The same binding is reached by a plain string and by a CompositeName.
    assertEquals("one", ic.lookup("jobs/a/value"));
    assertEquals("one", ic.lookup(new CompositeName("jobs/a/value")));
    // Intermediate names bound by Names.bind are contexts.
    assertTrue(ic.lookup("jobs/a") instanceof Context);

    // A second InitialContext sees the same tree; rebinding replaces the value.
    Names.bind(new InitialContext(), "jobs/a/value", "two");
    // Names.lookup is used here and below: it returns null for a missing name where ic.lookup
    // throws.
    assertEquals("two", Names.lookup(ic, "jobs/a/value"));

    Names.unbind(ic, "jobs/a/value");
    assertNull(Names.lookup(ic, "jobs/a/value"));
    assertThrows(NameNotFoundException.class, () -> ic.lookup("jobs/a/value"));
  }

  @Test
  public void bindNeedsExistingParent() throws Exception
  {
    InitialContext ic = Names.newInitialContext();
    // Plain ic.bind does not create parents, so a missing parent raises NameNotFoundException.
    assertThrows(NameNotFoundException.class, () -> ic.bind("missing/parent/x", "v"));
  }

  @Test
  public void listInSubcontext() throws Exception
  {
    InitialContext ic = Names.newInitialContext();
    Names.bind(ic, "listing/apps/deep/x", "v");
    Context apps = (Context) ic.lookup("listing/apps");

    // list("") lists the direct children of "apps", whose only child is "deep".
    assertEquals("deep", Collections.list(apps.list("")).get(0).getName());
    Binding x = Collections.list(apps.listBindings("deep")).get(0);
    // The binding's name is relative to the listed context, so it is "x" and not the full path.
    assertEquals("x=v", x.getName() + "=" + x.getObject());
  }

  @Test
  public void renamedSubcontextKeepsItsBindings() throws Exception
  {
    InitialContext ic = Names.newInitialContext();
    Names.bind(ic, "moving/old/deep/x", "v");
    // Renaming the subcontext moves its whole subtree; the old path no longer resolves.
    ic.rename("moving/old", "moving/new");

    assertEquals("v", ic.lookup("moving/new/deep/x"));
    assertThrows(NameNotFoundException.class, () -> ic.lookup("moving/old/deep/x"));
  }

  @Test
  public void localContextSwallowsErrors()
  {
    LocalContext context = new LocalContext();
    // A missing name yields null rather than an exception.
    assertNull(context.lookup("no/such/name"));
    context.bind("lc-value", "v");
    // A value bound through one LocalContext is visible through a new one.
    assertEquals("v", new LocalContext().lookup("lc-value"));
  }
}
