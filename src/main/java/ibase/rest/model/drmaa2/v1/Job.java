/*
 * Bean holding the answer to a job submission: the job's id, owner, submission time and machine,
 * written to JSON through its getters.
 */
package ibase.rest.model.drmaa2.v1;

import java.util.Date;

/**
 * A submitted job, as runJob answers it.
 */
public class Job {
  
  private String jobId;
  private String jobOwner;
  /**
   * With Jackson's default settings a Date is written as a number of milliseconds, as the test
   * checks.
   */
  private Date submissionTime;
  private String submissionMachine;
  
  public String getJobId() {
    return jobId;
  }
  
  public void setJobId(String jobId) {
    this.jobId = jobId;
  }
  
  public String getJobOwner() {
    return jobOwner;
  }
  
  public void setJobOwner(String jobOwner) {
    this.jobOwner = jobOwner;
  }
  
  public Date getSubmissionTime() {
    return submissionTime;
  }
  
  public void setSubmissionTime(Date submissionTime) {
    this.submissionTime = submissionTime;
  }
  
  public String getSubmissionMachine() {
    return submissionMachine;
  }
  
  public void setSubmissionMachine(String submissionMachine) {
    this.submissionMachine = submissionMachine;
  }
}
