/*
 * Runs DebugLog end to end against a local HTTPS server. The server is started first and records
 * each request. logAndUpload then points the SDK at it, writes enough entries to pass the size
 * limit and decodes the uploaded body. An upload is triggered once the current file "ab_dl" is
 * rotated to "ab_dls", and the rotated file is deleted after sending. resetLog runs before and
 * after each test. It clears DebugLog's static file state, because the process outlives
 * Robolectric's per-test cache dir. The second test checks that an "ab_dls" file left over from an
 * earlier run is sent.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.preference.PreferenceManager;

import cmn.CommonStartup;
import cmn.ContextHolder;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalnonex.proto.debuglog.DebugLogProto.DebugLogEntry;
import com.zalnonex.proto.debuglog.DebugLogProto.EntryType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebugLogUploadTest {
  /**
   * 1000 'x' characters: a new char array is all '\0', and every one is replaced.
   */
  private static final String TEXT = new String(new char[1000]).replace('\0', 'x');

  /** The upload goes to https://<server_debuglog>:8112: a self-signed server that the client trusts. */
  private static HttpsServer startServer(BlockingQueue<String> requests) throws Exception {
    File store = Files.createTempDirectory("dl").resolve("ks.p12").toFile();
    new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-keystore", store.getPath(),
        "-storepass", "secret", "-keypass", "secret").start().waitFor();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(store)) {
      keys.load(in, "secret".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, "secret".toCharArray());
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The key store also serves as the trust store, so the client accepts the server's own
    // certificate.
    tmf.init(keys);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    // A process-wide setting: every later HttpsURLConnection, including the SDK's upload, uses
    // this context.
    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    // Fixed port 8112 on loopback; a backlog of 0 lets the system pick its default.
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8112), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", exchange -> {
      byte[] body = exchange.getRequestBody().readAllBytes();
      // Status 200 with length -1 sends an empty response body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
      // ISO-8859-1 maps each byte to one char, so the body can be turned back into the exact bytes
      // later.
      requests.add(exchange.getRequestURI() + " " + new String(body, "ISO-8859-1"));
    });
    server.start();
    return server;
  }

  // DebugLog keeps its files for the process, while Robolectric gives each test a new cache dir.
  @Before
  @After
  public void resetLog() throws Exception {
    DebugLog.deleteLogFiles();
    Field logFile = DebugLog.class.getDeclaredField("logFile");
    logFile.setAccessible(true);
    // The static field is reset reflectively so the next test's DebugLog picks a file under its
    // own cache dir.
    logFile.set(null, null);
  }

  private static void idleLoopers() {
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      shadowOf(looper).idle();
    }
  }

  private static List<DebugLogEntry> read(CodedInputStream in) throws Exception {
    List<DebugLogEntry> entries = new ArrayList<>();
    // Entries are varint-length-prefixed messages back to back; reading stops at the end of the
    // input.
    while (!in.isAtEnd()) {
      entries.add(DebugLogEntry.parseFrom(in.readByteArray()));
    }
    return entries;
  }

  /** Starts the log as the SDK does, writes 45 entries of TEXT (past 40,000 bytes) and returns the uploaded entries. */
  private static List<DebugLogEntry> logAndUpload(Application app, BlockingQueue<String> requests) throws Exception {
    CommonStartup.getInstance().start(app);
    // Debug logging runs only for the listed apps.
    ContextHolder.context = new ContextWrapper(app) {
      @Override
      public String getPackageName() {
        return "com.example.colorapp";
      }
    };
    PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit()
        .putString("server_debuglog", "127.0.0.1").commit();
    bh.a(app);
    idleLoopers(); // the SDK init on the main looper starts the log thread
    // A second idle round runs the tasks that the first round posted.
    idleLoopers();

    // 45 entries of at least 1000 text bytes each pass the 40000-byte limit, which forces a
    // rotation.
    for (int i = 0; i < 45; i++) {
      DebugLog.newEntry(EntryType.DEBUG, "entry").putString(TEXT).log();
    }
    idleLoopers();
    // Waits up to 20 s for the handler to record the request, since the upload runs off the test
    // thread.
    String request = requests.poll(20, TimeUnit.SECONDS);
    File rotated = new File(app.getCacheDir(), "ab_dls");
    // Gives the uploader up to 50 × 100 ms = 5 s to delete the rotated file before it is checked.
    for (int i = 0; i < 50 && rotated.exists(); i++) {
      Thread.sleep(100);
    }
    assertTrue(request, request.startsWith("/api/stats?action=dlreq "));
    // The prefix "/api/stats?action=dlreq " is 24 characters; the rest is the request body rebuilt
    // as bytes.
    CodedInputStream body = CodedInputStream.newInstance(request.substring(24).getBytes("ISO-8859-1"));
    // 10 is field 1 with wire type 2, a length-delimited field.
    assertEquals(10, body.readTag()); // field 1: the log data
    // The field's bytes hold the rotated log in the same length-prefixed entry framing.
    return read(body.readBytes().newCodedInput());
  }

  @Test
  public void entriesAreWrittenThenRotatedAndUploadedPast40000Bytes() throws Exception {
    // Capacity 4 leaves room for more requests than the single one expected.
    BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
    HttpsServer server = startServer(requests);
    Application app = RuntimeEnvironment.getApplication();
    List<DebugLogEntry> uploaded = logAndUpload(app, requests);
    File rotated = new File(app.getCacheDir(), "ab_dls");
    server.stop(0);
    // Checked after the wait in logAndUpload, so a successful upload has removed the rotated file.
    assertFalse("deleted once uploaded", rotated.exists());

    // Startup writes an "init" entry first, so it leads the uploaded file and the last uploaded
    // entry is one of the TEXT entries.
    assertEquals("init", uploaded.get(0).getText());
    assertEquals(TEXT, uploaded.get(uploaded.size() - 1).getText());
    // Entries after the rotation start a new file.
    byte[] rest = Files.readAllBytes(new File(app.getCacheDir(), "ab_dl").toPath());
    // 45 TEXT entries plus "init" make 46, split between the upload and the entries written to
    // "ab_dl" after rotation.
    assertEquals(46, uploaded.size() + read(CodedInputStream.newInstance(rest)).size());
  }

  @Test
  public void rotatedLogLeftByAFailedUploadIsSentNotOverwritten() throws Exception {
    BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
    HttpsServer server = startServer(requests);
    Application app = RuntimeEnvironment.getApplication();
    // Stands for the rotated file that an earlier failed upload left behind.
    try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "ab_dls"))) {
      CodedOutputStream coded = CodedOutputStream.newInstance(out);
      coded.writeByteArrayNoTag(DebugLogEntry.newBuilder().setText("unsent").build().toByteArray());
      coded.flush();
    }
    List<DebugLogEntry> uploaded = logAndUpload(app, requests);
    server.stop(0);

    // The leftover entry arrives first, so the old file was sent rather than replaced by the new
    // rotation.
    assertEquals("unsent", uploaded.get(0).getText());
  }
}
