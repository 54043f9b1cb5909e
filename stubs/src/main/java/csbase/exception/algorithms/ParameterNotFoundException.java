package csbase.exception.algorithms;

/**
 * Stand-in for the outside exception of a parameter name that the algorithm lacks.
 */
public class ParameterNotFoundException extends Exception {
  
  private static final long serialVersionUID = 1L;
  
  public ParameterNotFoundException(String message) {
    super(message);
  }
}
