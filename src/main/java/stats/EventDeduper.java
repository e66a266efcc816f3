/*
 * Holds the 400 most recently inserted keys. markSeen returns true for a key it already holds and
 * otherwise records the key; adding a 401st key evicts the oldest one.
 */
package stats;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventDeduper {

  private final LinkedHashMap<String, Integer> seen =
      new LinkedHashMap<String, Integer>(400) {
        @Override
        protected final boolean removeEldestEntry(Map.Entry<String, Integer> entry) {
          return size() > 400;
        }
      };

  public final boolean markSeen(String key) {
    if (seen.containsKey(key)) return true;
    seen.put(key, 1);
    return false;
  }
}
