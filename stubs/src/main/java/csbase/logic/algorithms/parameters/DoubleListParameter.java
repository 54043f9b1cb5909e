package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside LIST_OF_DOUBLES parameter.
 */
public class DoubleListParameter extends ListParameter<Double> {
  
  public DoubleListParameter() {
    super("LIST_OF_DOUBLES");
  }
}
