/*
 * A type that is also a member, adding a static flag.
 */
package oracle.javatools.parser.java.v2.model;

public interface JavaClass extends JavaType, JavaMember
{
  boolean isStatic();
}
