package csbase.logic.algorithms.validation;

/**
 * Stand-in for the outside context of a validation: the mode and the project (the user is not needed here).
 */
public class ValidationContext {
  
  private final ValidationMode mode;
  private final Object projectId;
  
  public ValidationContext(ValidationMode mode, Object projectId, String userId) {
    this.mode = mode;
    this.projectId = projectId;
  }
  
  public ValidationMode getMode() {
    return mode;
  }
  
  public Object getProjectId() {
    return projectId;
  }
}
