/*
 * Lets the user crop or rotate a bitmap handed over through a static field, then returns the
 * gallery item to the caller. The caller sets the bitmap with setPendingBitmap and starts the
 * activity with the item's bytes in "extra_gallery_item". After RESULT_OK, the edited bitmap stays
 * in the field for takePendingBitmap. RESULT_FIRST_USER reports that memory ran out.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.GalleryItemDetailsView;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.resources.R;
import com.zalnonex.image.view.CropImageView;
import com.google.protobuf.InvalidProtocolBufferException;

public class WallpaperCropActivity extends BaseActivity {

  private static final String TAG = WallpaperCropActivity.class.getSimpleName();
  private static Bitmap pendingBitmap;
  private CropImageView cropView;
  private GalleryItemDetailsView detailsView;
  private GalleryItem galleryItem;
  /**
   * This flag is set only on a successful result, so onDestroy keeps the bitmap for
   * takePendingBitmap instead of clearing it.
   */
  private boolean saved;

  public static void setPendingBitmap(Bitmap bitmap) {
    pendingBitmap = bitmap;
  }

  private void onCropClick(View v) {
    applyCrop(true);
  }

  /**
   * With crop true, the cropped region replaces the pending bitmap. With false, a bitmap not in
   * ARGB_8888 is replaced by BitmapPool's copy and the old one is released to the pool. Either
   * path that hits OutOfMemoryError finishes with RESULT_FIRST_USER and no item.
   */
  private void applyCrop(boolean crop) {
    try {
      if (crop)
        pendingBitmap = cropView.getCroppedBitmap();
      else if (pendingBitmap != null && pendingBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
        Bitmap old = pendingBitmap;
        pendingBitmap = BitmapPool.getInstance().copy(
            pendingBitmap);
        cropView.setImageBitmap(pendingBitmap);
        BitmapPool.getInstance().releaseBitmap(old);
      }
    } catch (OutOfMemoryError e) {
      setResult(RESULT_FIRST_USER);
      finish();
      return;
    }
    Intent i = new Intent();
    i.putExtra("extra_gallery_item", galleryItem.toByteArray());
    setResult(RESULT_OK, i);
    saved = true;
    finish();
  }

  private void onSkipClick(View view) {
    applyCrop(false);
  }

  private void onRotateClick(View view) {
    try {
      pendingBitmap = ImageUtils.rotate90(pendingBitmap);
      cropView.setImageBitmap(pendingBitmap);
    } catch (OutOfMemoryError e) {
      setResult(RESULT_FIRST_USER);
      finish();
      return;
    }
  }

  /**
   * Returns the bitmap and clears the field, so a second call returns null.
   */
  public static Bitmap takePendingBitmap() {
    Bitmap bm = pendingBitmap;
    pendingBitmap = null;
    return bm;
  }

  private GalleryItem readGalleryItem() {
    try {
      return GalleryItem.parseFrom(getIntent().getByteArrayExtra("extra_gallery_item"));
    } catch (InvalidProtocolBufferException e) {
      throw new RuntimeException("Should never happen: " + e.getMessage(), e);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Started without a pending bitmap, the activity closes at once without setting a result.
    if (pendingBitmap == null) {
      finish();
      return;
    }

    galleryItem = readGalleryItem();

    setContentView(R.layout.wallpaper_crop_activity);
    detailsView = (GalleryItemDetailsView) findViewById(R.id.creditsTopBar);
    detailsView.bind(this, galleryItem);

    cropView = (CropImageView) findViewById(R.id.image);
    // If the aspect ratio extra is missing, 0 is passed to the view.
    cropView.setAspectRatio(getIntent().getFloatExtra("extra_aspect_ratio", 0));
    cropView.setShowInnerLines(true);

    cropView.setImageBitmap(pendingBitmap);

    findViewById(R.id.rotate).setOnClickListener((v) -> {
      onRotateClick(v);
    });
    findViewById(R.id.skip_crop).setOnClickListener((v) -> {
      onSkipClick(v);
    });
    findViewById(R.id.crop).setOnClickListener((v) -> {
      onCropClick(v);
    });

  }

  @Override
  public void onDestroy() {
    if (isFinishing() && !saved)
      pendingBitmap = null;
    super.onDestroy();
  }
}
