package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside LIST_OF_INTEGERS parameter.
 */
public class IntegerListParameter extends ListParameter<Integer> {
  
  public IntegerListParameter() {
    super("LIST_OF_INTEGERS");
  }
}
