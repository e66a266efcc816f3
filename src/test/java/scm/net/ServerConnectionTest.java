/*
 * Tests ServerConnection against an in-process HttpServer on a free loopback port. The handler
 * records each request's method and URI. It answers with the configured status and either the
 * fixed reply or the request body echoed back, so a protobuf request parses into an equal
 * response. The tests cover the host override stored in preferences, and how connection failures,
 * truncated bodies and error statuses reach the caller.
 */
package scm.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import cmn.ContextHolder;
import cmn.ServerConfig;

import com.sun.net.httpserver.HttpServer;
import com.zalnonex.apps.AppsProto.AppInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scm.ServerException;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {

  private final List<String> requests = new ArrayList<>();
  private HttpServer server;
  private int status = 200;
  private byte[] reply;  // null: echo the request body

  @Before
  public void setUp() throws IOException {
    // The preference written by the first test goes through this context.
    ContextHolder.context = RuntimeEnvironment.getApplication();
    // Port 0 picks a free port, and a backlog of 0 uses the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = exchange.getRequestBody().readAllBytes();
      requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      byte[] out = reply != null ? reply : body;
      // The content length is set from the reply, so the client receives exactly out.length bytes.
      exchange.sendResponseHeaders(status, out.length);
      exchange.getResponseBody().write(out);
      exchange.close();
    });
    server.start();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  /**
   * The path ends in action=, so the action name becomes the query value, as the recorded URIs
   * show. prefKey names the preference that holds an override host, and the port is the test
   * server's.
   */
  private ServerConnection connection(String hosts) {
    ServerConfig.Builder builder = ServerConfig.forHosts(hosts);
    builder.path = "/api/stats?action=";
    builder.prefKey = "server_test";
    builder.port = server.getAddress().getPort();
    return new ServerConnection(builder.build());
  }

  @Test
  public void postsRequestToOverrideHostAndParsesReply() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit()
        .putString("server_test", "127.0.0.1").commit();
    AppInfo request = AppInfo.newBuilder().setName("V2").setPackageName("p").build();
    // No reply is set, so the server echoes the body, and the response must equal the request byte
    // for byte.
    AppInfo response = connection("http://unused.example")
        .call(request, "StatsRequest", AppInfo.getDefaultInstance());
    assertEquals("[POST /api/stats?action=StatsRequest]", requests.toString());
    assertArrayEquals(request.toByteArray(), response.toByteArray());
  }

  @Test
  public void failuresBecomeIOExceptionOrServerExceptionAndIOFailureMovesToNextHost()
      throws Exception {
    // Binds a free port and then closes the socket, leaving a port that nothing is expected to
    // listen on.
    int deadPort;
    try (ServerSocket socket = new ServerSocket(0)) {
      deadPort = socket.getLocalPort();
    }
    ServerConnection connection = connection(
        "http://127.0.0.1:" + deadPort + ",http://127.0.0.1:" + server.getAddress().getPort());
    AppInfo request = AppInfo.newBuilder().setName("V2").build();
    try {
      // The first call tries the dead port and throws IOException without reaching the server; the
      // later calls reach the second host.
      connection.call(request, "a", AppInfo.getDefaultInstance());
      fail();
    } catch (IOException expected) {
    }
    reply = new byte[] {0x0a, 0x05};  // field 1, 5 bytes announced, none sent
    try {
      // A truncated protobuf body is reported as an IOException whose message mentions "bad
      // response".
      connection.call(request, "b", AppInfo.getDefaultInstance());
      fail();
    } catch (IOException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("bad response"));
    }
    // A 500 status yields ServerException, not IOException, and the request is still recorded by
    // the server.
    status = 500;
    try {
      connection.call(request, "c", AppInfo.getDefaultInstance());
      fail();
    } catch (ServerException expected) {
    }
    // Only b and c arrive: the failed call never reached the server, and each later call was sent
    // once.
    assertEquals("[POST /api/stats?action=b, POST /api/stats?action=c]", requests.toString());
  }
}
