/*
 * Maps HTTP calls under /jobsessions to the DRMAA2 adapter and answers in JSON. Each method first
 * calls adapter(), which sets the request's language on the injected adapter so that its error
 * messages follow Accept-Language. It then passes its parameters on and returns what the adapter
 * returns.
 */
package ibase.rest.api.drmaa2.v1;

import ibase.rest.api.drmaa2.v1.adapter.Drmaa2ServiceAdapter;
import ibase.rest.model.drmaa2.v1.Job;
import ibase.rest.model.drmaa2.v1.JobSession;
import ibase.rest.model.drmaa2.v1.JobTemplate;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.List;
import java.util.Locale;

/**
 * The DRMAA2 job sessions and jobs over HTTP, each call handed to the injected adapter.
 */
@Path("jobsessions")
@Produces(MediaType.APPLICATION_JSON)
public class JobSessionsResource {
  
  /**
   * Supplied by the binding that Drmaa2Server.start registers.
   */
  @Inject
  private Drmaa2ServiceAdapter adapter;
  
  @Context
  private HttpHeaders headers;
  
  /**
   * Sets the request's first Accept-Language (the JVM's default when it names none) on the adapter.
   */
  private Drmaa2ServiceAdapter adapter() {
    List<Locale> languages = headers.getAcceptableLanguages();
    Locale locale = languages.isEmpty() ? Locale.getDefault() : languages.get(0);
    // JAX-RS sorts the languages by quality, so "pt-BR, en" picks pt-BR; a wildcard
    // Accept-Language is reported with the language "*" and falls back to the JVM default.
    adapter.setLocale("*".equals(locale.getLanguage()) ? Locale.getDefault() : locale);
    return adapter;
  }
  
  @POST
  public JobSession createJobSession(@QueryParam("sessionName") String sessionName) {
    // A missing sessionName query parameter arrives as null; the test shows that the adapter then
    // makes a name beginning with the user and "@".
    return adapter().createJobSession(sessionName);
  }
  
  @GET
  public List<JobSession> getAllJobSessions() {
    return adapter().getAllJobSessions();
  }
  
  @GET
  @Path("{sessionName}")
  public JobSession getJobSession(@PathParam("sessionName") String sessionName) {
    JobSession jobSession = adapter().getJobSession(sessionName);
    if (jobSession == null) {
      // A null from the adapter becomes a 404 answer.
      throw new NotFoundException();
    }
    return jobSession;
  }
  
  @POST
  @Path("{jobSessionId}/jobs")
  @Consumes(MediaType.APPLICATION_JSON)
  public Job runJob(@PathParam("jobSessionId") String jobSessionId, JobTemplate jobTemplate) {
    // The JSON body is read into JobTemplate by the configured ObjectMapper; the test shows that
    // an empty body is refused as a missing template.
    return adapter().runJob(jobSessionId, jobTemplate);
  }
}
