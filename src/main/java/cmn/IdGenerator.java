package cmn;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One counter for ids (such as menu ids) that must not collide within the process.
 */
public final class IdGenerator {

  private static final IdGenerator instance = new IdGenerator();

  private final AtomicInteger lastId = new AtomicInteger();

  public static IdGenerator getInstance() {
    return instance;
  }

  public int nextId() {
    return lastId.incrementAndGet();
  }
}
