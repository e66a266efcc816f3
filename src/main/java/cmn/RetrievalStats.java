package cmn;

/** Where timings of data retrievals go. */
public final class RetrievalStats {

  public interface Listener {
    void onRetrieved(long timeTaken, int mapSize);
  }

  public static volatile Listener listener;

  private RetrievalStats() {
  }
}
