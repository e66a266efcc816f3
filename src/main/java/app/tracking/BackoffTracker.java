package app.tracking;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility class to track failures and the delay to impose after a failure.
 *
 * @param <T> the type of an id which is used to differentiate between different entities.
 */
final class BackoffTracker<T> {

    /**
     * A first failure imposes a 2 s delay.
     */
    static final class BackoffEntry {
        long timestamp = SystemClock.elapsedRealtime();
        long delay = 2 * DateUtils.SECOND_IN_MILLIS;

        /**
         * An entry expires 30 minutes after its retry time. For example, with an 8 s delay it
         * expires 30 min 8 s after the failure.
         */
        final boolean isExpired() {
            return SystemClock.elapsedRealtime() > timestamp + delay + DateUtils.HOUR_IN_MILLIS / 2;
        }
    }

    /**
     * Keeps at most 32 ids. Adding a 33rd evicts the one inserted longest ago.
     */
    private final Map<T, BackoffEntry> entries = new LinkedHashMap<T, BackoffEntry>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<T, BackoffEntry> eldest) {
            return size() > 32;
        }
    };

    /**
     * Record a failure for a given id and the delay for a retry is increased. Consecutive calls
     * of this method with the same id increase the delay each time.
     */
    final void record(T id) {
        synchronized (this) {
            // Expired entries are purged first, so a long-quiet id starts again at 2 s.
            Iterator<BackoffEntry> it = entries.values().iterator();
            while (it.hasNext()) {
                BackoffEntry entry = it.next();
                if (entry.isExpired()) {
                    it.remove();
                }
            }

            // Removing and re-adding moves the id to the newest position, so it is evicted last.
            BackoffEntry entry = entries.remove(id);
            if (entry == null) {
                entry = new BackoffEntry();
            } else {
                entry.timestamp = SystemClock.elapsedRealtime();
                // Delays run 2, 4, 8, … 128, 256 s and then stay at 256 s.
                if (entry.delay <= 32 * 4 * 1000) {
                    // stop doubling once the delay exceeds 128 seconds
                    entry.delay *= 2;
                }
            }
            entries.put(id, entry);
        }
    }

    /**
     * Remove a previously registered failure for a given id. This resets the delay for a future
     * failure for this id.
     */
    synchronized final void remove(T id) {
        entries.remove(id);
    }

    /**
     * Returns the delay until the next retry should be attempted, in milliseconds. Returns 0 if no
     * delay is necessary.
     */
    synchronized final long getRemainingDelay(T id) {
        BackoffEntry entry = entries.get(id);
        if (entry != null && !entry.isExpired()) {
            long delay = entry.timestamp + entry.delay - SystemClock.elapsedRealtime();
            // Clamped to 0 once the retry time has passed.
            if (delay < 0) {
                delay = 0;
            }
            return delay;
        }
        return 0;
    }

}
