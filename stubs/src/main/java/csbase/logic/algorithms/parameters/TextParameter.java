package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside TEXT parameter.
 */
public class TextParameter extends SimpleParameter<String> {
  
  public TextParameter() {
    super("TEXT");
  }
}
