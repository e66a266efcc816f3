package scm;

/**
 * The server answered, but with an error. Not an IOException, so callers can tell it apart from a
 * connection failure.
 */
public class ServerException extends Exception {

  public ServerException(String message) {
    super(message);
  }
}
