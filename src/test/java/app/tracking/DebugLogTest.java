/*
 * Checks that DebugLog reopens an existing log file instead of replacing it. The test seeds the
 * cache file with one length-prefixed entry, then starts logging and idles every looper. Finally
 * it reads the file back with the same framing. It expects the seeded entry first and the new
 * "test" entry after it.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import cmn.ContextHolder;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.zalnonex.proto.debuglog.DebugLogProto.DebugLogEntry;
import com.zalnonex.proto.debuglog.DebugLogProto.IntKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

  @Test
  public void reopenedLogIsReadAndTheNextEntryAppended() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Debug logging runs only for the listed apps.
    ContextHolder.context = new ContextWrapper(app) {
      @Override
      public String getPackageName() {
        return "com.example.colorapp";
      }
    };
    // The log file DebugLog uses in the cache dir, seeded before logging starts.
    File log = new File(app.getCacheDir(), "ab_dl");
    DebugLogEntry first = DebugLogEntry.newBuilder()
        .setTimeMillis(System.currentTimeMillis()).setName("first").build();
    try (FileOutputStream out = new FileOutputStream(log)) {
      CodedOutputStream coded = CodedOutputStream.newInstance(out);
      // Each entry is written as a varint length followed by its bytes, the same framing read back
      // with readByteArray below.
      coded.writeByteArrayNoTag(first.toByteArray());
      coded.flush();
    }

    DebugLog.startLogging("test");
    // Several idle rounds let tasks that one looper posts to another run before the file is read.
    for (int i = 0; i < 3; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        shadowOf(looper).idle();
      }
    }

    List<DebugLogEntry> entries = new ArrayList<>();
    try (FileInputStream in = new FileInputStream(log)) {
      CodedInputStream coded = CodedInputStream.newInstance(in);
      while (!coded.isAtEnd()) {
        entries.add(DebugLogEntry.parseFrom(coded.readByteArray()));
      }
    }
    // Two entries means the seeded one survived the restart and exactly one was appended.
    assertEquals(2, entries.size());
    assertEquals(first.timeMillis, entries.get(0).timeMillis);
    assertEquals("test", entries.get(1).getText());
    // The appended entry also carries the BUILD_TIME integer under its IntKey number.
    assertEquals(Integer.valueOf(20190121), entries.get(1).intValues.get(IntKey.BUILD_TIME.value));
  }
}
