package app.tracking;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scm.proto.messages.InterstitialEvent;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSchedulerTest {

  @Test
  public void storedEventReachesTheFilterWithItsConfigBit() throws Exception {
    // type ACTIVITY_STARTED (1), a first config (2), screen type 2 (7)
    ByteArrayOutputStream event = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(event);
    out.writeEnum(1, InterstitialEvent.Type.ACTIVITY_STARTED.getNumber());
    out.writeMessage(2, InterstitialEvent.Config.getDefaultInstance());
    out.writeInt32(7, 2);
    out.flush();
    ByteArrayOutputStream list = new ByteArrayOutputStream();
    out = CodedOutputStream.newInstance(list);
    out.writeBytes(1, ByteString.copyFrom(event.toByteArray()));
    out.flush();
    Context app = RuntimeEnvironment.getApplication();
    bh.a(app);
    app.getSharedPreferences("ab_sdk", Context.MODE_PRIVATE).edit()
        .putString("actintevts", Base64.encodeToString(list.toByteArray(), Base64.URL_SAFE))
        .commit();

    List<InterstitialEvent> seen = new ArrayList<>();
    InterstitialScheduler.getInstance().maybeShow(app, InterstitialEvent.Type.ACTIVITY_STARTED,
        e -> {
          seen.add(e);
          return false;
        });

    assertEquals(1, seen.size());
    assertEquals(2, seen.get(0).bitField0 & 2);
    assertEquals(2, seen.get(0).screenType);
  }
}
