/*
 * Reads a comma-separated host list from the settings key "pdn" and resolves each host in the
 * background, so later lookups can be answered from the cache. The shared DnsConfig records the
 * last list and when it was refreshed.
 */
package app.tracking;

import android.os.SystemClock;

import cmn.BackgroundTask;
import cmn.Core;

import java.net.InetAddress;

final class DnsConfigRefresher implements Runnable {

    final DnsConfig config;

    DnsConfigRefresher(DnsConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        final String hosts = Core.getInstance().settings.current().getString("pdn", null);
        if (hosts == null) {
            return;
        }
        // A refresh runs when the list has changed or more than 480,000 ms have passed since the
        // last one.
        if (hosts.equals(config.hostList)
                && SystemClock.elapsedRealtime() <= config.lastUpdate + 480000L) {
            return;
        }

        config.hostList = hosts;
        config.lastUpdate = SystemClock.elapsedRealtime();

        BackgroundTask.execute(new Runnable() {
            public void run() {
                for (String host : hosts.split(",")) {
                    try {
                        // The result is discarded, and failures for one host do not stop the rest.
                        InetAddress.getByName(host);
                    } catch (Throwable ex) {
                    }
                }
            }
        });
    }
}
