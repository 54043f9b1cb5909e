package ibase.exception;

/**
 * A failure of the service, answered as status 500 with its message.
 */
public class InternalServiceException extends RuntimeException {
  
  private static final long serialVersionUID = 1L;
  
  public InternalServiceException(String message) {
    super(message);
  }
  
  /**
   * Keeps the cause's message, so a wrapped error reads as the error itself.
   */
  public InternalServiceException(Throwable cause) {
    // A null cause throws NullPointerException here; a cause without a message gives a null
    // message.
    super(cause.getMessage(), cause);
  }
}
