/*
 * Checks that cancelling a BackgroundTask after its work has run still keeps its result from
 * reaching onPostExecute. Both tasks share one delivered list, and the main looper is drained
 * before the list is checked.
 */
package cmn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

  /**
   * Builds a task that returns its first parameter and appends whatever is delivered to the shared
   * list, so the list records which tasks reached onPostExecute and in what order.
   */
  private static BackgroundTask<String, Void, String> task(final List<String> delivered) {
    return new BackgroundTask<String, Void, String>() {
      @Override
      public String doInBackground(String... params) {
        return params[0];
      }

      @Override
      public void onPostExecute(String result) {
        delivered.add(result);
      }
    };
  }

  @Test
  public void cancelAfterTheWorkIsDoneStillSuppressesOnPostExecute() {
    List<String> delivered = new ArrayList<>();
    BackgroundTask<String, Void, String> kept = task(delivered);
    BackgroundTask<String, Void, String> cancelled = task(delivered);
    // Using Runnable::run as the executor runs each task inline, so both tasks have finished their
    // work before cancel is called.
    kept.executeOnExecutor(Runnable::run, "kept");
    cancelled.executeOnExecutor(Runnable::run, "cancelled");
    cancelled.cancel(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Collections.singletonList("kept"), delivered);
  }
}
