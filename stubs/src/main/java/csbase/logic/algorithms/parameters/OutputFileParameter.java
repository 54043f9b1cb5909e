package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside OUTPUT_FILE parameter: a path inside the project, "." for the project itself.
 */
public class OutputFileParameter extends SimpleParameter<String> {
  
  public OutputFileParameter() {
    super("OUTPUT_FILE");
  }
  
  public void setValueAsText(String path) {
    setValue(path);
  }
}
