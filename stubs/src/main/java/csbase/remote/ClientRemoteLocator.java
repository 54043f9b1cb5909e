package csbase.remote;

import java.io.File;

/**
 * Stand-in for the locator of the remote server's services: all four are one in-process
 * LocalServer reading the folder that the system property server.dir names (stubs/server).
 */
public class ClientRemoteLocator {
  
  private static final LocalServer server =
      new LocalServer(new File(System.getProperty("server.dir", "stubs/server")));
  
  public static AdministrationServiceInterface administrationService = server;
  public static ProjectServiceInterface projectService = server;
  public static AlgorithmServiceInterface algorithmService = server;
  public static SchedulerServiceInterface schedulerService = server;
}
