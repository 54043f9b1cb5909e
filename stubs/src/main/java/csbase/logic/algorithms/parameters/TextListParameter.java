package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside LIST_OF_TEXTS parameter.
 */
public class TextListParameter extends ListParameter<String> {
  
  public TextListParameter() {
    super("LIST_OF_TEXTS");
  }
}
