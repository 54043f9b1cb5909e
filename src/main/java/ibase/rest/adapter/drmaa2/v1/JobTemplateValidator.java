/*
 * Checks a DRMAA2 job template against the CSBase algorithm and project services and leaves a
 * ready configurator and decoded project id for the caller. All work happens in the constructor,
 * in a fixed order: the remote command is read first because it sets algorithmId,
 * algorithmVersionId, projectId and configurator, which the project check, argument filling and
 * full configurator validation then rely on. Priority is checked last. Each failed step throws
 * InternalServiceException, either with a message from the JobTemplateValidator bundle in the
 * given locale or wrapping the cause, so a validator that gets constructed has gone through every
 * step.
 */
package ibase.rest.adapter.drmaa2.v1;

import csbase.exception.ParseException;
import csbase.exception.algorithms.ParameterNotFoundException;
import csbase.logic.Priority;
import csbase.logic.algorithms.AlgorithmConfigurator;
import csbase.logic.algorithms.AlgorithmVersionId;
import csbase.logic.algorithms.parameters.BooleanParameter;
import csbase.logic.algorithms.parameters.DoubleListParameter;
import csbase.logic.algorithms.parameters.DoubleParameter;
import csbase.logic.algorithms.parameters.EnumerationListParameter;
import csbase.logic.algorithms.parameters.InputFileListParameter;
import csbase.logic.algorithms.parameters.InputFileParameter;
import csbase.logic.algorithms.parameters.IntegerListParameter;
import csbase.logic.algorithms.parameters.IntegerParameter;
import csbase.logic.algorithms.parameters.OutputFileListParameter;
import csbase.logic.algorithms.parameters.OutputFileParameter;
import csbase.logic.algorithms.parameters.SimpleAlgorithmConfigurator;
import csbase.logic.algorithms.parameters.SimpleParameter;
import csbase.logic.algorithms.parameters.TextListParameter;
import csbase.logic.algorithms.parameters.TextParameter;
import csbase.logic.algorithms.validation.Validation;
import csbase.logic.algorithms.validation.ValidationContext;
import csbase.logic.algorithms.validation.ValidationMode;
import csbase.remote.AlgorithmServiceInterface;
import csbase.remote.ClientRemoteLocator;
import csbase.remote.ProjectServiceInterface;

import ibase.common.ServiceUtil;
import ibase.exception.InternalServiceException;
import ibase.rest.model.drmaa2.v1.JobTemplate;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONArray;

/**
 * Validador do DTO de Job, verificando se os dados estão consistentes e válidos para fazer um job
 */
public class JobTemplateValidator {
  
  /**
   * Base name of the bundle for this validator's messages, resolved with the locale passed to the
   * constructor.
   */
  public static final String RESOURCE_BUNDLE = "JobTemplateValidator";
  
  /**
   * Keys read from the remoteCommand object of the template; all three must be present with string
   * values.
   */
  private static final String ALGORITHM_ID_KEY = "algorithmId";
  private static final String VERSION_ID_KEY = "versionId";
  private static final String PROJECT_ID_KEY = "projectId";
  /**
   * File value that means the project root, compared ignoring case.
   */
  private static final String ROOT = "root";
  
  private JobTemplate jobTemplate;
  /**
   * Created by validateRemoteCommand and filled by validateArgs; the caller reads it through
   * getAlgorithmConfigurator.
   */
  private AlgorithmConfigurator configurator;
  private AlgorithmVersionId algorithmVersionId;
  /**
   * Holds the Base64-decoded project id, used by validateProject, validateArgs and getProjectId.
   */
  private String projectId;
  private String algorithmId;
  private String userId;
  private Locale locale;

  
  private ResourceBundle getBundle() {
      return ResourceBundle.getBundle(RESOURCE_BUNDLE, locale, this.getClass().getClassLoader());
  }
  
  /**
   * The four steps must run in this order, since validateProject and validateArgs read projectId
   * and configurator, which only validateRemoteCommand sets.
   */
  public JobTemplateValidator(String userId, JobTemplate jt, Locale locale){
      this.userId = userId;
      this.jobTemplate = jt;
      this.locale  = locale;
      validateRemoteCommand();
      validateProject();
      validateArgs();
      validateJobPriority();
  }

