package cmn;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class AppUtil {

  private static final AtomicInteger lastRequestCode = new AtomicInteger();

  private AppUtil() {
  }

  /** A request code not handed out before, below 0x10000 as FragmentActivity requires. */
  public static int nextRequestCode() {
    return lastRequestCode.incrementAndGet() & 0xffff;
  }

  public static boolean isUiThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /** Posts the runnable to the main thread, also when called from it. */
  public static void runOnUiThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  public static boolean isLargeScreen(Context context) {
    int size = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
}
