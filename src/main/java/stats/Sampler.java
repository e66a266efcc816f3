/*
 * Keeps an event with probability 1/2^rank: rank 0 always, rank 3 one in eight, negative never.
 */
package stats;

import java.util.Random;

public final class Sampler {
  private static final Random random = new Random();

  public static boolean sample(int rank) {
    double value = random.nextDouble();
    double sampleLimit = (rank >= 0) ? 1 / (double) (1L << rank) : 0;
    return value < sampleLimit;
  }
}
