package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside DOUBLE parameter.
 */
public class DoubleParameter extends SimpleParameter<Double> {
  
  public DoubleParameter() {
    super("DOUBLE");
  }
}
