package ibase.common;

/**
 * Stand-in for the sign-in of the service, which is not rebuilt here: the current user is the
 * JVM's user.name system property (start the service with -Duser.name=alice to act for alice).
 */
public class ServiceAdapter {
  
  /**
   * Read on each call, so a later System.setProperty changes the user at once.
   */
  public static String getCurrentUser() {
    return System.getProperty("user.name");
  }
}
