package lib.util;

/**
 * A request that got no answer: the connection failed or the request was cancelled. Unchecked.
 */
public class ApiException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ApiException(String message) {
    super(message);
  }

  public ApiException(Throwable cause) {
    super(cause);
  }
}
