/*
 * Builds the details screen and hands its work to collaborators. WallpaperSetter reads the
 * launching intent and the preferences, then drives this activity through the WallpaperView
 * methods. EffectPresenter fills the effect strip. Picking an effect opens ImageEffectActivity;
 * when the document changes, LayerRefresher fires documentListener, which reloads the preview from
 * WallpaperBitmapHolder. Both buttons go through the setter's permission request before acting.
 * The listener is added in onCreate and removed in onDestroy, so it does not outlive the activity.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.effects.EffectAdapter;
import com.appspot.swisscodemonkeys.effects.EffectPresenter;
import com.appspot.swisscodemonkeys.effects.view.ImageEffectActivity;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.appspot.swisscodemonkeys.gallery.view.ErrorToasts;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.resources.R;
import com.zalnonex.image.layer.LayerRefresher;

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
  private EffectPresenter effectPresenter;
  /** A changed document (an applied effect) shows in the preview and the effect list. */
  private final Runnable documentListener = () -> setPreview(WallpaperBitmapHolder.getCurrentBitmap());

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

    final Gallery effectsGallery = (Gallery) findViewById(R.id.effectsGallery);
    // The presenter reports each new adapter here. onBitmapSet does nothing; the preview is
    // updated only through setPreview.
    effectPresenter = new EffectPresenter(this, new EffectPresenter.EffectCallback() {
      @Override
      public void onAdapterChanged(EffectAdapter adapter) {
        effectsGallery.setAdapter(adapter);
      }

      @Override
      public void onBitmapSet(Bitmap bitmap) {
      }
    });
    effectPresenter.effects = ImageEffects.createEffects();
    // The tapped item is cast to ImageEffects.Effect, so the adapter must hold those objects.
    effectsGallery.setOnItemClickListener((parent, view, position, id) -> ImageEffectActivity.start(
        this, (ImageEffects.Effect) parent.getItemAtPosition(position), "bitmap"));
    // LayerRefresher is a shared instance, and the listener refers to this activity, so it must be
    // removed in onDestroy.
    LayerRefresher.getInstance().addListener(documentListener);

    setter = new WallpaperSetter(this, this);
    // Neither button acts directly; each starts a permission request whose listener is given the
    // setter.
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
  public void onDestroy() {
    // Removed before super.onDestroy, so no document update reaches the views of a finishing
    // activity.
    LayerRefresher.getInstance().removeListener(documentListener);
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The effect screen answers RESULT_FIRST_USER when the full-size apply ran out of memory.
    if (requestCode == ImageEffectActivity.REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
      ErrorToasts.showOutOfMemoryToast(this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The permission names are not forwarded; the setter's helper receives only the request code
    // and the results.
    setter.permissions.onRequestPermissionsResult(requestCode, grantResults);
  }

  @Override
  public void setFavoriteIcon(int state) {
    // Example: state FAVORITE shows the remove label, and any other state shows the save label.
    favoriteButton.setText(state == FavoriteIcon.FAVORITE ? R.string.remove_favorite : R.string.save_favorite);
  }

  @Override
  public void setButtonState(boolean visible, int state) {
    // Both buttons share visibility and enabled state. GONE takes them out of the layout rather
    // than leaving a gap, and any state other than ENABLED disables them.
    int visibility = visible ? View.VISIBLE : View.GONE;
    setWallpaperButton.setVisibility(visibility);
    favoriteButton.setVisibility(visibility);
    setWallpaperButton.setEnabled(state == ButtonState.ENABLED);
    favoriteButton.setEnabled(state == ButtonState.ENABLED);
  }

  @Override
  public void setWallpaperItem(CharSequence thumbnailUrl, GalleryProto.WallpaperData wallpaper) {
    // Only the title is shown; the thumbnail URL is not used on this screen.
    setTitle(wallpaper.title);
  }

  @Override
  public void setSubtitle(CharSequence authorLine) {
    // The subtitle was given LinkMovementMethod in onCreate, so links in authorLine can be tapped.
    subtitle.setText(authorLine);
  }

  @Override
  public void setPreview(Bitmap bm) {
    // The same bitmap goes to the preview and to the effect presenter, so the effects work on what
    // is shown.
    preview.setImageBitmap(bm);
    effectPresenter.setBitmap(bm);
  }
}
