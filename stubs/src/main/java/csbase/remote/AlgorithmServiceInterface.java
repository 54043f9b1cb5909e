package csbase.remote;

import csbase.logic.algorithms.AlgorithmConfigurator;
import csbase.logic.algorithms.AlgorithmVersionId;

import java.io.IOException;

/**
 * Stand-in for the remote server's algorithm service.
 */
public interface AlgorithmServiceInterface {
  
  AlgorithmConfigurator createAlgorithmConfigurator(String algorithmId,
      AlgorithmVersionId versionId) throws IOException;
}
