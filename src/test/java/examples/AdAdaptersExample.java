/*
 * Runs under Robolectric as a JUnit test that can also be launched from main. For each of three
 * answers it sets static load-error fields on the ad SDK classes. It then builds each adapter
 * named in ADAPTERS by reflection and drives it through the banner or interstitial calls, printing
 * the results and each callback. The main looper is idled after each load and each show, so
 * callbacks posted to it are printed before the next step and before onDestroy.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.facebook.ads.AdError;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example (not a test): the AppBrain mediation host's part. Loads the five adapters by class name, passes their
 * JSON parameters, prints every callback, shows the interstitials and destroys the adapters; once for each answer
 * of the ad SDK stand-ins (fill, no fill, error).
 */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersExample {
  private static final String FACEBOOK = "{\"placementId\":\"demo_placement\"}";
  private static final String INMOBI = "{\"accountId\":\"demo_account\",\"placementId\":\"1234\"}";
  /**
   * Each row pairs a fully qualified adapter class name with the JSON parameter string passed to
   * it. Rows are loaded by name, so a renamed class fails only at run time, with
   * ClassNotFoundException.
   */
  private static final String[][] ADAPTERS = {
      {"com.appbrain.facebook.FacebookAppBrainBannerAdapter", FACEBOOK},
      {"com.appbrain.inmobi.InMobiAppBrainBannerAdapter", INMOBI},
      {"com.appbrain.facebook.FacebookAppBrainInterstitialAdapter", FACEBOOK},
      {"com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter", INMOBI},
      {"com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter",
          "{\"appId\":\"demo_app\",\"appSignature\":\"demo_signature\",\"location\":\"Default\"}"}};

  public static void main(String[] args) {
    // The exit status is 0 when the run succeeded and 1 otherwise, for example when any adapter
    // call throws.
    System.exit(new JUnitCore().run(AdAdaptersExample.class).wasSuccessful() ? 0 : 1);
  }

  /** A callback of the given contract that prints each call. */
  private static <T> T printing(Class<T> contract, String adapter) {
    return contract.cast(Proxy.newProxyInstance(contract.getClassLoader(), new Class<?>[] {contract},
        (proxy, method, args) -> {
          // args is null for calls without arguments, and only the first argument is printed.
          System.out.println("  " + adapter + ": " + method.getName() + (args == null ? "" : " " + args[0]));
          return null;
        }));
  }

  private static void runMainLooper() {
    // Runs the tasks already queued on the main looper, so callbacks posted there are printed at
    // this point.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    for (String answer : new String[] {"fill", "no fill", "error"}) {
      boolean noFill = answer.equals("no fill");
      boolean fill = answer.equals("fill");
      // For fill, every error is null. For no fill and error, each SDK gets its own no-fill or
      // internal-error value, so all three SDKs give the same answer in each round.
      AdError.loadError = fill ? null : noFill ? AdError.NO_FILL : AdError.INTERNAL_ERROR;
      InMobiAdRequestStatus.loadError = fill ? null : noFill ? StatusCode.NO_FILL : StatusCode.INTERNAL_ERROR;
      Chartboost.loadError = fill ? null : noFill ? CBImpressionError.NO_AD_FOUND : CBImpressionError.INTERNAL;
      System.out.println("== the ad SDKs answer: " + answer);
      for (String[] adapter : ADAPTERS) {
        // The simple class name after the last dot is used as the print prefix.
        String name = adapter[0].substring(adapter[0].lastIndexOf('.') + 1);
        // A fresh adapter is built for each answer and class, which needs a no-argument
        // constructor accessible from here.
        Object instance = Class.forName(adapter[0]).getDeclaredConstructor().newInstance();
        if (instance instanceof AppBrainBannerAdapter) {
          AppBrainBannerAdapter banner = (AppBrainBannerAdapter) instance;
          boolean started = banner.loadBanner(activity, adapter[1], printing(AppBrainBannerAdapter.Callback.class, name));
          // getView is read right after loadBanner, before the looper runs; a null view would
          // throw here.
          System.out.println("  " + name + ": loadBanner " + started + ", view "
              + banner.getView().getClass().getSimpleName());
          runMainLooper();
          banner.onDestroy();
        } else {
          AppBrainInterstitialAdapter interstitial = (AppBrainInterstitialAdapter) instance;
          interstitial.requestInterstitialAd(activity, adapter[1],
              printing(AppBrainInterstitialAdapter.Callback.class, name));
          runMainLooper();
          // showInterstitial runs after the looper has delivered the load callbacks, and the
          // callbacks it posts are flushed before onDestroy.
          System.out.println("  " + name + ": showInterstitial " + interstitial.showInterstitial());
          runMainLooper();
          interstitial.onDestroy();
        }
      }
    }
  }
}
