package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside list of output files; it reports the type OUTPUT_FILE.
 */
public class OutputFileListParameter extends ListParameter<String> {
  
  public OutputFileListParameter() {
    super("OUTPUT_FILE");
  }
}
