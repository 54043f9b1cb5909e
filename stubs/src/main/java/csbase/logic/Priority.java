package csbase.logic;

/**
 * Stand-in for the outside scheduling priority levels, lowest first.
 */
public enum Priority {
  LOWEST, LOW, NORMAL, HIGH, HIGHEST
}
