package csbase.logic.algorithms.validation;

/**
 * Stand-in for the outside result of a configurator's validation.
 */
public class Validation {
  
  private final boolean wellSucceeded;
  
  public Validation(boolean wellSucceeded) {
    this.wellSucceeded = wellSucceeded;
  }
  
  public boolean isWellSucceeded() {
    return wellSucceeded;
  }
}
