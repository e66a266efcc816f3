/*
 * Tests how ServerConfig picks the base URL for an action. A host comes from the comma-separated
 * list given to forHosts and moves on at each onIOFailure, unless default shared preferences hold
 * a host under the builder's prefKey, which takes precedence. setUp sets ContextHolder.context to
 * the Robolectric application, the same context the tests use to write that preference.
 */
package cmn;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

  private ServerConfig config;

  @Before
  public void setUp() {
    ContextHolder.context = RuntimeEnvironment.getApplication();
    ServerConfig.Builder builder = ServerConfig.forHosts("http://a.example,http://b.example");
    builder.path = "/api/gallery?action=";
    builder.prefKey = "server_gallery";
    builder.port = 8122;
    config = builder.build();
  }

  @Test
  public void overrideHostFromSettingsWinsEvenAfterFailure() {
    PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit()
        .putString("server_gallery", "127.0.0.1").commit();
    config.onIOFailure();
    assertEquals("http://127.0.0.1:8122/api/gallery?action=search", config.getUrl("search"));
  }

  @Test
  public void ioFailureMovesToNextHostAndWrapsAround() {
    assertEquals("http://a.example/api/gallery?action=search", config.getUrl("search"));
    config.onIOFailure();
    assertEquals("http://b.example/api/gallery?action=search", config.getUrl("search"));
    // With two hosts, the second failure wraps back to the first.
    config.onIOFailure();
    assertEquals("http://a.example/api/gallery?action=search", config.getUrl("search"));
  }
}
