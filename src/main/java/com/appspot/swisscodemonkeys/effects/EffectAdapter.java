/*
 * Shows a list of effect previews, each made by applying one effect to a shared small preview
 * bitmap on a background executor. getView binds a recycled row and queues a PendingEffect for it,
 * then startNextTask runs at most one effect at a time; each completion starts the next queued
 * one. A holder's position field is the staleness check: queued or finished work for a row that
 * now shows another position is dropped, or its bitmap goes back to BitmapPool. EffectPresenter
 * sets effects, bitmap and previewBitmap directly and calls reset when they change.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmn.BackgroundTask;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends BaseAdapter {
	/**
	 * Assigned by EffectPresenter; while null, getCount reports no items.
	 */
	List<ImageEffects.Effect> effects;
	final ViewIds viewIds;
	final Context context;

	public static final class ViewIds {
		public int itemLayout = R.layout.effects_gallery_item;
		public int imageView = R.id.imageView;
		public int titleView = R.id.titleView;
		public int overlayView = R.id.overlayView;
	}

	/**
	 * Queue of preview jobs, served newest-first by pollReadyTask so rows bound last are filled
	 * first.
	 */
	private final List<PendingEffect> pendingTasks = new ArrayList<>();
	Bitmap bitmap;
	/**
	 * Center-cropped copy of the source that every effect is applied to; getCount reports no items
	 * until it is set.
	 */
	Bitmap previewBitmap;
	/**
	 * The one running job, or null; also serves as an identity token so a job detached by reset
	 * ignores its own result.
	 */
	private BackgroundTask<Void,Void,Bitmap> applyTask;
	private DrawableProvider overlayProvider;

	public EffectAdapter(Context context) {
		this(context, new ViewIds());
	}

	private EffectAdapter(Context context, ViewIds viewIds) {
		this.context = context;
		this.viewIds = viewIds;
	}

	public interface DrawableProvider {
		Drawable provideDrawable();
	}

	static final class ViewHolder {
		TextView titleView;
		ImageView imageView;
		ImageView overlayView;
		View root;
		int position;

		/**
		 * Releases whatever bitmap the row shows back to BitmapPool before showing the new one, so
		 * passing null both clears and recycles the old preview; only BitmapDrawable contents are
		 * released.
		 */
		final void setPreview(Bitmap preview) {
			Drawable previewDrawable = imageView.getDrawable();
			if (previewDrawable instanceof BitmapDrawable) {
				BitmapPool.getInstance().releaseBitmap(((BitmapDrawable) previewDrawable).getBitmap());
			}
			imageView.setImageBitmap(preview);
		}
	}

	static final class PendingEffect {
		final ImageEffects.Effect effect;
		final Bitmap source;
		final ViewHolder holder;
		final int position;

		public PendingEffect(ImageEffects.Effect effect, Bitmap source, ViewHolder holder, int position) {
			this.effect = effect;
			this.source = source;
			this.holder = holder;
			this.position = position;
		}
	}

	/**
	 * Forgets the running job without cancelling it: its onPostExecute then fails the this ==
	 * applyTask test, and the next getView may start a new job at once.
	 */
	final void reset() {
		pendingTasks.clear();
		applyTask = null;
	}

	@Override
	public int getCount() {
		if (effects == null || previewBitmap == null) {
			return 0;
		}
		return effects.size();
	}

	@Override
	public Object getItem(int position) {
		return effects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(viewIds.itemLayout, null);
			viewHolder = new ViewHolder();
			viewHolder.root = view;
			viewHolder.titleView = (TextView) view.findViewById(viewIds.titleView);
			viewHolder.imageView = (ImageView) view.findViewById(viewIds.imageView);
			viewHolder.overlayView = (ImageView) view.findViewById(viewIds.overlayView);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// Marks which row this possibly recycled holder now shows; older queue entries for the
		// same holder keep their old position and become stale.
		viewHolder.position = position;
		ImageEffects.Effect effect = effects.get(position);
		viewHolder.titleView.setText(ImageEffects.getLocalizedName(context, effect.getName()));

		if (overlayProvider != null) {
			viewHolder.overlayView.setImageDrawable(overlayProvider.provideDrawable());
		}

		// Clears and recycles the old preview so a reused row never shows another effect's image
		// while its own is computed.
		viewHolder.setPreview(null);

		// Example: binding positions 3, 4, 5 in turn queues them in that order, and with nothing
		// running job 3 starts at once while 5 is served before 4.
		pendingTasks.add(new PendingEffect(effect, previewBitmap, viewHolder, position));
		startNextTask();

		return view;
	}

	private void startNextTask() {
		// Serializes work: only one effect runs at a time, and the next is started from
		// onPostExecute.
		if (applyTask != null) {
			return; // another task is running
		}
		final PendingEffect pending = pollReadyTask();
		if (pending == null) {
			return; // no pending tasks found
		}
		final ImageEffects.Effect effect = pending.effect;
		final Bitmap src = pending.source;
		final ViewHolder holder = pending.holder;
		final int position = pending.position;
		applyTask = new BackgroundTask<Void, Void, Bitmap>() {
			private Bitmap applyEffect() {
				Bitmap result = null;
				try {
					// An OutOfMemoryError becomes a null result, which triggers the toast below;
					// any other exception is wrapped and rethrown on the background thread.
					result = effect.apply(src);
				} catch (OutOfMemoryError e) {
					// if out of memory return null
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				return result;
			}

			@Override
			public final Bitmap doInBackground(Void... params) {
				return applyEffect();
			}

			@Override
			public final void onPostExecute(Bitmap bitmap) {
				if (this == applyTask) {
					if (bitmap == null) {
						Toast.makeText(context, R.string.out_of_memory_toast, Toast.LENGTH_SHORT).show();
					}
					// If the row was rebound while the effect ran, the result is not shown and
					// goes back to the pool instead.
					if (holder.position == position) {
						holder.setPreview(bitmap);
					} else {
						BitmapPool.getInstance().releaseBitmap(bitmap);
					}
					// Must be cleared before startNextTask, which otherwise returns early thinking
					// a job is still running.
					applyTask = null;
					startNextTask();
				}
			}
		};
		applyTask.executeOnExecutor(BackgroundTask.EXECUTOR, new Void[0]);
	}

	private PendingEffect pollReadyTask() {
		// Takes entries from the end and discards stale ones; e.g. a holder queued for position 2
		// and later rebound to 9 leaves entry (holder, 2), which is skipped because 9 differs from
		// 2.
		while(pendingTasks.size() > 0) {
			PendingEffect task = pendingTasks.remove(pendingTasks.size()-1);
			if (task.holder.position == task.position) {
				return task;
			}
		}
		return null;
	}

	private static final String TAG = "EffectAdapter";
}
