package app.tracking;

/** Holds the host names that are resolved ahead of time, and when that was last done. */
public final class DnsConfig {
    /**
     * One shared instance, created lazily under the class lock.
     */
    private static DnsConfig instance;

    String hostList;
    long lastUpdate = 0;

    private DnsConfig() {
    }

    static synchronized DnsConfig getInstance() {
        if (instance == null) {
            instance = new DnsConfig();
        }
        return instance;
    }
}
