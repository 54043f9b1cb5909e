/*
 * Serves the DRMAA2 REST operations on top of the CSBase remote services: job sessions are named
 * records kept in a disk-backed map, and jobs are run by turning a job template into a command
 * submission for the scheduler. The session map is created lazily on first use and shared by
 * createJobSession, getJobSession and getAllJobSessions. runJob first builds a
 * JobTemplateValidator, whose constructor does every check and yields the algorithm configurator
 * and project id. It then copies the remaining template fields onto the submission, submits it,
 * and builds the Job reply from the returned command info. Error messages are translated with the
 * administration service's current locale.
 */
package ibase.rest.adapter.drmaa2.v1;

import csbase.logic.CommandInfo;
import csbase.logic.CommandSubmission;
import csbase.logic.Priority;
import csbase.logic.algorithms.AlgorithmConfigurator;
import csbase.remote.ClientRemoteLocator;
import csbase.remote.SchedulerServiceInterface;

import ibase.common.ServiceAdapter;
import ibase.common.ServiceUtil;
import ibase.exception.InternalServiceException;
import ibase.rest.api.drmaa2.v1.adapter.Drmaa2ServiceAdapter;
import ibase.rest.model.drmaa2.v1.Job;
import ibase.rest.model.drmaa2.v1.JobSession;
import ibase.rest.model.drmaa2.v1.JobTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import tecgraf.javautils.core.timestamp.TStamp32;

public class CSBaseDrmaa2ServiceAdapter implements Drmaa2ServiceAdapter {
  
  /**
   * Base name of the bundle holding this adapter's error messages, loaded through this class's own
   * class loader.
   */
  public static final String RESOURCE_BUNDLE = "CSBaseDrmaa2ServiceAdapter";
  
  private PersistentMap<String, JobSession> jobSessions;
  
  /**
   * Synchronized so that concurrent first calls create a single map over "jobsessions.dat"; every
   * later call returns that same instance.
   */
  private synchronized PersistentMap<String, JobSession> getJobSessionsMap() {
    if (jobSessions == null) {
      jobSessions = new PersistentMap<String, JobSession>("jobsessions.dat");
    }
    
    return jobSessions;
  }
  
  private boolean isUnique(String sessionName) {
      return !getJobSessionsMap().containsKey(sessionName);
  }
  
  /**
   * For user u1 this gives "u1@" followed by the TStamp32 text of the current time.
   */
  private String generateUniqueSessionName(String userId) {
    // gera um nome a partir do usuario e do tempo atual
    return String.format("%s@%s", userId, new TStamp32().toString());
  }
  
  private ResourceBundle getBundle(Locale locale) {
    return ResourceBundle.getBundle(RESOURCE_BUNDLE, locale, this.getClass().getClassLoader());
  }
  
  @Override
  public void setLocale(Locale locale) {
    ClientRemoteLocator.administrationService.setLocale(locale);
  }
    
  // Control Interface
  @Override
  public JobSession createJobSession(String sessionName) {
      // A name given by the caller that is already in the map is rejected; a null name skips this
      // check and gets a generated name below.
      if (sessionName != null && !isUnique(sessionName)) {
          String message = ServiceUtil.getTranslator(getBundle(ClientRemoteLocator.administrationService.getCurrentLocale())).
          		message("createJobSession.name.exists.error",  new String[] {sessionName});
          throw new InternalServiceException(message);
      }
      
      // recupera o usuario corrente
      String currentUser = ServiceAdapter.getCurrentUser();
      
      sessionName = (sessionName == null) ? generateUniqueSessionName(currentUser) : sessionName;
      
      JobSession jobSession = new JobSession();
      jobSession.setSessionName(sessionName);
      // put on the PersistentMap also saves the whole map, so the new session survives a restart.
      getJobSessionsMap().put(sessionName, jobSession);
      return jobSession;
  }
  
  @Override
  public JobSession getJobSession(String name) {
    return getJobSessionsMap().get(name);
  }
  
