package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside list of input files; it reports the type INPUT_FILE.
 */
public class InputFileListParameter extends ListParameter<String> {
  
  public InputFileListParameter() {
    super("INPUT_FILE");
  }
}
