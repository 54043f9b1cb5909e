/*
 * Integration tests that start the server through Drmaa2Server.start on a free port and call it
 * with the JAX-RS client, acting as the user alice. They check that job sessions are created,
 * listed, looked up and kept in jobsessions.dat, and that a valid template is submitted and
 * printed. They also check that each invalid template gets a 500 answer giving its reason, and
 * that messages follow Accept-Language. The tests share one server and the user.name property, so
 * a test that changes the user must put it back.
 */
package ibase.rest.api.drmaa2.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ibase.rest.adapter.drmaa2.v1.PersistentMap;
import ibase.rest.model.drmaa2.v1.JobSession;

import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls the service over HTTP, started by its own start code on the stand-ins and the example data
 * of stubs/server.
 */
public class Drmaa2ServerTest {
  
  /**
   * Project ids travel Base64-encoded inside remoteCommand.
   */
  private static final String PROJECT = Base64.getEncoder().encodeToString("alice/demo".getBytes());
  private static final String COMMAND =
      "{\"algorithmId\":\"sample\",\"versionId\":\"1.0.0\",\"projectId\":\"" + PROJECT + "\"}";
  /**
   * Gives a value to every parameter the sample algorithm needs: whole numbers, decimals, arrays
   * for the lists and item texts for the enumeration list.
   */
  private static final String ARGS = "{\"count\":3,\"counts\":[1,2],\"ratio\":0.5,"
      + "\"ratios\":[1.5,2.5],\"verbose\":true,\"title\":\"Demo\",\"tags\":[\"a\",\"b\"],"
      + "\"colours\":[\"Red\",\"Blue\"],\"input\":\"input.txt\",\"output\":\"out.txt\"}";
  
  private static HttpServer server;
  private static WebTarget sessions;
  
  @BeforeClass
  public static void start() throws Exception {
    // Set before the server starts, because the service's current user is read from this property.
    System.setProperty("user.name", "alice");
    int port;
    // Port 0 lets the operating system choose a free port, which is read and then released for the
    // server.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    server = Drmaa2Server.start(port);
    sessions = ClientBuilder.newClient().target("http://localhost:" + port + "/drmaa2/v1/jobsessions");
  }
  
  @AfterClass
  public static void stop() {
    // shutdownNow stops the server at once without waiting for open requests.
    server.shutdownNow();
  }
  
  /**
   * The command and args fragments are inserted as they are, so each must itself be valid JSON.
   */
  private static String template(String command, String args, int priority) {
    return "{\"remoteCommand\":" + command + ",\"args\":" + args + ",\"priority\":" + priority + "}";
  }
  
  private static Response createSession(String name, String language) {
    // The name travels in the query, so the posted body is an empty text.
    return sessions.queryParam("sessionName", name).request().acceptLanguage(language)
        .post(Entity.text(""));
  }
  
  private static Response runJob(String template, String language) {
    // Every job is posted under the session id s.
    return sessions.path("s/jobs").request().acceptLanguage(language).post(Entity.json(template));
  }
  
  @Test
  public void sessionsAreStoredFoundListedAndKeptInTheirFile() {
    // The nanoTime suffixes keep names unique across runs, since sessions stay in jobsessions.dat
    // between runs.
    String first = "first-" + System.nanoTime();
    String second = "second-" + System.nanoTime();
    assertEquals(first, createSession(first, null).readEntity(JobSession.class).getSessionName());
    createSession(second, null).close();
    // With no sessionName the service makes a name, which must begin with the user and "@".
    String generated = createSession(null, null).readEntity(JobSession.class).getSessionName();
    assertTrue(generated, generated.startsWith("alice@"));
    
    // The whole list is read as raw JSON text and searched for each quoted name.
    String all = sessions.request().get(String.class);
    for (String name : new String[] {first, second, generated}) {
      assertTrue(all, all.contains("\"" + name + "\""));
      assertEquals(name, sessions.path(name).request().get(JobSession.class).getSessionName());
    }
    // Creating an existing name again must fail with 500 and an English message, because of the
    // "en" header.
    Response repeated = createSession(first, "en");
    assertEquals(500, repeated.getStatus());
    assertEquals("A job session named " + first + " already exists.", repeated.readEntity(String.class));
    assertEquals(404, sessions.path("unknown-" + first).request().get().getStatus());
    
    // a second map on the same file sees what the service saved
    PersistentMap<String, JobSession> reloaded = new PersistentMap<>("jobsessions.dat");
    // The file must hold all three names; keys from earlier runs may be there too.
    assertTrue(reloaded.keySet().containsAll(java.util.List.of(first, second, generated)));
  }
  
