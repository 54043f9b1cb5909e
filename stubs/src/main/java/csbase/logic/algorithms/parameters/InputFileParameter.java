package csbase.logic.algorithms.parameters;

/**
 * Stand-in for the outside INPUT_FILE parameter: a path inside the project, "." for the project itself.
 */
public class InputFileParameter extends SimpleParameter<String> {
  
  public InputFileParameter() {
    super("INPUT_FILE");
  }
  
  public void setValueAsText(String path) {
    setValue(path);
  }
}