    /**
     * Verifica qual o comando remoto que deve ser submetido. Apenas um algoritmo submetido de cada
     * vez.
     */
    private boolean validateRemoteCommand() {
    
    // The remote command must arrive as a JSON object, which the REST layer hands over as a
    // LinkedHashMap; a null or any other shape is rejected.
    Object remoteCommand = jobTemplate.getRemoteCommand();
    if (remoteCommand == null) {
        String message = ServiceUtil.getTranslator(getBundle()).
                message("remoteCommand.missing.error",  new String[] {});
        throw new InternalServiceException(message);
    }
    
    if (!LinkedHashMap.class.isInstance(remoteCommand)) {
        String message = ServiceUtil.getTranslator(getBundle()).
                message("remoteCommand.invalid.format.error",  new String[] {});
        throw new InternalServiceException(message);
    }
        
    // Decodificar o Json parseado como parâmetro para um LinkedHashMap
    LinkedHashMap<String, Object> remoteCommandMap = (LinkedHashMap<String, Object>) remoteCommand;
    
    algorithmId = (String) remoteCommandMap.get(ALGORITHM_ID_KEY);
    if (algorithmId == null) {
        String message = ServiceUtil.getTranslator(getBundle()).
                message("algorithmId.missing.error",  new String[] {});
          throw new InternalServiceException(message);
    }
    
    String versionId = (String) remoteCommandMap.get(VERSION_ID_KEY);
    if (versionId == null) {
        String message = ServiceUtil.getTranslator(getBundle()).
                message("versionId.missing.error",  new String[] {});
          throw new InternalServiceException(message);
        }
        
      // The version text is turned into an AlgorithmVersionId, which the algorithm service needs
      // together with the algorithm id.
      algorithmVersionId = AlgorithmVersionId.create(versionId);
        
      String projectParam = (String) remoteCommandMap.get(PROJECT_ID_KEY);
      if (projectParam == null) {
          String message = ServiceUtil.getTranslator(getBundle()).
                    message("projectId.missing.error",  new String[] {});
            throw new InternalServiceException(message);
      }
      
      try {
        // The project id arrives Base64-encoded; a decoding error or a failure to create the
        // configurator is wrapped in InternalServiceException.
        projectId = ServiceUtil.decodeFromBase64(projectParam);
        // cria o configurador para algoritmo na plataforma CSBase com os dados determinados
        
        AlgorithmServiceInterface algorithmService = ClientRemoteLocator.algorithmService;
        configurator = algorithmService.createAlgorithmConfigurator(algorithmId, algorithmVersionId);
    } catch (Throwable e) {
        throw new InternalServiceException(e);
    }
    
    return true;
    }
    
    /**
     * verifica se o projeto pode ser aberto, ou seja, sua autorizacao e existencia
     *
     */
    private boolean validateProject() {
    
      try {
          ProjectServiceInterface projectService = ClientRemoteLocator.projectService;
          // A null result from openProject is treated as a project that does not exist or cannot
          // be opened.
          if (projectService.openProject(projectId, false) == null) {
              String message = ServiceUtil.getTranslator(getBundle()).
                      message("projectId.not.found.error",  new String[] {projectId});
                throw new InternalServiceException(message);
          }
          
          // verifica se o usuario tem direito de escrita
          if (!projectService.userCanWrite(projectId, userId)) {
              String message = ServiceUtil.getTranslator(getBundle()).
                      message("projectId.user.can.not.write",  new String[] {userId, projectId});
                throw new InternalServiceException(message);
          }
      }
      catch (Throwable e) {
          throw new InternalServiceException(e);
      }
      
      return true;
    }
    
    /**
     * Valida os parâmetros passados como argumentos para a submissão do job
     *
     */
    private void validateArgs() {
    
    // A null args value also fails isInstance, so a template without args is rejected with the
    // same message as a badly shaped one.
    if (!LinkedHashMap.class.isInstance(jobTemplate.getArgs())) {
        String message = ServiceUtil.getTranslator(getBundle()).
                message("args.invalid.format", new String[] {});
          throw new InternalServiceException(message);
    }
    LinkedHashMap<String, Object> argsMap = (LinkedHashMap<String, Object>) jobTemplate.getArgs();
      
    // Each argument is applied in the map's insertion order; since map keys are unique, each
    // parameter is set at most once per request.
    argsMap.forEach((k, v) -> {
          setParameterValue(k, v);
      });
    
    try {
        // Full validation runs only after every argument is set, against this project and user, so
        // values left unset or out of range fail here.
        ValidationContext context = new ValidationContext(ValidationMode.FULL, projectId, userId);
        Validation result = configurator.validate(context);
        if (!result.isWellSucceeded()) {
            String messageFormat = ServiceUtil.getTranslator(getBundle()).
                    message("args.invalid.format", new String[] {});
              throw new InternalServiceException(messageFormat);
        }
    } catch (Throwable e) {
        throw new InternalServiceException(e);
    }
    
    }
    
