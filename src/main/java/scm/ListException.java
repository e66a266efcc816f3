package scm;

/**
 * A page of a list that could not be loaded.
 */
public class ListException extends LoadException {

  public ListException(String message, Throwable cause) {
    super(message, cause);
  }
}
