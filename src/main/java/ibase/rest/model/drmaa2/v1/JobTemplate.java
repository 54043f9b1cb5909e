/*
 * Bean that Jackson fills from the JSON body of a job submission. The untyped fields keep whatever
 * JSON shape was sent, so the adapter must check and convert them. The other fields are read as
 * typed values and stay null when absent.
 */
package ibase.rest.model.drmaa2.v1;

import java.util.List;

/**
 * The job to run: remoteCommand, args and extraProperties are JSON objects read untyped.
 */
public class JobTemplate {
  
  /**
   * A JSON object here arrives as a Map and its arrays arrive as Java arrays, by the
   * ObjectMapper's setting; a JSON string stays a String, which the test shows is refused.
   */
  private Object remoteCommand;
  private Object args;
  private String description;
  /**
   * Integer rather than int, so an absent priority stays null instead of becoming 0; the test
   * shows that both null and 5 are refused as out of range.
   */
  private Integer priority;
  private List<String> email;
  private Boolean emailOnTerminated;
  private List<String> candidateMachines;
  private Object extraProperties;
  
  public Object getRemoteCommand() {
    return remoteCommand;
  }
  
  public void setRemoteCommand(Object remoteCommand) {
    this.remoteCommand = remoteCommand;
  }
  
  public Object getArgs() {
    return args;
  }
  
  public void setArgs(Object args) {
    this.args = args;
  }
  
  public String getDescription() {
    return description;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public Integer getPriority() {
    return priority;
  }
  
  public void setPriority(Integer priority) {
    this.priority = priority;
  }
  
  public List<String> getEmail() {
    return email;
  }
  
  public void setEmail(List<String> email) {
    this.email = email;
  }
  
  public Boolean getEmailOnTerminated() {
    return emailOnTerminated;
  }
  
  public void setEmailOnTerminated(Boolean emailOnTerminated) {
    this.emailOnTerminated = emailOnTerminated;
  }
  
  public List<String> getCandidateMachines() {
    return candidateMachines;
  }
  
  public void setCandidateMachines(List<String> candidateMachines) {
    this.candidateMachines = candidateMachines;
  }
  
  public Object getExtraProperties() {
    return extraProperties;
  }
  
  public void setExtraProperties(Object extraProperties) {
    this.extraProperties = extraProperties;
  }
}
