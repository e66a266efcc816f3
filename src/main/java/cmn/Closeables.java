package cmn;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {

  private Closeables() {
  }

  /** Closes it if not null; a failure to close is ignored. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }
}
