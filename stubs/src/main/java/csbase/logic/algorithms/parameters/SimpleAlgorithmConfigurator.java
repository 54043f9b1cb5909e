package csbase.logic.algorithms.parameters;

import csbase.exception.algorithms.ParameterNotFoundException;
import csbase.logic.algorithms.AlgorithmConfigurator;
import csbase.logic.algorithms.AlgorithmVersionId;
import csbase.logic.algorithms.validation.Validation;
import csbase.logic.algorithms.validation.ValidationContext;
import csbase.logic.algorithms.validation.ValidationMode;
import csbase.remote.ClientRemoteLocator;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the outside configurator of an algorithm version with named simple parameters.
 */
public class SimpleAlgorithmConfigurator extends AlgorithmConfigurator {
  
  private final String algorithmId;
  private final AlgorithmVersionId versionId;
  private final Map<String, SimpleParameter<?>> parameters;
  
  public SimpleAlgorithmConfigurator(String algorithmId, AlgorithmVersionId versionId,
      Map<String, SimpleParameter<?>> parameters) {
    this.algorithmId = algorithmId;
    this.versionId = versionId;
    this.parameters = parameters;
  }
  
  public SimpleParameter<?> getSimpleParameter(String name) {
    return parameters.get(name);
  }
  
  @Override
  public String getParameterType(String name) throws ParameterNotFoundException {
    SimpleParameter<?> parameter = parameters.get(name);
    if (parameter == null) {
      throw new ParameterNotFoundException("Algorithm " + algorithmId + " has no parameter " + name);
    }
    return parameter.getType();
  }
  
  /**
   * Fails when a parameter has no value and, in FULL mode, when an input file is not in the
   * project's folder.
   */
  @Override
  public Validation validate(ValidationContext context) {
    File project = ClientRemoteLocator.projectService.openProject(context.getProjectId(), false);
    for (SimpleParameter<?> parameter : parameters.values()) {
      if (parameter.getValue() == null) {
        return new Validation(false);
      }
      if (context.getMode() == ValidationMode.FULL && parameter instanceof InputFileParameter) {
        Path root = project.toPath().normalize();
        Path file = root.resolve((String) parameter.getValue()).normalize();
        if (!file.startsWith(root) || !file.toFile().exists()) {
          return new Validation(false);
        }
      }
    }
    return new Validation(true);
  }
  
  @Override
  public String toString() {
    return "algorithm=" + algorithmId + " version=" + versionId + " parameters=" + parameters;
  }
}
