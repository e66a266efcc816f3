package cmn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into views off the main thread. A recycled view shows only the image last asked
 * for it.
 */
public final class ImageLoader {

  private static final ImageLoader instance = new ImageLoader();

  /** The URL each view waits for; used on the main thread only. */
  private final Map<ImageView, String> requested = new WeakHashMap<>();

  public static ImageLoader getInstance() {
    return instance;
  }

  /** The view shows the placeholder until the image has loaded; it keeps it if loading fails. */
  public void loadImage(final ImageView view, final String url, int placeholderRes) {
    view.setImageResource(placeholderRes);
    requested.put(view, url);
    new BackgroundTask<Void, Void, Bitmap>() {
      @Override
      public Bitmap doInBackground(Void... params) {
        try {
          InputStream in = HttpUtils.open(url);
          try {
            return BitmapFactory.decodeStream(in);
          } finally {
            in.close();
          }
        } catch (IOException e) {
          return null;
        }
      }

      @Override
      public void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && url.equals(requested.get(view))) {
          requested.remove(view);
          view.setImageBitmap(bitmap);
        }
      }
    }.execute();
  }
}
