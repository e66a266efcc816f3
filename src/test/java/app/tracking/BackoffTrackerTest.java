/*
 * Checks BackoffTracker's per-key delays under Robolectric's controlled clock. It covers the
 * doubling-with-cap sequence, the countdown as time passes and expiry. It also checks that only
 * the newest 32 keys are retained.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BackoffTrackerTest {

  @Test
  public void delayDoublesUpTo256SecondsAndExpiresHalfAnHourAfterTheRetryTime() {
    BackoffTracker<String> tracker = new BackoffTracker<>();
    // Seconds after the 1st through 9th record: each one doubles until the ninth stays capped at
    // 256; getRemainingDelay reports milliseconds.
    long[] delays = {2, 4, 8, 16, 32, 64, 128, 256, 256};
    for (long delay : delays) {
      tracker.record("a");
      assertEquals(delay * 1000, tracker.getRemainingDelay("a"));
    }
    ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
    // 256 s minus the 100 s elapsed leaves 156 s, which is 156000 ms.
    assertEquals(156000, tracker.getRemainingDelay("a"));
    // Moves the clock to 30 min 1 s past the retry time, so the entry has expired and the next
    // record starts over at 2 s.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(156 + 30 * 60 + 1));
    assertEquals(0, tracker.getRemainingDelay("a"));
    tracker.record("a");
    assertEquals(2000, tracker.getRemainingDelay("a"));
  }

  @Test
  public void onlyThe32LatestIdsAreKept() {
    BackoffTracker<Integer> tracker = new BackoffTracker<>();
    for (int id = 0; id <= 32; id++) {
      tracker.record(id);
    }
    // Ids 0 through 32 make 33 keys, so id 0 has been dropped while id 1 still has its first 2 s
    // delay.
    assertEquals(0, tracker.getRemainingDelay(0));
    assertEquals(2000, tracker.getRemainingDelay(1));
  }
}