  @Test
  public void validTemplateReachesTheScheduler() {
    String job = "{\"remoteCommand\":" + COMMAND + ",\"args\":" + ARGS + ",\"priority\":2,"
        + "\"description\":\"a demo\",\"email\":[\"alice@example.org\"],\"emailOnTerminated\":true,"
        + "\"candidateMachines\":[\"node1\",\"node2\"],\"extraProperties\":{\"queue\":\"short\"}}";
    // The submission is printed to System.out, so the output is captured here and restored in
    // finally even if the call fails.
    PrintStream console = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    Map<?, ?> answer;
    try {
      answer = runJob(job, null).readEntity(Map.class);
    } finally {
      System.setOut(console);
    }
    assertEquals("alice", answer.get("jobOwner"));
    assertEquals("node1", answer.get("submissionMachine"));
    // The Date arrives as milliseconds, which is a JSON number.
    assertTrue(answer.toString(), answer.get("submissionTime") instanceof Number);
    // The expected text shows each conversion: the project id decoded, the enumeration texts Red
    // and Blue mapped to RED and BLUE, priority 2 shown as NORMAL (the third Priority level) and
    // the parameters listed in name order.
    assertEquals("Submitted command " + answer.get("jobId") + ": project=alice/demo algorithm=sample"
        + " version=1.0.0 parameters={colours=[RED, BLUE], count=3, counts=[1, 2], input=input.txt,"
        + " output=out.txt, ratio=0.5, ratios=[1.5, 2.5], tags=[a, b], title=Demo, verbose=true}"
        + " description=a demo priority=NORMAL emails=[alice@example.org] mailAtEnd=true"
        + " extraInfo={queue=short}", printed.toString().trim());
    
    // whole numbers are given for the double parameters
    String wholeRatios = ARGS.replace("input.txt", "root").replace("0.5", "2").replace("1.5", "1");
    // The whole numbers 2 and 1 must still be accepted for the double parameters and root as the
    // input path; with no candidateMachines the machine in the answer is the empty string.
    Map<?, ?> plain = runJob(template(COMMAND, wholeRatios, 0), null).readEntity(Map.class);
    assertEquals("", plain.get("submissionMachine"));
  }
  
  @Test
  public void refusedTemplatesSayWhy() {
    // LinkedHashMap keeps the cases in the order written, and each value only has to be a prefix
    // of the message.
    Map<String, String> refused = new LinkedHashMap<>();
    refused.put("", "The job template is missing.");
    refused.put("{\"args\":{}}", "The job template has no remoteCommand.");
    refused.put("{\"remoteCommand\":\"sample\"}", "The remoteCommand must be a JSON object.");
    refused.put("{\"remoteCommand\":{}}", "The remoteCommand has no algorithmId.");
    refused.put("{\"remoteCommand\":{\"algorithmId\":\"sample\"}}", "The remoteCommand has no versionId.");
    refused.put(template(COMMAND.replace("\"projectId\"", "\"other\""), ARGS, 0),
        "The remoteCommand has no projectId.");
    // Text that is not Base64 makes the decoder's own message reach the client.
    refused.put(template(COMMAND.replace(PROJECT, "%%"), ARGS, 0), "Illegal base64 character 25");
    refused.put(template(COMMAND.replace(PROJECT, "YWxpY2Uvbm9uZQ=="), ARGS, 0),
        "Project alice/none was not found.");
    refused.put(template(COMMAND.replace("sample", "unknown"), ARGS, 0), "Algorithm unknown was not found.");
    refused.put(template(COMMAND.replace("1.0.0", "2.0.0"), ARGS, 0),
        "Algorithm sample has no version 2.0.0.");
    // Quoting the 3 sends a string where an integer is wanted, and the failed cast's message
    // reaches the client.
    refused.put(template(COMMAND, ARGS.replace("3", "\"3\""), 0),
        "class java.lang.String cannot be cast to class java.lang.Integer");
    refused.put(template(COMMAND, ARGS.replace("Blue", "Pink"), 0), "No item Pink in [Red, Green, Blue]");
    refused.put(template(COMMAND, "{\"size\":1}", 0), "Algorithm sample has no parameter size");
    // Dropping ratio leaves a parameter without a value, and the path ../../bob in the next case
    // points outside the project, so validation fails for both.
    refused.put(template(COMMAND, ARGS.replace("\"ratio\":0.5,", ""), 0),
        "The args do not give every parameter of the algorithm a valid value.");
    refused.put(template(COMMAND, ARGS.replace("input.txt", "../../bob"), 0),
        "The args do not give every parameter of the algorithm a valid value.");
    refused.put("{\"remoteCommand\":" + COMMAND + ",\"priority\":0}",
        "The args do not give every parameter of the algorithm a valid value.");
    // Priority must be from 0 to 4, one number for each Priority level; 5 and an absent priority
    // are refused.
    refused.put(template(COMMAND, ARGS, 5), "The priority is out of range.");
    refused.put("{\"remoteCommand\":" + COMMAND + ",\"args\":" + ARGS + "}", "The priority is out of range.");
    for (Map.Entry<String, String> entry : refused.entrySet()) {
      Response response = runJob(entry.getKey(), "en");
      assertEquals(entry.getKey(), 500, response.getStatus());
      String message = response.readEntity(String.class);
      assertTrue(entry.getKey() + " -> " + message, message.startsWith(entry.getValue()));
    }
    
    // As bob, the same valid job fails on write access to the project; finally restores alice for
    // the other tests.
    System.setProperty("user.name", "bob");
    try {
      assertEquals("User bob can not write to project alice/demo.",
          runJob(template(COMMAND, ARGS, 0), "en").readEntity(String.class));
    } finally {
      System.setProperty("user.name", "alice");
    }
  }
  
  @Test
  public void messagesFollowEachRequestsLanguage() {
    String name = "language-" + System.nanoTime();
    createSession(name, null).close();
    assertEquals("A job session named " + name + " already exists.",
        createSession(name, "en").readEntity(String.class));
    assertEquals("Já existe uma sessão de jobs chamada " + name + ".",
        createSession(name, "pt-BR").readEntity(String.class));
    // With no header the JVM default locale is used, which this test expects to give English.
    assertEquals("A job session named " + name + " already exists.",
        createSession(name, null).readEntity(String.class));
    
    // An empty object fails at the first check, the missing remoteCommand.
    assertEquals("The job template has no remoteCommand.", runJob("{}", "en").readEntity(String.class));
    assertEquals("O template do job não tem remoteCommand.", runJob("{}", "pt-BR").readEntity(String.class));
    assertEquals("The job template has no remoteCommand.", runJob("{}", null).readEntity(String.class));
  }
}
