package csbase.logic.algorithms;

/**
 * Stand-in for the outside algorithm version: a "major.minor.patch" text.
 */
public class AlgorithmVersionId {
  
  private final String text;
  
  private AlgorithmVersionId(String text) {
    this.text = text;
  }
  
  /**
   * The version that the text names, or null when the text is not "major.minor.patch".
   */
  public static AlgorithmVersionId create(String text) {
    return text.matches("\\d+\\.\\d+\\.\\d+") ? new AlgorithmVersionId(text) : null;
  }
  
  @Override
  public String toString() {
    return text;
  }
}
