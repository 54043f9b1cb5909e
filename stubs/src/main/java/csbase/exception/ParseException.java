package csbase.exception;

/**
 * Stand-in for the outside exception of a text that can't be read as a value.
 */
public class ParseException extends Exception {
  
  private static final long serialVersionUID = 1L;
  
  public ParseException(String message) {
    super(message);
  }
}
