/*
 * Checks Sampler's keep rules by rank, and checks that EventDeduper reports repeats and forgets
 * the oldest keys once 400 newer ones arrive.
 */
package stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatsRulesTest {

  @Test
  public void samplerKeepsRankZeroDropsNegativeAndThinsHighRanks() {
    int kept = 0;
    for (int i = 0; i < 1000; i++) {
      assertTrue(Sampler.sample(0));
      assertFalse(Sampler.sample(-1));
      if (Sampler.sample(4)) kept++;
    }
    // rank 4 keeps one in 16: about 62 of 1000.
    assertTrue("kept " + kept, kept > 20 && kept < 130);
  }

  @Test
  public void deduperReportsRepeatsAndForgetsTheOldestPast400() {
    EventDeduper deduper = new EventDeduper();
    assertFalse(deduper.markSeen("a"));
    assertTrue(deduper.markSeen("a"));
    for (int i = 0; i < 400; i++) deduper.markSeen("k" + i);
    // The 400 newer keys have pushed "a" out, so it counts as new again, while the most recent key
    // is still remembered.
    assertFalse(deduper.markSeen("a"));
    assertTrue(deduper.markSeen("k399"));
  }
}
