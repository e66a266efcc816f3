/*
 * Logs one gallery click through GalleryStats and runs the loopers until the event is stored. A
 * fresh StatsReporter is then built, and the test checks that it reloads exactly one pending item
 * whose field 4 holds the expected Event bytes.
 */
package stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cmn.ContextHolder;

import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.Event;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.EventType;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.Header;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class StatsSpoolTest {

  @Test
  public void galleryEventIsSpooledAndReloadedAsItemData() throws Exception {
    ContextHolder.context = RuntimeEnvironment.getApplication();
    GalleryStats.getInstance().logEvent("k1", EventType.CLICK, new GalleryStats.ActionParams());
    idleAll();
    ShadowSystemClock.advanceBy(Duration.ofSeconds(11)); // past the 10 s store interval
    // The first idle hands the event on; it is written out only on this idle, after the clock has
    // passed the store interval.
    idleAll();

    StatsReporter reloaded = new StatsReporter();

    assertEquals(1, reloaded.pending.size());
    // The bytes are compared exactly, so the key index of -1 and the empty header must match what
    // logging sets.
    Event expected = Event.newBuilder().setName("k1").setType(EventType.CLICK).setKeyIndex(-1)
        .setHeader(Header.newBuilder()).build();
    assertEquals(expected.toByteString(), dataOf(reloaded.pending.get(0).toByteArray()));
  }

  private static void idleAll() {
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      shadowOf(looper).idle();
    }
  }

  /** Item field 4. */
  private static ByteString dataOf(byte[] item) throws Exception {
    CodedInputStream in = CodedInputStream.newInstance(item);
    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
      // Tag 34 is field 4 with wire type 2 (4 << 3 | 2 = 34), the length-delimited data.
      if (tag == 34) return in.readBytes();
      in.skipField(tag);
    }
    // With no field 4, the method returns null and the comparison fails.
    return null;
  }
}
