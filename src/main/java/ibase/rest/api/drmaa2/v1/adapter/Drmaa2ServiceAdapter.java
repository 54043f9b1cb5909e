package ibase.rest.api.drmaa2.v1.adapter;

import ibase.rest.model.drmaa2.v1.Job;
import ibase.rest.model.drmaa2.v1.JobSession;
import ibase.rest.model.drmaa2.v1.JobTemplate;

import java.util.List;
import java.util.Locale;

/**
 * The DRMAA2 operations that the REST API hands to its adapter.
 */
public interface Drmaa2ServiceAdapter {
  
  /**
   * Called before each operation, so the adapter's messages follow the request's language.
   */
  void setLocale(Locale locale);
  
  JobSession createJobSession(String sessionName);
  
  /**
   * Null when no session has the name; the resource answers that with 404.
   */
  JobSession getJobSession(String name);
  
  List<JobSession> getAllJobSessions();
  
  Job runJob(String jobSessionId, JobTemplate jobTemplate);
}