  @Override
  public List<JobSession> getAllJobSessions() {
    // Copies the values into a new list, so the caller gets a snapshot rather than a view of the
    // stored map.
    return new ArrayList<JobSession>(getJobSessionsMap().values());
  }
  
  // Remote Command Interface
  @Override
  public Job runJob(String jobSessionId, JobTemplate jobTemplate) {
    if (jobTemplate == null) {
        String message = ServiceUtil.getTranslator(getBundle(ClientRemoteLocator.administrationService.getCurrentLocale())).
                message("runJob.jobtemplate.missing.error",  new String[] {});
          throw new InternalServiceException(message);
    }
    
    // realiza todas as validacoes dos campos da aplicacao e os atributos do job recebido
    JobTemplateValidator validator = new JobTemplateValidator(ServiceAdapter.getCurrentUser(),
        jobTemplate, ClientRemoteLocator.administrationService.getCurrentLocale());
    
    // recupera o configurador para configurar a aplicacao
    AlgorithmConfigurator configurator = validator.getAlgorithmConfigurator();
    
    // cria a submissao do comando para a aplicacao no projeto
    CommandSubmission submission = new CommandSubmission(configurator, validator.getProjectId());
    submission.setDescription(jobTemplate.getDescription());
    // The priority number is used as an index into Priority.values(); the validator already
    // limited it to 0 through values().length - 1, so 0 selects the first constant.
    submission
        .setPriority(Priority.values()[jobTemplate.getPriority().intValue()]);
    
    // mais campos do template para submissao
    List<String> emails = jobTemplate.getEmail();
    if (emails != null) {
      submission.setEmailList(emails.toArray(new String[0]));
    }
    
    Boolean emailOnTerminated = jobTemplate.getEmailOnTerminated();
    if (emailOnTerminated != null) {
      submission.setMailAtEnd(emailOnTerminated);
    }
    
    List<String> candidateMachines = jobTemplate.getCandidateMachines();
    if (candidateMachines != null && candidateMachines.size() > 0) {
      // usa apenas a primeira maquina da lista
      String machine = candidateMachines.get(0);
      // Only the first candidate machine is used; an empty or null list leaves the machine choice
      // to the submission defaults.
      submission.configureSimpleExecution(machine);
    }
    
    // se houver campos extras então adicioná-los
    Object extraProperties = jobTemplate.getExtraProperties();
    if (extraProperties != null) {
      // Extra properties are expected as a JSON object decoded into a LinkedHashMap whose values
      // are strings; each pair is added as extra info in the map's order.
      LinkedHashMap<String, Object> extraPropertiesMap = (LinkedHashMap<String, Object>) extraProperties;
      extraPropertiesMap.forEach((k, v) -> {
        submission.addExtraInfo(k, (String) v);
      });
    }
    
    // ******** RUN A APPLICATION in CS-BASE *******  
    Set<CommandInfo> commandInfos = null;
    SchedulerServiceInterface schedulerService = ClientRemoteLocator.schedulerService;
    // Any failure of the remote submission, checked or not, is rethrown as an
    // InternalServiceException.
    try {
      commandInfos = schedulerService.submitCommand(submission);
    }
    catch (Throwable e) {
      throw new InternalServiceException(e);
    }
    // The reply describes a single command, taken from the first element of the array built from
    // the returned set.
    CommandInfo cmdInfo = commandInfos.toArray(new CommandInfo[0])[0];
    // ******** END AAPPLICATION in CS-BASE *******  
      
    
    // cria um objeto job baseado no cmdInfo para a resposta
    Job job = new Job();
    job.setJobId(cmdInfo.getId());
    job.setJobOwner(ServiceAdapter.getCurrentUser());
    // The submission time is the local clock at the moment the reply is built, not a time reported
    // by the scheduler.
    job.setSubmissionTime(new Date());
    // An empty string stands in when the command info names no SGA.
    job.setSubmissionMachine(cmdInfo.getSGAName() != null ? cmdInfo.getSGAName() : "");
    
    return job;
  }
}
