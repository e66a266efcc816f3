/*
 * Fills a grid of gallery items from a cursor whose column 1 holds image file paths. newView
 * creates each item with a ViewHolder that owns its own 256-pixel decoder. bindView shows a
 * placeholder, starts a background thumbnail load and shows the selection overlay when the path is
 * in selectedPaths. When a recycled view is bound again, its earlier load is cancelled first.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cmn.BackgroundTask;

import com.appspot.swisscodemonkeys.image.BitmapDecoder;
import com.appspot.swisscodemonkeys.resources.R;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GalleryAdapter extends android.support.v4.widget.CursorAdapter {
    private static final String TAG = "GalleryAdapter";

    /**
     * Paths shown as selected; replaced as a whole by setSelectedPaths.
     */
    final Set<String> selectedPaths = new HashSet<String>();

    public GalleryAdapter(Context context) {
        // Starts with no cursor; rows appear once a cursor is swapped in.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.selectable_gallery_item, null);

        /*
         * Set up a view holder to avoid doing this at every rebinding.
         */
        BitmapDecoder imageLoader = new BitmapDecoder();
        imageLoader.setRequestedSize(256, 256);
        imageLoader.setMinimumSize(32, 32);

        ViewHolder holder = new ViewHolder(imageLoader);
        holder.imageView = (ImageView) view.findViewById(R.id.image);
        holder.overlay = view.findViewById(R.id.overlay);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        try {
            String path = cursor.getString(1);
            boolean selected = selectedPaths.contains(path);

            final File f = new File(cursor.getString(1));

            /*
             * Set the thumbnail image and start async fetching of the image.
             */
            holder.imageView.setImageResource(R.drawable.placeholder);
            holder.file = f;

            // Recycled views may still have a load running for their old row; cancel(false) only
            // marks it cancelled, without interrupting it.
            if (holder.loadTask != null) {
                holder.loadTask.cancel(false);
            }

            holder.loadTask = new ViewHolder.ThumbnailTask(holder);
            holder.loadTask.execute(new Void[0]);

            // Toggle the overlay to indicate the selection state of the image
            // represented by this view.
            holder.overlay.setVisibility(!selected ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // A row that can't be read shows the placeholder, unselected, and drops the load
            // started for the view's previous row.
            if (holder.loadTask != null) {
                holder.loadTask.cancel(false);
            }
            holder.imageView.setImageResource(R.drawable.placeholder);
            holder.overlay.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Copies the given paths instead of keeping the set, treats null as none, and redraws so the
     * overlays follow the new selection.
     */
    public final void setSelectedPaths(Set<String> paths) {
        selectedPaths.clear();
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    static final class ViewHolder {
        // View components used to show the thumbnail image.
        public ImageView imageView;
        public View overlay;

        // Currently fetched thumbnail file.
        public File file;

        private final BitmapDecoder imageLoader;
        ThumbnailTask loadTask;

        public ViewHolder(BitmapDecoder imageLoader) {
            this.imageLoader = imageLoader;
        }

        protected final Bitmap loadBitmap() {
            try {
                // A decode IOException gives null, which onPostExecute shows as the placeholder.
                return imageLoader.decodeFile(file);
            } catch (IOException e) {
                return null;
            }
        }

        public static final class ThumbnailTask extends BackgroundTask<Void, Void, Bitmap> {
            private final ViewHolder holder;

            public ThumbnailTask(ViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public Bitmap doInBackground(Void... params) {
                return holder.loadBitmap();
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    holder.imageView.setImageResource(R.drawable.placeholder);
                } else {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
