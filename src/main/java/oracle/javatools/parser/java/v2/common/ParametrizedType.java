/*
 * Declares an empty package-private abstract class with no members.
 */
package oracle.javatools.parser.java.v2.common;

abstract class ParametrizedType {
}
