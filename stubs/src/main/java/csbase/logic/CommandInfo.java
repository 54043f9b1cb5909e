package csbase.logic;

/**
 * Stand-in for the outside record of a submitted command.
 */
public class CommandInfo {
  
  private final String id;
  private final String sgaName;
  
  public CommandInfo(String id, String sgaName) {
    this.id = id;
    this.sgaName = sgaName;
  }
  
  public String getId() {
    return id;
  }
  
  public String getSGAName() {
    return sgaName;
  }
}
