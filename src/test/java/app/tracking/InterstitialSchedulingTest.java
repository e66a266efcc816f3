/*
 * Tests the interstitial scheduling rules under Robolectric. configure writes events to the
 * "ab_sdk" preferences as Base64 repeated field-1 messages, together with the comeback mode.
 * OfferWall's static counters record the outcome. Rule tests each build a fresh scheduler through
 * the private constructor, so backoff state does not leak. The singleton's guard time is reset
 * after every test because it survives between tests while the clock does not.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.appbrain.config.UserComebackMode;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import scm.proto.messages.InterstitialEvent;
import scm.proto.messages.InterstitialEvent.Type;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSchedulingTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final InterstitialEvent comeback = event(Type.USER_COMEBACK, "c");
  private final InterstitialEvent a = event(Type.ACTIVITY_STARTED, "a");
  /**
   * Two ACTIVITY_STARTED events plus one USER_COMEBACK event; equals compares them by value.
   */
  private final InterstitialEvent b = event(Type.ACTIVITY_STARTED, "b");

  @Before
  public void setUp() {
    bh.context = app;
    OfferWall.shownCount = 0;
    // Static counters start at zero with fill enabled, so each test counts only its own shows.
    OfferWall.noFill = false;
  }

  // The singleton's guard time outlives the test, while Robolectric's clock starts over in the next one.
  @After
  public void resetGuard() throws Exception {
    Field lastShownTime = InterstitialScheduler.class.getDeclaredField("lastShownTime");
    lastShownTime.setAccessible(true);
    // Long.MIN_VALUE puts the last show far enough in the past that the next test's first show is
    // never blocked.
    lastShownTime.setLong(InterstitialScheduler.getInstance(), Long.MIN_VALUE);
  }

  private static InterstitialEvent event(Type type, String name) {
    return InterstitialEvent.newBuilder().setType(type).setName(name).build();
  }

  private void configure(UserComebackMode mode, InterstitialEvent... events) throws Exception {
    ByteArrayOutputStream list = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(list);
    // Each event becomes one field-1 record (tag 10), the layout InterstitialEventList parses.
    for (InterstitialEvent e : events) out.writeMessage(1, e);
    out.flush();
    app.getSharedPreferences("ab_sdk", Context.MODE_PRIVATE).edit()
        .putString("actintevts", Base64.encodeToString(list.toByteArray(), Base64.URL_SAFE))
        .putInt("usrcmbtr_conf", mode.ordinal()).commit();
  }

  // The singleton keeps its guard time and backoff between tests; each rule test gets its own.
  private static InterstitialScheduler newScheduler() throws Exception {
    Constructor<InterstitialScheduler> constructor = InterstitialScheduler.class.getDeclaredConstructor();
    constructor.setAccessible(true);
    // The constructor is private, so reflection is the only way to get a scheduler apart from the
    // singleton.
    return constructor.newInstance();
  }

  @Test
  public void sessionStartShowsThenComebackAfterTheTwoSecondGuard() throws Exception {
    configure(UserComebackMode.ON, a);
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    // Clears the static flag so the first start below counts as a session start.
    SessionTracker.started = false;
    SessionTracker.start(activity);
    SessionTracker.start(activity);
    // The second start falls inside the two-second guard, so only one show happens.
    assertEquals(1, OfferWall.shownCount);
    // Three seconds passes the guard, so the next start shows again.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    SessionTracker.start(activity);
    assertEquals(2, OfferWall.shownCount);
  }

  @Test
  public void firstMatchingEventIsShownAndUnfilledOnesBackOff() throws Exception {
    configure(UserComebackMode.FROM_DASHBOARD, comeback, a, b, event(Type.ACTIVITY_STARTED, "d"));
    InterstitialScheduler scheduler = newScheduler();
    List<InterstitialEvent> seen = new ArrayList<>();
    // The callback records every event offered and refuses a, so a fails and b is shown; comeback
    // has the wrong type and d is never reached.
    scheduler.maybeShow(app, Type.ACTIVITY_STARTED, e -> seen.add(e) && !e.equals(a));
    assertEquals(Arrays.asList(a, b), seen);
    assertEquals(1, OfferWall.shownCount);

    ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    OfferWall.noFill = true;
    // No-fill makes this attempt show nothing, even though the callback accepts every event.
    scheduler.maybeShow(app, Type.ACTIVITY_STARTED, e -> true);
    OfferWall.noFill = false;
    scheduler.maybeShow(app, Type.ACTIVITY_STARTED, e -> true);
    // The call made straight after the no-fill attempt also shows nothing.
    assertEquals(1, OfferWall.shownCount);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    scheduler.maybeShow(app, Type.ACTIVITY_STARTED, e -> true);
    // Three seconds later a show goes through.
    assertEquals(2, OfferWall.shownCount);
  }

  @Test
  public void comebackModeOffDropsConfiguredComebackEvents() throws Exception {
    configure(UserComebackMode.OFF, comeback);
    // In OFF mode the configured comeback event is dropped, so nothing is shown.
    newScheduler().maybeShow(app, Type.USER_COMEBACK, e -> true);
    assertEquals(0, OfferWall.shownCount);
    configure(UserComebackMode.FROM_DASHBOARD, comeback);
    // FROM_DASHBOARD keeps the event, so the same request now shows once.
    newScheduler().maybeShow(app, Type.USER_COMEBACK, e -> true);
    assertEquals(1, OfferWall.shownCount);
  }
}
