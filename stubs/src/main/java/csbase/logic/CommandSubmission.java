package csbase.logic;

import csbase.logic.algorithms.AlgorithmConfigurator;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside command submission: keeps what it is given and tells it in toString.
 */
public class CommandSubmission {
  
  private final AlgorithmConfigurator configurator;
  private final Object projectId;
  private final Map<String, String> extraInfo = new LinkedHashMap<>();
  private String description;
  private Priority priority;
  private String[] emailList;
  private boolean mailAtEnd;
  private String machine;
  
  public CommandSubmission(AlgorithmConfigurator configurator, Object projectId) {
    this.configurator = configurator;
    this.projectId = projectId;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public void setPriority(Priority priority) {
    this.priority = priority;
  }
  
  public void setEmailList(String[] emailList) {
    this.emailList = emailList;
  }
  
  public void setMailAtEnd(boolean mailAtEnd) {
    this.mailAtEnd = mailAtEnd;
  }
  
  /**
   * Runs the command on the one machine given.
   */
  public void configureSimpleExecution(String machine) {
    this.machine = machine;
  }
  
  public String getExecutionMachine() {
    return machine;
  }
  
  public void addExtraInfo(String key, String value) {
    extraInfo.put(key, value);
  }
  
  @Override
  public String toString() {
    return String.format("project=%s %s description=%s priority=%s emails=%s mailAtEnd=%s extraInfo=%s",
        projectId, configurator, description, priority, Arrays.toString(emailList), mailAtEnd,
        extraInfo);
  }
}