    @SuppressWarnings("unchecked")
    private void setParameterValue(String key, Object value) {
    
    try {
        // The type name returned for the key selects a case below; a type with no case, or a
        // configurator that is not a SimpleAlgorithmConfigurator, leaves the parameter unchanged.
        String type = configurator.getParameterType(key);
        
        if (SimpleAlgorithmConfigurator.class.isInstance(configurator)) {
            SimpleAlgorithmConfigurator config = SimpleAlgorithmConfigurator.class.cast(configurator);
            switch (type) {
            case "LIST_OF_INTEGERS": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                IntegerListParameter listParameter = IntegerListParameter.class.cast(simpleparameter);
                JSONArray list = new JSONArray(value);
                // The value is wrapped in a JSONArray so its elements can be iterated; each must
                // be an Integer and is appended to whatever the list already holds.
                list.forEach((i) -> listParameter.addElement((Integer) i));
                break;
            }
            case "INTEGER": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                IntegerParameter integerParameter = IntegerParameter.class.cast(simpleparameter);
                // The value must already be an Integer; any other type fails the cast and is
                // wrapped by the catch below.
                integerParameter.setValue((Integer) value);
                break;
            }
            case "LIST_OF_DOUBLES": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                DoubleListParameter listParameter = DoubleListParameter.class.cast(simpleparameter);
                JSONArray list = new JSONArray(value);
                // Each element must be a number and is appended to the existing list as a Double.
                list.forEach((i) -> listParameter.addElement(((Number) i).doubleValue()));
                break;
            }
            case "DOUBLE": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                DoubleParameter doubleParameter = DoubleParameter.class.cast(simpleparameter);
                // Any Number is accepted and widened, so an argument of 3 is stored as 3.0.
                doubleParameter.setValue(((Number) value).doubleValue());
                break;
            }
            case "BOOLEAN": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                BooleanParameter booleanParameter = BooleanParameter.class.cast(simpleparameter);
                booleanParameter.setValue((Boolean) value);
                break;
            }
            case "LIST_OF_TEXTS": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                TextListParameter listParameter = TextListParameter.class.cast(simpleparameter);
                JSONArray list = new JSONArray(value);
                // Each element must be a String and is appended after any texts already in the
                // list.
                list.forEach((i) -> listParameter.addElement((String) i));
                break;
            }
            case "TEXT": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                TextParameter textParameter = TextParameter.class.cast(simpleparameter);
                textParameter.setValue((String) value);
                break;
            }
            case "ENUMERATION_LIST": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                EnumerationListParameter enumListParameter = EnumerationListParameter.class.cast(simpleparameter);
                JSONArray list = new JSONArray(value);
                list.forEach((item) -> {
                    // Each element is a label that addEnumItem turns into an enumeration item.
                    addEnumItem(enumListParameter, (String)item);
                });
                break;
            }
            case "INPUT_FILE": {
                SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                
                if (InputFileParameter.class.isInstance(simpleparameter)) { // single file
                      InputFileParameter singleFileTypeParameter = InputFileParameter.class.cast(simpleparameter);
	                  // "root", "ROOT" and "Root" all become ".", the project root; any other
	                  // string is set as the file path text unchanged.
	                  String filePath = ROOT.equalsIgnoreCase((String) value) ? "." : (String) value;
	                  singleFileTypeParameter.setValueAsText(filePath);
	                  break;
                } else if (InputFileListParameter.class.isInstance(simpleparameter)) {// multiple files 
                	// No value is set for an input file list.
                	// nao implementado
                	break;
                } 
                // outros tipos de parametro seguem para o tratamento de arquivo de saida
            }
            // Reached directly or by falling through from INPUT_FILE when the parameter is neither
            // kind of input file; a value is set only for an OutputFileParameter, mapping root to
            // "." as for input files.
            case "OUTPUT_FILE": {
                    SimpleParameter<?> simpleparameter = config.getSimpleParameter(key);
                    
                    if (OutputFileParameter.class.isInstance(simpleparameter)) { // single file
                          OutputFileParameter singleOutputFileParameter = OutputFileParameter.class.cast(simpleparameter);
    	                  String filePath = ROOT.equalsIgnoreCase((String) value) ? "." : (String) value;
    	                  singleOutputFileParameter.setValueAsText(filePath);
                    } else if (OutputFileListParameter.class.isInstance(simpleparameter)) {// multiple files 
    	               
                    } 
                  break;
            }
            }
        }

    } catch (ParameterNotFoundException e1) {
      throw new InternalServiceException(e1);
    } catch (Throwable e) {
        throw new InternalServiceException(e);
    }
    
    }
    
    /**
     * Maps "root" in any case to an empty string and Base64-decodes every other value.
     */
    private String getFileId(String value) {
      return ROOT.equalsIgnoreCase(value) ? "" : ServiceUtil.decodeFromBase64(value);  
    }
    
    private void addEnumItem(EnumerationListParameter enumListParameter, String item) {
    	try {
          // The text label is converted to the matching item value; a label the enumeration does
          // not know raises ParseException, which is wrapped and aborts validation.
          enumListParameter.addElement(enumListParameter.getItemValueFromText(item));
        } catch (ParseException e) {
          throw new InternalServiceException(e); 
        }
    }

    private void validateJobPriority() {
    // Only indexes 0 through values().length - 1 pass: were there three Priority constants, 0, 1
    // and 2 would pass and 3 or -1 would fail, which keeps runJob's array lookup in range.
    if (jobTemplate.getPriority() == null || jobTemplate.getPriority() < 0 || jobTemplate.getPriority() >= Priority.values().length) {
        String message = ServiceUtil.getTranslator(getBundle()).
                message("priority.error",  new String[] {});
          throw new InternalServiceException(message);
    }
    }
    
    public String getAlgorithmId() {
      return algorithmId;
    }
    
      public AlgorithmVersionId getAlgorithmVersionId() {
        return algorithmVersionId;
      }
      
      public AlgorithmConfigurator getAlgorithmConfigurator() {
      return configurator;
      }
      
      /**
       * Returns the decoded project id, typed as Object because CommandSubmission receives it that
       * way.
       */
      public Object getProjectId() {
        return projectId;
      }
}
