package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside BOOLEAN parameter.
 */
public class BooleanParameter extends SimpleParameter<Boolean> {
  
  public BooleanParameter() {
    super("BOOLEAN");
  }
}
