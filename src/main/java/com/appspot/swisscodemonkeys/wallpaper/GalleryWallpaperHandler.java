/*
 * Gates each gallery item click behind an in-app billing access check, and only when access is
 * granted hands the item to the base controller's loading path. Activity results go straight to
 * the crop handler, and two extra entry points open the favorites screen and the item store's
 * preferences.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;
import android.content.Intent;

import com.appspot.swisscodemonkeys.gallery.pick.GalleryController;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.GalleryView;
import com.zalnonex.billing.ElfReader;

public class GalleryWallpaperHandler extends GalleryController {
  private final WallpaperCropHandler handler;
  private final ElfReader.BillingHelper billingHelper;

  public GalleryWallpaperHandler(final Activity activity,
      final GalleryView galleryView,
      final WallpaperCropHandler handler) {
    super(activity, galleryView, handler);
    this.handler = handler;
    // The helper is created in in-app mode and enabled before any click, so every later
    // requestAccess call consults it.
    billingHelper = ElfReader.createHelper(activity, ElfReader.Mode.IN_APP);
    billingHelper.enabled = true;
  }

  @Override
  public final void onActivityResult(final int requestCode,
      final int resultCode,
      final Intent data) {
    // Every result, whatever its request code, is passed on; the crop handler does its own
    // filtering by request code.
    handler.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onItemClick(final GalleryItem item) {
    // Loading is deferred to the access callback, so nothing is downloaded until the check
    // answers, and a refusal drops the click.
    ElfReader.requestAccess(activity, billingHelper, allow -> GalleryWallpaperHandler.this.continueLoad(item, allow));
  }

  /**
   * Continues loading an item once the access check has answered.
   *
   * @param item the gallery item to download
   * @param allow the answer of the access check
   */
  private void continueLoad(final GalleryItem item, final boolean allow) {
    if (!allow) {
      return;
    }
    // This calls the superclass directly rather than this class's onItemClick, which would start
    // the access check again and loop.
    super.onItemClick(item);
  }

  public final void openFavorites() {
    activity.startActivity(new Intent(activity, ShowFavoritesActivity.class));
  }

  public final void openPreferences() {
    ((WallpaperApplication) activity.getApplication()).getItemStore().openPreferences(activity);
  }
}
