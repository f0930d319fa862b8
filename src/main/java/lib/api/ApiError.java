package lib.api;

/**
 * The server answered a request with an error status. Unchecked.
 */
public class ApiError extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ApiError(String message) {
    super(message);
  }
}
