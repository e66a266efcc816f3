/*
 * Checks where the app places its ads. On a gallery search, the ad placeholder holds a
 * SearchAdView whose request carries the query with " wallpaper" appended and dark colour options
 * in the AdMob network extras. When that search ad fails, it is replaced by a text ad reading
 * "Ad". The favourites screen shows that banner directly. tearDown resets the static
 * SearchAdView.loadError so a forced failure cannot reach other tests.
 */
package com.appspot.swisscodemonkeys.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.gallery.view.GalleryActivity;
import com.appspot.swisscodemonkeys.resources.R;
import com.appspot.swisscodemonkeys.wallpaper.ShowFavoritesActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {

  @After
  public void tearDown() {
    SearchAdView.loadError = -1;
  }

  /**
   * Reads the text of the placeholder's first child, which the tests expect to be a TextView.
   */
  private static String adText(ViewGroup placeholder) {
    return ((TextView) placeholder.getChildAt(0)).getText().toString();
  }

  @Test
  public void gallerySearchAdHasQueryAndDarkStyleAndFailsOverToTheFallbackAd() {
    // No gallery server: the grid's loads fail at once.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("server_gallery", "127.0.0.1").commit();
    Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cats");
    GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, search).setup().get();
    ViewGroup ads = activity.findViewById(R.id.adPlaceholder);
    // The search ad sits one level down, inside a container that is the placeholder's first child.
    SearchAdView searchAd = (SearchAdView) ((ViewGroup) ads.getChildAt(0)).getChildAt(0);
    DynamicHeightSearchAdRequest request = searchAd.getRequest();
    assertEquals("cats wallpaper", request.getQuery());
    Bundle options = request.getNetworkExtrasBundle(AdMobAdapter.class);
    assertEquals("37474F", options.getString("csa_colorBackground"));
    assertEquals("C6C6C6", options.getString("csa_colorText"));

    // Setting loadError to 3 makes the next search ad load fail. reload requests the ad again, and
    // after the looper runs, the placeholder holds a single child, the fallback banner.
    SearchAdView.loadError = 3;
    activity.reload();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ads.getChildCount());
    assertEquals("Ad", adText(ads));
  }

  @Test
  public void favouritesScreenPlacesTheBanner() {
    ShowFavoritesActivity activity = Robolectric.buildActivity(ShowFavoritesActivity.class).setup().get();
    assertEquals("Ad", adText(activity.findViewById(R.id.adPlaceholder)));
  }
}
