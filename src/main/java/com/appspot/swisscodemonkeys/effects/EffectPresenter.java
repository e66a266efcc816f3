/*
 * Owns one EffectAdapter, creating it and handing it to the callback at construction. setBitmap
 * installs a new source bitmap with a freshly cropped preview and pushes the public effects list
 * into the adapter; whenever either changes, the adapter's queue is reset and the list refreshed.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import java.util.List;

public final class EffectPresenter {
	/**
	 * Read only by setBitmap, so assigning it has no effect on the adapter until setBitmap is
	 * called.
	 */
	public List<ImageEffects.Effect> effects;
	private final EffectCallback callback;
	private final EffectAdapter adapter;

	public interface EffectCallback {
		void onAdapterChanged(EffectAdapter adapter);
		void onBitmapSet(Bitmap bitmap);
	}

	public EffectPresenter(Context context, EffectCallback callback) {
		this.callback = callback;
		adapter = new EffectAdapter(context);
		callback.onAdapterChanged(adapter);
	}

	public final void setBitmap(Bitmap bitmap) {
		if (adapter.bitmap != bitmap) {
			adapter.bitmap = bitmap;
			// The old preview goes back to the pool before a new one replaces it; the full bitmap
			// itself is never released here.
			if (adapter.previewBitmap != null) {
				BitmapPool.getInstance().releaseBitmap(adapter.previewBitmap);
			}
			adapter.previewBitmap = bitmap != null ? createPreviewBitmap(bitmap, adapter) : null;
			adapter.reset();
			adapter.notifyDataSetChanged();
		}
		if (adapter.effects != effects) {
			adapter.effects = effects;
			adapter.reset();
			adapter.notifyDataSetChanged();
		}
		// Called on every setBitmap, even when neither bitmap nor effects changed.
		callback.onBitmapSet(bitmap);
	}

	private static Bitmap createPreviewBitmap(Bitmap src, EffectAdapter adapter) {
		// Inflates one list item only to read its image view's layout params; lp.width and
		// lp.height are used as the crop size, so the item layout must give that view explicit
		// pixel dimensions.
		View previewLayout = LayoutInflater.from(adapter.context).inflate(adapter.viewIds.itemLayout, null);
		View previewView = previewLayout.findViewById(adapter.viewIds.imageView);
		ViewGroup.LayoutParams lp = previewView.getLayoutParams();
		return BitmapPool.getInstance().centerCrop(src, lp.width, lp.height);
	}
}
