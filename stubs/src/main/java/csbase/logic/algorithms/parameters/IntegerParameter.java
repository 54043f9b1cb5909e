package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside INTEGER parameter.
 */
public class IntegerParameter extends SimpleParameter<Integer> {
  
  public IntegerParameter() {
    super("INTEGER");
  }
}
