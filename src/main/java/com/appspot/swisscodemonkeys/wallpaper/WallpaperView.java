/*
 * Display contract the setter drives: the preview bitmap, item details, subtitle, set button and
 * favorite icon. Button and icon states are passed as int constants, starting at 1, grouped in
 * small holder classes.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

public interface WallpaperView {
  final class FavoriteIcon {
    public static final int NOT_FAVORITE = 1;
    public static final int FAVORITE = 2;
    private static final int[] VALUES = {NOT_FAVORITE, FAVORITE};

    protected FavoriteIcon() {}
  }
  void setFavoriteIcon(int state);

  final class ButtonState {
    public static final int ENABLED = 1;
    public static final int DISABLED = 2;
    private static final int[] VALUES = {ENABLED, DISABLED};

    protected ButtonState() {}
  }

  void setButtonState(boolean visible, int state);

  void setWallpaperItem(CharSequence thumbnailUrl, GalleryProto.WallpaperData wallpaper);

  void setSubtitle(CharSequence authorLine);

  void setPreview(Bitmap bm);
}
