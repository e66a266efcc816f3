package com.appspot.swisscodemonkeys.wallpaper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.appspot.swisscodemonkeys.resources.R;

/**
 * Details screen: the current bitmap with its credits, and the buttons that set it as wallpaper or
 * save it as a favorite. The effect list goes into the effects container of its layout.
 */
public class WallpaperDetailsActivity extends WallpaperActivity implements WallpaperView {
  private WallpaperSetter setter;
  private ImageView preview;
  private TextView subtitle;
  private Button setWallpaperButton;
  private Button favoriteButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wallpaper_details);
    preview = (ImageView) findViewById(R.id.preview);
    subtitle = (TextView) findViewById(R.id.subtitle);
    subtitle.setMovementMethod(LinkMovementMethod.getInstance());
    setWallpaperButton = (Button) findViewById(R.id.set_wallpaper);
    favoriteButton = (Button) findViewById(R.id.favorite);
    addAdView();

    setter = new WallpaperSetter(this, this);
    setWallpaperButton.setOnClickListener(
        v -> setter.permissions.request(new WallpaperPermissionListener(setter)));
    favoriteButton.setOnClickListener(
        v -> setter.permissions.request(new SaveFavoritePermissionListener(setter)));
    setter.handleIntent(getIntent());
    setter.loadPreferences(PreferenceManager.getDefaultSharedPreferences(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    setter.resume();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    setter.permissions.onRequestPermissionsResult(requestCode, grantResults);
  }

  @Override
  public void setFavoriteIcon(int state) {
    favoriteButton.setText(state == FavoriteIcon.FAVORITE ? R.string.remove_favorite : R.string.save_favorite);
  }

  @Override
  public void setButtonState(boolean visible, int state) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    setWallpaperButton.setVisibility(visibility);
    favoriteButton.setVisibility(visibility);
    setWallpaperButton.setEnabled(state == ButtonState.ENABLED);
    favoriteButton.setEnabled(state == ButtonState.ENABLED);
  }

  @Override
  public void setWallpaperItem(CharSequence thumbnailUrl, GalleryProto.WallpaperData wallpaper) {
    setTitle(wallpaper.title);
  }

  @Override
  public void setSubtitle(CharSequence authorLine) {
    subtitle.setText(authorLine);
  }

  @Override
  public void setPreview(Bitmap bm) {
    preview.setImageBitmap(bm);
  }
}
