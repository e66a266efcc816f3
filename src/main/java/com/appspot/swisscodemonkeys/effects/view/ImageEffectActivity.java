/*
 * Lets the user preview one image effect on a layer of the shared layer drawable and then apply it
 * at full size. The preview scales the source to fit the image view and binds it to
 * ModifyEffectView; OK runs the effect on the full bitmap through a static RetainedTask, so the
 * job outlives activity recreation. The listener attached in onResume swaps the result into the
 * active layer, posts a layer refresh and finishes, and onPause detaches it. When a foreground
 * layer exists, a switch saved in preferences chooses between it and the background layer.
 */
package com.appspot.swisscodemonkeys.effects.view;


import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cmn.CompatImageView;
import cmn.AppUtil;
import cmn.BaseActivity;
import cmn.RetainedTask;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.zalnonex.image.layer.AlphaMaskLayer;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.ImageLayerDrawable;
import com.zalnonex.image.layer.LayerRefresher;

import java.util.concurrent.Callable;

import vw.Analytics;

public class ImageEffectActivity extends BaseActivity {
	public static final int REQUEST_CODE = AppUtil.nextRequestCode();

	ImageEffects.Effect effect;
	private ModifyEffectView effectView;
	private TextView warningView;
	private BitmapLayer sourceLayer;
	private BitmapLayer backgroundLayer;
	private BitmapLayer foregroundLayer;
	private ImageLayerDrawable layerSet;
	private SwitchCompat layerSwitch;
	/**
	 * Static so a running full-size job survives rotation; it is reset on a fresh start and when
	 * the activity really finishes.
	 */
	private static final RetainedTask<Bitmap> cache = new RetainedTask<>();

