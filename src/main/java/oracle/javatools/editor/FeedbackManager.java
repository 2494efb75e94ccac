package oracle.javatools.editor;

/**
 * Marks the object that reports editor feedback, such as status messages.
 */
public interface FeedbackManager
{
}
