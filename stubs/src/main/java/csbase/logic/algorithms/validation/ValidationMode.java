package csbase.logic.algorithms.validation;

/**
 * Stand-in for the outside validation modes: FULL also checks the input files in the project.
 */
public enum ValidationMode {
  FULL
}
