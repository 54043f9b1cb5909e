package ibase.rest.model.drmaa2.v1;

import java.io.Serializable;

/**
 * A named job session; kept in the adapter's persistent map.
 */
public class JobSession implements Serializable {
  
  /**
   * Changing this makes sessions saved earlier fail to load from their file.
   */
  private static final long serialVersionUID = 1L;
  
  private String sessionName;
  
  public String getSessionName() {
    return sessionName;
  }
  
  public void setSessionName(String sessionName) {
    this.sessionName = sessionName;
  }
}
