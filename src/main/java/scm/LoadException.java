package scm;

/**
 * A load that failed; the message is meant to be shown to the user.
 */
public class LoadException extends Exception {

  public LoadException(String message, Throwable cause) {
    super(message, cause);
  }
}
