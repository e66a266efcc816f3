/*
 * Exercises the Facebook, InMobi and Chartboost adapters behind AppBrain's mediation banner and
 * interstitial interfaces. Each callback is a dynamic proxy that logs "name method [firstArg]"
 * into the shared calls list, so the tests compare callback traffic as plain strings. Static
 * loadError fields on the SDK classes are cleared in setUp and set by tests to force no-fill,
 * internal errors or a pending request. The main looper is idled after requests so that results
 * posted to it are delivered before the checks.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter;
import com.appbrain.chartboost.ChartboostDelegateRegistry;
import com.appbrain.facebook.FacebookAppBrainBannerAdapter;
import com.appbrain.facebook.FacebookAppBrainInterstitialAdapter;
import com.appbrain.inmobi.InMobiAppBrainBannerAdapter;
import com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.facebook.ads.AdError;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {
  /**
   * JSON params with an accountId and a placementId, shared by the InMobi banner and interstitial.
   */
  private static final String INMOBI = "{\"accountId\":\"acc\",\"placementId\":\"1234\"}";
  private final List<String> calls = new ArrayList<>();
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * The order matters: index i gets callback name "int" + i in loadAll and the params entry at the
   * same index.
   */
  private final AppBrainInterstitialAdapter[] interstitials = {new FacebookAppBrainInterstitialAdapter(),
      new InMobiAppBrainInterstitialAdapter(), new ChartboostAppBrainInterstitialAdapter()};

  @Before
  public void setUp() {
    // These static fields outlive a test, so each test starts from loads that succeed until a test
    // sets an error.
    AdError.loadError = null;
    InMobiAdRequestStatus.loadError = null;
    Chartboost.loadError = null;
  }

  /**
   * Any call on the proxy is logged with the method name and, when there are arguments, only the
   * first one. The handler returns null, so it suits callback methods that return void.
   */
  private <T> T callback(Class<T> type, String name) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      calls.add(name + " " + method.getName() + (args == null ? "" : " " + args[0]));
      return null;
    }));
  }

  /** Loads the two banners and the three interstitials, as the AppBrain host does; returns the callbacks, sorted. */
  private List<String> loadAll() {
    calls.clear();
    assertTrue(new FacebookAppBrainBannerAdapter().loadBanner(activity, "{\"placementId\":\"p\"}",
        callback(AppBrainBannerAdapter.Callback.class, "fb")));
    assertTrue(new InMobiAppBrainBannerAdapter().loadBanner(activity, INMOBI,
        callback(AppBrainBannerAdapter.Callback.class, "im")));
    String[] params = {"{\"placementId\":\"p\"}", INMOBI, "{\"appId\":\"a\",\"appSignature\":\"s\",\"location\":\"l\"}"};
    for (int i = 0; i < 3; i++) {
      interstitials[i].requestInterstitialAd(activity, params[i],
          callback(AppBrainInterstitialAdapter.Callback.class, "int" + i));
    }
    shadowOf(Looper.getMainLooper()).idle();
    List<String> result = new ArrayList<>(calls);
    // Sorting makes the assertions independent of the order in which the five adapters call back.
    Collections.sort(result);
    return result;
  }

  @Test
  public void filledAdsLoadAndInterstitialsShowOnce() {
    assertEquals(Arrays.asList("fb onAdLoaded", "im onAdLoaded", "int0 onAdLoaded", "int1 onAdLoaded",
        "int2 onAdLoaded"), loadAll());
    calls.clear();
    for (AppBrainInterstitialAdapter ad : interstitials) {
      // Each interstitial shows exactly once. After onDestroy, showInterstitial returns false, and
      // only one opened/closed pair per adapter is logged.
      assertTrue(ad.showInterstitial());
      shadowOf(Looper.getMainLooper()).idle();
      ad.onDestroy();
      assertFalse(ad.showInterstitial());
    }
    assertEquals(Arrays.asList("int0 onAdOpened", "int0 onAdClosed", "int1 onAdOpened", "int1 onAdClosed",
        "int2 onAdOpened", "int2 onAdClosed"), calls);
  }

  @Test
  public void noFillAndErrorsAreReportedAsSuch() {
    AdError.loadError = AdError.NO_FILL;
    InMobiAdRequestStatus.loadError = StatusCode.NO_FILL;
    Chartboost.loadError = CBImpressionError.NO_AD_FOUND;
    // Every SDK's no-fill code is reported as NO_FILL; below, every internal-error code is
    // reported as ERROR.
    assertEquals(Arrays.asList("fb onAdFailed NO_FILL", "im onAdFailed NO_FILL", "int0 onAdFailed NO_FILL",
        "int1 onAdFailed NO_FILL", "int2 onAdFailed NO_FILL"), loadAll());
    AdError.loadError = AdError.INTERNAL_ERROR;
    InMobiAdRequestStatus.loadError = StatusCode.INTERNAL_ERROR;
    Chartboost.loadError = CBImpressionError.INTERNAL;
    assertEquals(Arrays.asList("fb onAdFailed ERROR", "im onAdFailed ERROR", "int0 onAdFailed ERROR",
        "int1 onAdFailed ERROR", "int2 onAdFailed ERROR"), loadAll());
    for (AppBrainInterstitialAdapter ad : interstitials) {
      // After failed loads there is nothing to show, so each showInterstitial call returns false.
      assertFalse(ad.showInterstitial());
    }
  }

  @Test
  public void pendingInMobiRequestFailsOnlyAfterThreeSeconds() {
    // With REQUEST_PENDING, the first idle produces no callback. Only after the looper clock
    // advances three seconds does the adapter report ERROR.
    InMobiAdRequestStatus.loadError = StatusCode.REQUEST_PENDING;
    interstitials[1].requestInterstitialAd(activity, INMOBI,
        callback(AppBrainInterstitialAdapter.Callback.class, "im"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, calls.size());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(Arrays.asList("im onAdFailed ERROR"), calls);
  }

  @Test
  public void chartboostRewardedVideoOutcomesReachTheLocationsDelegate() {
    List<String> heard = new ArrayList<>();
    // The events are sent through Chartboost's single global delegate and must reach the delegate
    // registered for the same location, "rv".
    ChartboostDelegateRegistry.register("rv", new ChartboostDelegate() {
      @Override public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
        heard.add("fail " + error);
      }

      @Override public void didDismissRewardedVideo(String location) {
        heard.add("dismiss");
      }

      @Override public void didCloseRewardedVideo(String location) {
        heard.add("close");
      }
    });
    Chartboost.getDelegate().didFailToLoadRewardedVideo("rv", CBImpressionError.NO_AD_FOUND);
    Chartboost.getDelegate().didDismissRewardedVideo("rv");
    Chartboost.getDelegate().didCloseRewardedVideo("rv");
    assertEquals(Arrays.asList("fail NO_AD_FOUND", "dismiss", "close"), heard);
    // Unregistering keeps this delegate from hearing events in later tests.
    ChartboostDelegateRegistry.unregister("rv");
  }

  @Test
  public void badParamsFailWithoutCrashingDestroy() {
    FacebookAppBrainBannerAdapter banner = new FacebookAppBrainBannerAdapter();
    // "{}" has no placementId, so loadBanner returns false and onDestroy must still not throw.
    // Each interstitial instead reports ERROR through its callback, all logged under the name
    // "int".
    assertFalse(banner.loadBanner(activity, "{}", callback(AppBrainBannerAdapter.Callback.class, "fb")));
    banner.onDestroy();
    for (AppBrainInterstitialAdapter ad : interstitials) {
      ad.requestInterstitialAd(activity, "{}", callback(AppBrainInterstitialAdapter.Callback.class, "int"));
    }
    assertEquals(Arrays.asList("int onAdFailed ERROR", "int onAdFailed ERROR", "int onAdFailed ERROR"), calls);
  }
}
