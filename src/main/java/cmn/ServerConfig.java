package cmn;

import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Where a server is reached. An override host in the default SharedPreferences (under prefKey)
 * wins, e.g. server_gallery = 127.0.0.1 gives http://127.0.0.1:8122 + path + action. Otherwise the
 * listed hosts are used in order, moving to the next one after each reported failure.
 */
public final class ServerConfig {

  public static final class Builder {
    private final String[] hosts;
    public String path = "";
    /** Settings key of an override host. */
    public String prefKey;
    /** Port of the override host. */
    public int port;
    /** The override host is reached with https. */
    public boolean secure;

    Builder(String hosts) {
      this.hosts = hosts.split(",");
    }

    public ServerConfig build() {
      return new ServerConfig(this);
    }
  }

  /** hosts: comma-separated base URLs, e.g. "http://a.example,http://b.example". */
  public static Builder forHosts(String hosts) {
    return new Builder(hosts);
  }

  private final String[] hosts;
  private final String path;
  private final String prefKey;
  private final int port;
  private final boolean secure;
  private volatile int current;

  private ServerConfig(Builder builder) {
    hosts = builder.hosts;
    path = builder.path;
    prefKey = builder.prefKey;
    port = builder.port;
    secure = builder.secure;
  }

  /** The URL that serves the action. */
  public String getUrl(String action) {
    String override = PreferenceManager.getDefaultSharedPreferences(ContextHolder.context)
        .getString(prefKey, null);
    if (!TextUtils.isEmpty(override)) {
      return (secure ? "https://" : "http://") + override + ":" + port + path + action;
    }
    return hosts[current] + path + action;
  }

  /** Called after an I/O failure: the next listed host is used from now on. */
  public void onIOFailure() {
    current = (current + 1) % hosts.length;
  }
}
