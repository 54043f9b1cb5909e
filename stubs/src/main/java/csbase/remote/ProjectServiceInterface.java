package csbase.remote;

import java.io.File;

/**
 * Stand-in for the remote server's project service.
 */
public interface ProjectServiceInterface {
  
  /**
   * The project's folder, or null when there is no such project.
   */
  File openProject(Object projectId, boolean notify);
  
  boolean userCanWrite(Object projectId, String userId);
}
