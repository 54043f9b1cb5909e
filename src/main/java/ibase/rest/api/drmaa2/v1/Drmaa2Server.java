/*
 * Builds and runs the Grizzly HTTP server for the DRMAA2 REST API with Jersey. start registers the
 * job sessions resource, Jackson JSON support with one configured ObjectMapper, and a mapper that
 * turns InternalServiceException into a plain-text 500 answer. It also adds an HK2 binding so that
 * each injection of Drmaa2ServiceAdapter is made by Drmaa2ServiceAdapterFactory. main starts the
 * server and then blocks its own thread so the JVM keeps serving.
 */
package ibase.rest.api.drmaa2.v1;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ibase.exception.InternalServiceException;
import ibase.rest.adapter.drmaa2.v1.Drmaa2ServiceAdapterFactory;
import ibase.rest.api.drmaa2.v1.adapter.Drmaa2ServiceAdapter;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ContextResolver;
import jakarta.ws.rs.ext.ExceptionMapper;

import java.net.URI;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Starts the DRMAA2 REST API on http://localhost:PORT/drmaa2/v1 (PORT from the first argument,
 * 8080 by default).
 */
public class Drmaa2Server {
  
  /**
   * JSON arrays in untyped fields arrive as Java arrays, the form org.json's JSONArray takes.
   */
  public static class ObjectMapperResolver implements ContextResolver<ObjectMapper> {
    private final ObjectMapper mapper =
        new ObjectMapper().enable(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY);
    
    @Override
    public ObjectMapper getContext(Class<?> type) {
      // The same mapper is returned for every type, so all JSON reading and writing uses the array
      // setting.
      return mapper;
    }
  }
  
  public static class InternalServiceExceptionMapper
      implements ExceptionMapper<InternalServiceException> {
    @Override
    public Response toResponse(InternalServiceException e) {
      // The exception's message becomes the whole body, so the client reads the same text the code
      // raised.
      return Response.serverError().type(MediaType.TEXT_PLAIN).entity(e.getMessage()).build();
    }
  }
  
  public static HttpServer start(int port) {
    ResourceConfig config = new ResourceConfig(JobSessionsResource.class, JacksonFeature.class,
        ObjectMapperResolver.class, InternalServiceExceptionMapper.class);
    config.register(new AbstractBinder() {
      @Override
      protected void configure() {
        // Each @Inject of Drmaa2ServiceAdapter in the resource is answered through this factory.
        bindFactory(Drmaa2ServiceAdapterFactory.class).to(Drmaa2ServiceAdapter.class);
      }
    });
    // The host is localhost, and /drmaa2/v1 becomes the base under which the resource's @Path is
    // matched.
    URI uri = URI.create("http://localhost:" + port + "/drmaa2/v1");
    return GrizzlyHttpServerFactory.createHttpServer(uri, config);
  }
  
  public static void main(String[] args) throws InterruptedException {
    // A non-numeric first argument makes parseInt throw NumberFormatException before any server
    // starts.
    start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    // A thread joining itself never returns, which keeps main alive while Grizzly's threads serve.
    Thread.currentThread().join();
  }
}
