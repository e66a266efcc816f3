/*
 * Builds one InterstitialEvent by hand in protobuf wire form and wraps it as field 1 of an
 * InterstitialEventList. It then parses the list back and checks that the type, the first config's
 * presence bit and the screen type survive, while the second config and the minimum revenue stay
 * absent.
 */
package scm.proto.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** InterstitialScheduler takes an event's own configs by these presence bits. */
public class InterstitialEventListTest {

  @Test
  public void storedEventKeepsTheBitsTheSchedulerReads() throws Exception {
    ByteArrayOutputStream event = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(event);
    out.writeEnum(1, InterstitialEvent.Type.ACTIVITY_STARTED.getNumber());
    out.writeMessage(2, InterstitialEvent.Config.getDefaultInstance()); // first config only
    out.writeInt32(7, 2); // screen type
    out.flush();
    ByteArrayOutputStream list = new ByteArrayOutputStream();
    out = CodedOutputStream.newInstance(list);
    // Each event goes into the list as length-delimited bytes in field 1, so the already-encoded
    // event is copied in whole.
    out.writeBytes(1, ByteString.copyFrom(event.toByteArray()));
    out.flush();

    InterstitialEvent stored = InterstitialEventList.parseFrom(list.toByteArray()).events.get(0);

    assertEquals(InterstitialEvent.Type.ACTIVITY_STARTED, stored.getType());
    // Mask 2 must be set because a config was written in field 2, and mask 4 must stay clear
    // because no second config was written.
    assertEquals(2, stored.bitField0 & 2);
    assertEquals(0, stored.bitField0 & 4);
    assertTrue(stored.hasScreenType());
    assertEquals(2, stored.screenType);
    assertFalse(stored.hasMinRevenue());
  }
}
