package scm.net;

import cmn.ServerConfig;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import scm.ServerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls a protobuf-over-HTTP server: the request's bytes are POSTed to the server's URL for the
 * action, and the reply body is parsed as the response type.
 */
public class ServerConnection {

  private final ServerConfig config;

  public ServerConnection(ServerConfig config) {
    this.config = config;
  }

  /**
   * Sends the request for the action and returns the reply, parsed with the parser of
   * responseDefault.
   *
   * @throws IOException if the reply does not parse ("bad response"), or if the server cannot be
   *     reached; then the config moves on to its next host
   * @throws ServerException if the server answers with an HTTP error status
   */
  @SuppressWarnings("unchecked")
  public <T extends MessageLite> T call(MessageLite request, String action, T responseDefault)
      throws IOException, ServerException {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(config.getUrl(action)).openConnection();
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-protobuf");
      OutputStream out = connection.getOutputStream();
      try {
        request.writeTo(out);
      } finally {
        out.close();
      }
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK) {
        throw new ServerException("Server error " + status + " for " + action);
      }
      InputStream in = connection.getInputStream();
      try {
        return (T) responseDefault.getParserForType().parseFrom(in);
      } finally {
        in.close();
      }
    } catch (InvalidProtocolBufferException e) {
      throw new IOException("bad response for " + action, e);
    } catch (IOException e) {
      config.onIOFailure();
      throw e;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