	public static void start(Activity activity, ImageEffects.Effect effect, String backgroundLayerName) {
		Intent intent = new Intent(activity, ImageEffectActivity.class);
		intent.putExtra("effect", effect);
		// Started this way, no source or foreground layer is named, so the background layer is
		// both edited and used as source and the layer switch stays hidden.
		intent.putExtra("sourceLayer", (String) null);
		intent.putExtra("backgroundLayer", backgroundLayerName);
		intent.putExtra("foregroundLayer", (String) null);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Downsamples the mask to about 400 pixels and reports empty only if every sampled pixel is 0;
	 * non-mask layers and masks without a bitmap count as not empty. Example: a 2000x1000 mask
	 * gives scale sqrt(400/2000000) ≈ 0.014, about 28x14 pixels, while masks of 400 pixels or
	 * fewer keep scale 1.
	 */
	private static boolean isEmptyLayer(BitmapLayer layer) {
		if (!(layer instanceof AlphaMaskLayer)) {
			return false;
		}
		Bitmap bitmap = ((AlphaMaskLayer) layer).getMaskBitmap();
		if (bitmap == null) {
			return false;
		}
		double targetPixels = 20.0d * 20.0d;
		double maskPixels = bitmap.getWidth() * bitmap.getHeight();
		float scale = (float) Math.min(1.0f, Math.sqrt(targetPixels / maskPixels));
		Bitmap scaledBitmap = BitmapPool.getInstance().scaleBitmap(bitmap, scale);
		boolean hasPixels = false;
		for (int y = 0; y < scaledBitmap.getHeight(); y++) {
			for (int x = 0; x < scaledBitmap.getWidth(); x++) {
				if (scaledBitmap.getPixel(x, y) != 0) {
					hasPixels = true;
					break;
				}
			}
			if (hasPixels) {
				break;
			}
		}
		BitmapPool.getInstance().releaseBitmap(scaledBitmap);
		return !hasPixels;
	}

	private void refreshPreview() {
		int switchLabelTextId = layerSwitch.isChecked() ? R.string.foreground_effect : R.string.background_effect;
		layerSwitch.setText(switchLabelTextId);
		// While the full-size job runs, the preview is hidden and the loading view shown instead.
		if (cache.isRunning()) {
			effectView.getImageView().setImageDrawable(null);
			effectView.getLoadingView().setVisibility(View.VISIBLE);
			warningView.setVisibility(View.GONE);
			return;
		}

		effectView.getLoadingView().setVisibility(View.GONE);

		int w = effectView.getImageView().getWidth();
		int h = effectView.getImageView().getHeight();
		BitmapLayer activeLayer = getActiveLayer();
		// Skips work until the image view has a size, while finishing, or when it already shows
		// the active layer.
		if (w == 0 || h == 0 || isFinishing() ||
				(effectView.getImageView().getDrawable() != null &&
						activeLayer.name.equals(effectView.getLayerName()))) {
			return; // nothing to do
		}

		if (isEmptyLayer(activeLayer)) {
			warningView.setVisibility(View.VISIBLE);
			warningView.setText(layerWarningText());
		} else {
			warningView.setVisibility(View.GONE);
		}

		// Fit-to-view factor; e.g. a 500x400 view over a 1000x1000 layer gives min(0.5, 0.4) =
		// 0.4, and values of 1 or more leave the source unscaled.
		float scale = Math.min(((float) w) / ((float) layerSet.width), ((float) h) / ((float)layerSet.height));
		// A named source layer supplies the pixels; otherwise the active layer does.
		Bitmap src = sourceLayer != null ? sourceLayer.getBitmap() : activeLayer.getBitmap();
		if (scale < 1.0f) {
			try {
				src = BitmapPool.getInstance().scaleBitmap(src, scale);
			} catch (OutOfMemoryError e) {
				// Running out of memory while scaling ends the activity with the same result code
				// as a failed full-size run.
				setResult(RESULT_FIRST_USER); // out of memory
				finish();
				return;
			}
		} else {
			scale = 1.0f;
		}
		// The preview passes its scale as strength; the full-size job in the OK handler sets 1.0
		// before applying.
		effect.setStrength(scale);
		effectView.bind(layerSet, src, activeLayer, effect);
	}

	private int layerWarningText() {
		return layerSwitch.isChecked() ? R.string.foreground_layer_warning : R.string.background_layer_warning;
	}

	private BitmapLayer getActiveLayer() {
		if (foregroundLayer != null && layerSwitch.isChecked()) {
			return foregroundLayer;
		} else {
			return backgroundLayer;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the drawable held by LayerRefresher; without it there is nothing to edit, so
		// the activity closes.
		layerSet = LayerRefresher.getInstance().drawable;
		if (layerSet == null) {
			finish();
			return;
		}

		Analytics.attach(this);

		effect = (ImageEffects.Effect) getIntent().getSerializableExtra("effect");

		// Only on a fresh start, not on recreation: drops any leftover job and logs the click.
		if (savedInstanceState == null) {
			cache.reset();
			Analytics.init(this);
			Analytics.trackEvent("effect", effect.getName(), "clicked", 1);
		}

		setContentView(R.layout.activity_image_effect);

		featureEnabled = false;

		String layerName = getIntent().getStringExtra("sourceLayer");
		if (layerName != null) {
			sourceLayer = (BitmapLayer) layerSet.findLayer(layerName);
		}

		layerName = getIntent().getStringExtra("backgroundLayer");
		backgroundLayer = (BitmapLayer) layerSet.findLayer(layerName);

		layerName = getIntent().getStringExtra("foregroundLayer");
		if (layerName != null) {
			foregroundLayer = (BitmapLayer) layerSet.findLayer(layerName);
		}

		setTitle(ImageEffects.getEffectLabel(this, effect));

		effectView = (ModifyEffectView) findViewById(R.id.effectView);
		// The preview is built once the image view learns its size, since refreshPreview needs
		// nonzero width and height.
		effectView.getImageView().setOnSizeChangedListener(new CompatImageView.OnSizeChangedListener() {
			@Override
			public final void onSizeChanged() {
				refreshPreview();
			}
		});

		layerSwitch = (SwitchCompat) findViewById(R.id.layerSwitch);
		// The switch appears only when a foreground layer exists, and its saved state is restored.
		if (foregroundLayer == null) {
			layerSwitch.setVisibility(View.GONE);
		} else {
			boolean layerSwitchChecked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("layerSwitchChecked", false);
			layerSwitch.setChecked(layerSwitchChecked);

			layerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ImageEffectActivity.this);
					preferences.edit().putBoolean("layerSwitchChecked", value).apply();
					refreshPreview();
				}
			});
		}

		warningView = (TextView) findViewById(R.id.layerWarning);

		findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Presses are ignored while the job runs, and an already set task is not started
				// again.
				if (!cache.isRunning()) {
					// The full-size source follows the same rule as the preview: a named source
					// layer first, otherwise the active layer.
					final Bitmap bitmap = (sourceLayer != null ? sourceLayer : getActiveLayer()).getBitmap();
					// start the full-size effect unless a task is already set
					if (cache.task == null) {
						cache.task = new RetainedTask.CallableTask<>(cache, new Callable<Bitmap>() {
							@Override
							public final Bitmap call() {
								try {
									effect.setStrength(1.0f);
									return effect.apply(bitmap);
								} catch (OutOfMemoryError e) {
									return null;
								}
							}
						});
						cache.task.execute(new Void[0]);
					}
					refreshPreview();
				}
			}
		});

		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Analytics.trackEvent("effect", effect.getName(), "canceled", 1);
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Reset only on a real finish, so a configuration change keeps the running job and its
		// result.
		if (isFinishing()) {
			cache.reset();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Detached so results are not delivered to a paused activity; onResume attaches a new
		// listener.
		cache.setListener(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		cache.setListener(new RetainedTask.Listener() {
			@Override
			public final void onResult(Object result) {
				Bitmap bitmap = (Bitmap) result;
				String resultSuffix;
				if (bitmap != null) {
					BitmapLayer activeLayer = getActiveLayer();
					// The layer's old bitmap goes back to the pool, the result takes its place and
					// the label, and the drawable is refreshed on LayerRefresher's handler.
					BitmapPool.getInstance().releaseBitmap(activeLayer.getBitmap());
					activeLayer.setBitmap(bitmap);
					activeLayer.label = effect.getName();
					LayerRefresher refresher = LayerRefresher.getInstance();
					refresher.handler.post(refresher.refreshRunnable);
					setResult(Activity.RESULT_OK);
					resultSuffix = "applied";
				} else {
					// A null result means the effect ran out of memory.
					setResult(RESULT_FIRST_USER); // out of memory
					resultSuffix = "outofmemory";
				}
				Analytics.trackEvent("effect", effect.getName(), resultSuffix, 1);
				finish();
			}
		});
		refreshPreview();
	}
}
