package csbase.remote;

import csbase.logic.CommandInfo;
import csbase.logic.CommandSubmission;
import csbase.logic.algorithms.AlgorithmConfigurator;
import csbase.logic.algorithms.AlgorithmVersionId;
import csbase.logic.algorithms.parameters.BooleanParameter;
import csbase.logic.algorithms.parameters.DoubleListParameter;
import csbase.logic.algorithms.parameters.DoubleParameter;
import csbase.logic.algorithms.parameters.EnumerationListParameter;
import csbase.logic.algorithms.parameters.InputFileParameter;
import csbase.logic.algorithms.parameters.IntegerListParameter;
import csbase.logic.algorithms.parameters.IntegerParameter;
import csbase.logic.algorithms.parameters.OutputFileParameter;
import csbase.logic.algorithms.parameters.SimpleAlgorithmConfigurator;
import csbase.logic.algorithms.parameters.SimpleParameter;
import csbase.logic.algorithms.parameters.TextListParameter;
import csbase.logic.algorithms.parameters.TextParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import tecgraf.javautils.core.timestamp.TStamp32;

/**
 * Stand-in for the remote algorithm and scheduler server, which commands other machines and is not
 * rebuilt: it runs in process on a data folder holding projects/OWNER/NAME/ (the project
 * OWNER/NAME, writable by OWNER alone) and algorithms/ID/VERSION.properties (a line a parameter:
 * name=TYPE, or name=ENUMERATION_LIST Text:value,Text:value). Submitted commands are printed, not
 * run.
 */
class LocalServer implements AdministrationServiceInterface, ProjectServiceInterface,
    AlgorithmServiceInterface, SchedulerServiceInterface {
  
  private final File dir;
  private Locale locale = Locale.getDefault();
  
  LocalServer(File dir) {
    this.dir = dir;
  }
  
  @Override
  public void setLocale(Locale locale) {
    this.locale = locale;
  }
  
  @Override
  public Locale getCurrentLocale() {
    return locale;
  }
  
  @Override
  public File openProject(Object projectId, boolean notify) {
    File project = new File(dir, "projects/" + projectId);
    return project.isDirectory() ? project : null;
  }
  
  @Override
  public boolean userCanWrite(Object projectId, String userId) {
    // Write permission comes only from the owner prefix of the project id, with no user records or
    // project sharing consulted, so "alice/p" is writable by alice alone.
    return String.valueOf(projectId).startsWith(userId + "/");
  }
  
  @Override
  public AlgorithmConfigurator createAlgorithmConfigurator(String algorithmId,
      AlgorithmVersionId versionId) throws IOException {
    File algorithm = new File(dir, "algorithms/" + algorithmId);
    File version = new File(algorithm, versionId + ".properties");
    if (!algorithm.isDirectory()) {
      throw new FileNotFoundException("Algorithm " + algorithmId + " was not found.");
    }
    if (versionId == null || !version.isFile()) {
      throw new FileNotFoundException("Algorithm " + algorithmId + " has no version " + versionId + ".");
    }
    Properties definitions = new Properties();
    try (Reader reader = new FileReader(version)) {
      definitions.load(reader);
    }
    Map<String, SimpleParameter<?>> parameters = new TreeMap<>();
    for (String name : definitions.stringPropertyNames()) {
      parameters.put(name, createParameter(definitions.getProperty(name).trim()));
    }
    return new SimpleAlgorithmConfigurator(algorithmId, versionId, parameters);
  }
  
  private static SimpleParameter<?> createParameter(String definition) throws IOException {
    String[] words = definition.split("\\s+", 2);
    switch (words[0]) {
      case "INTEGER":
        return new IntegerParameter();
      case "LIST_OF_INTEGERS":
        return new IntegerListParameter();
      case "DOUBLE":
        return new DoubleParameter();
      case "LIST_OF_DOUBLES":
        return new DoubleListParameter();
      case "BOOLEAN":
        return new BooleanParameter();
      case "TEXT":
        return new TextParameter();
      case "LIST_OF_TEXTS":
        return new TextListParameter();
      case "INPUT_FILE":
        return new InputFileParameter();
      case "OUTPUT_FILE":
        return new OutputFileParameter();
      case "ENUMERATION_LIST":
        Map<String, String> items = new LinkedHashMap<>();
        for (String item : words[1].split(",")) {
          String[] textAndValue = item.split(":", 2);
          items.put(textAndValue[0].trim(), textAndValue[1].trim());
        }
        return new EnumerationListParameter(items);
      default:
        throw new IOException("Unknown parameter type " + definition);
    }
  }
  
  /**
   * Prints the command instead of running it; its SGA is the machine it was given, if any.
   */
  @Override
  public Set<CommandInfo> submitCommand(CommandSubmission submission) {
    // The id is a millisecond stamp kept unique within this process, and the command is never sent
    // to a scheduler or run on the machine given.
    CommandInfo info = new CommandInfo(new TStamp32().toString(), submission.getExecutionMachine());
    System.out.println("Submitted command " + info.getId() + ": " + submission);
    return Collections.singleton(info);
  }
}
