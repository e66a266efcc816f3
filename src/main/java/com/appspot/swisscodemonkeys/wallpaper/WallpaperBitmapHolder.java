/*
 * The wallpaper bitmap is not stored in a field but inside the shared LayerRefresher drawable, as
 * a layer named "bitmap". The getter and the setter both depend on that name.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.ImageLayerDrawable;
import com.zalnonex.image.layer.LayerRefresher;

/**
 * Holds the current wallpaper bitmap in the LayerRefresher, releasing the previous bitmap when a
 * new one is set and limiting its size.
 */
public final class WallpaperBitmapHolder {
  /**
   * This is the longest side, in pixels, that is passed on without scaling. With 1600, a 3000x1200
   * bitmap exceeds the bound and goes through scaleToFit, while 1600x900 is kept as is.
   */
  private final int maxDimension;

  public WallpaperBitmapHolder(int maxDimension) {
    this.maxDimension = maxDimension;
  }

  public static Bitmap getCurrentBitmap() {
    final ImageLayerDrawable drawable = LayerRefresher.getInstance().drawable;
    if (drawable == null) {
      return null;
    }
    final BitmapLayer layer = (BitmapLayer) drawable.findLayer("bitmap");
    return layer.getBitmap();
  }

  public final void setCurrentBitmap(final Bitmap bitmap) {
    final Bitmap currentBitmap = getCurrentBitmap();
    // The identity check stops the current bitmap from being released to the pool while it is
    // still the one being shown.
    if (bitmap == currentBitmap) {
      return;
    }
    if (currentBitmap != null) {
      // The old bitmap goes back to the pool before the new drawable is built, so no caller should
      // draw it after this point.
      BitmapPool.getInstance().releaseBitmap(currentBitmap);
    }
    Bitmap result = bitmap;
    // The scaling step runs when either side is over the bound; a bitmap within the bound is used
    // whatever its config.
    if (result.getWidth() > maxDimension || result.getHeight() > maxDimension) {
      result = ImageEffects.scaleToFit(result, maxDimension);
      // Only scaled results whose config is not ARGB_8888 are copied through the pool.
      if (result.getConfig() != Bitmap.Config.ARGB_8888) {
        result = BitmapPool.getInstance().copy(result);
      }

    }

    LayerRefresher refresher = LayerRefresher.getInstance();
    // A new drawable is sized to the final, possibly scaled, bitmap rather than the bitmap that
    // was passed in.
    ImageLayerDrawable newDrawable = new ImageLayerDrawable(result.getWidth(), result.getHeight());
    newDrawable.addLayer(new BitmapLayer(result, "bitmap"));
    refresher.setDrawable(newDrawable);
  }
}
