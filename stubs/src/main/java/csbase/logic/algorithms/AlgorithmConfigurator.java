package csbase.logic.algorithms;

import csbase.exception.algorithms.ParameterNotFoundException;
import csbase.logic.algorithms.validation.Validation;
import csbase.logic.algorithms.validation.ValidationContext;

/**
 * Stand-in for the outside configurator of an algorithm's parameters.
 */
public abstract class AlgorithmConfigurator {
  
  public abstract String getParameterType(String name) throws ParameterNotFoundException;
  
  public abstract Validation validate(ValidationContext context);
}
