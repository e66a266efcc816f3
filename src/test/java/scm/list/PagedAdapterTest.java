/*
 * Tests PagedAdapter with a subclass whose loadPage hands out scripted entries from the pages list
 * in order, either items or an exception to throw. Loads are started with loadMore or through the
 * scroll listener. They are finished by polling loadTask while idling the main looper. The tests
 * check that pages load off the main thread until the page marked last, that a loading row shows
 * while a load runs, and that a failed page shows the error view, reports the activity to the
 * error listener and can be retried.
 */
package scm.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scm.ListException;
import scm.LoadException;

@RunWith(RobolectricTestRunner.class)
public class PagedAdapterTest {

  private final List<Object> pages = new ArrayList<>();  // a List of items, or a LoadException
  private final List<Activity> errorsShown = new ArrayList<>();
  /**
   * Counts the loadPage calls so far, which is also the index of the next scripted entry.
   */
  private int loads;
  /**
   * Becomes true once any load runs on the main looper's thread; the OR-assignment in loadPage
   * keeps it true across later loads.
   */
  private boolean loadedOnMain;
  private Activity activity;
  private View errorView;
  private PagedAdapter adapter;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    errorView = new View(activity);
    adapter = new PagedAdapter(activity, new ItemList<>()) {
      @Override
      public View createItemView(Activity context) {
        return new TextView(context);
      }

      @Override
      public void bindItem(View view, Object item, int position) {
        ((TextView) view).setText((String) item);
      }

      @Override
      @SuppressWarnings("unchecked")
      public PageResult<?> loadPage() throws LoadException {
        loadedOnMain |= Looper.myLooper() == Looper.getMainLooper();
        // A load beyond the script throws IndexOutOfBoundsException, so an extra page request
        // would surface as a failed load.
        Object page = pages.get(loads++);
        if (page instanceof LoadException) {
          throw (LoadException) page;
        }
        PageResult<Object> result = new PageResult<>();
        result.items = (List<Object>) page;
        // A page is last when it is the final scripted entry: with two pages, the second load
        // makes loads == 2 == size.
        result.lastPage = loads == pages.size();
        return result;
      }

      @Override
      public View createErrorView(Activity context) {
        return errorView;
      }
    };
    // Any inflatable layout serves as the loading row here.
    adapter.loadingLayoutRes = android.R.layout.simple_list_item_1;
    // Records the activity each time the adapter reports a load error.
    adapter.loadingErrorListener = errorsShown::add;
  }

  /**
   * Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time so work
   * posted to it runs. It stops once loadTask is null and does not fail on a timeout.
   */
  private void finishLoad() throws InterruptedException {
    for (int i = 0; i < 500 && adapter.loadTask != null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private void scrollToEnd() {
    // Reports the first visible item as 0 with as many visible items as the total, so the last row
    // is on screen.
    adapter.scrollListener.onScroll(null, 0, adapter.getCount(), adapter.getCount());
  }

  @Test
  public void pagesLoadOffTheMainThreadUntilTheLastPage() throws Exception {
    pages.addAll(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")));
    scrollToEnd();
    // Scrolling does not start a load before loadMore has first been called.
    assertEquals("no load before the first loadMore", 0, loads);

    adapter.loadMore();
    // While the first page loads, the only row is the loading row.
    assertEquals("loading row", 1, adapter.getCount());
    finishLoad();
    assertEquals(2, adapter.getCount());
    scrollToEnd();
    finishLoad();
    // Scrolling after the last page has arrived starts no load, so loads stays at 2.
    scrollToEnd();
    finishLoad();

    assertEquals(2, loads);
    assertEquals(Arrays.asList("a", "b", "c"), adapter.items.entries);
    // Three item rows and no loading row remain once the last page is in.
    assertEquals(3, adapter.getCount());
    assertEquals("c", ((TextView) adapter.getView(2, null, null)).getText().toString());
    assertFalse(loadedOnMain);
  }

  @Test
  public void failedPageShowsErrorViewAndRetryLoadsIt() throws Exception {
    pages.addAll(Arrays.asList(new ListException("offline", null), Arrays.asList("a")));
    adapter.loadMore();
    finishLoad();

    assertEquals(Arrays.asList(activity), errorsShown);
    // After the failure, the single row is the error view, and it is disabled so it is not
    // selectable as an item.
    assertEquals(1, adapter.getCount());
    assertSame(errorView, adapter.getView(0, null, null));
    assertFalse(adapter.isEnabled(0));

    // Calling loadMore again asks for the next scripted entry, the items, and "a" replaces the
    // error row.
    adapter.loadMore();
    finishLoad();
    assertEquals(Arrays.asList("a"), adapter.items.entries);
    assertEquals(1, adapter.getCount());
  }
}
