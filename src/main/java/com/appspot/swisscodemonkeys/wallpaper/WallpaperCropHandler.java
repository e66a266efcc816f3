/*
 * Drives the path from a clicked gallery item to a cropped wallpaper. A click resolves the item
 * URL and shows the progress dialog, then downloads on a background task into the external cache
 * dir. If the activity was started to pick content, the file URI is returned to the caller;
 * otherwise the file is decoded and the crop screen is launched with CROP_REQUEST_CODE. The crop
 * result then installs the bitmap through the shared bitmap holder, logs a detail view, and saves
 * a StoredItem to the item store. On running out of memory the bitmap pool and the current
 * drawable are cleared.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cmn.AppUtil;
import cmn.BackgroundTask;
import cmn.BaseActivity;
import cmn.DialogUtils;
import cmn.HttpUtils;
import cmn.Preconditions;

import com.appspot.swisscodemonkeys.gallery.pick.ProgressBaseHandler;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.EventType;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.ItemInfo;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.StoredItem;
import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.gallery.view.ErrorToasts;
import com.appspot.swisscodemonkeys.image.BitmapDecoder;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.layer.LayerRefresher;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;

import vw.Analytics;

public class WallpaperCropHandler extends ProgressBaseHandler {
    /**
     * The code is taken once per class load, so crop results can be told apart from other activity
     * results.
     */
    private static final int CROP_REQUEST_CODE = AppUtil.nextRequestCode();

    protected final WallpaperApplication application;
    private final BitmapDecoder bitmapLoader;
    protected final WallpaperBitmapHolder bitmapHolder;
    private final ItemStore itemStore;

    public WallpaperCropHandler(final BaseActivity activity) {
        super(activity);
        application = (WallpaperApplication) activity.getApplication();
        bitmapHolder = application.model;
        itemStore = application.getItemStore();

        bitmapLoader = new BitmapDecoder();
        BitmapFactory.Options options = BitmapDecoder.createOptions();
        // Decoded bitmaps prefer RGB_565; the requested and minimum sizes below come from the
        // application's maxBitmapSize.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapLoader.options = options;
        bitmapLoader.setRequestedSize(application.maxBitmapSize, application.maxBitmapSize);
        // The decoder gets maxBitmapSize and a quarter of it as size bounds, e.g. 1600 and 400.
        bitmapLoader.setMinimumSize(application.maxBitmapSize / 4, application.maxBitmapSize / 4);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancel from any request returns here, before the drawable reset further down.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == CROP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The cropped bitmap is taken from WallpaperCropActivity, not from the result
                    // intent. If it is null, Preconditions.fail reports it and nothing is saved.
                    Bitmap result = WallpaperCropActivity.takePendingBitmap();
                    if (result == null) {
                        Preconditions.fail("WallpaperCropActivity result is null");
                        return;
                    }

                    // Parsing happens before the holder is touched, so a malformed item extra
                    // throws before the old bitmap is released.
                    final GalleryItem roItem = parseGalleryItem(data);

                    bitmapHolder.setCurrentBitmap(result);
                    GalleryStats.getInstance().logEvent(roItem.id, EventType.DETAIL_VIEW, new GalleryStats.ActionParams(roItem));

                    // The stored info reuses the gallery item id both as key and as original key,
                    // with rating and timestamp cleared.
                    ItemInfo.Builder info = ItemInfo.newBuilder();
                    info.setKey(roItem.id);
                    info.clearRating();
                    info.setTitle(roItem.title);
                    info.setSource(roItem.source);
                    info.setAuthor(roItem.author);
                    info.clearTimestamp();
                    info.setThumbnailUrl(roItem.thumbnailUrl);
                    info.setUrl(roItem.url);
                    info.setDescription(roItem.description);
                    info.setOriginalKey(roItem.id);
                    // The optional dimensions, category and local URI are copied only when the
                    // source item has them.
                    if (roItem.hasDimensions()) {
                        info.setDimensions(roItem.getDimensions());
                    }
                    StoredItem.Builder stored = StoredItem.newBuilder();
                    stored.setInfo(info);
                    if (roItem.hasCategory()) {
                        stored.setCategory(roItem.category);
                    }
                    if (roItem.hasLocalUri()) {
                        stored.setLocalUri(roItem.localUri);
                    }
                    // Returning after the save skips the drawable reset that the failure paths
                    // reach.
                    itemStore.save(activity, stored.build());
                    return;
                } catch (OutOfMemoryError e) {
                    ErrorToasts.showOutOfMemoryToast(activity);
                    BitmapPool.getInstance().clear();
                }
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                // Cropping ran out of memory
                ErrorToasts.showOutOfMemoryToast(activity);
                BitmapPool.getInstance().clear();
            }
            // This is reached for any non-cancel crop result that did not save: OOM,
            // RESULT_FIRST_USER, or any other result code.
            LayerRefresher.getInstance().setDrawable(null);
        }
    }

    @Override
    public final void onItemClick(final GalleryItem item) {
        String url = item.url;
        // Make relative and local development URLs absolute
        if (url.startsWith("/")) {
            url = "http://www.wallpapers.example" + url;
        } else if (url.startsWith("http://0.0.0.0:8888")) {
            url = "http://www.wallpapers.example" + url.substring("http://0.0.0.0:8888".length());
        }
        // The dialog stays up for the download; the task dismisses it in onPostExecute.
        activity.showProgressDialog(progressDialog);
        File cacheDir = activity.getExternalCacheDir();
        final String fileExt;
        // The extension comes from the last dot anywhere in the URL and is kept only if a dot plus
        // word characters follow. For example, "a.JPG" gives ".jpg", while "a.jpg?x=1" or a
        // dotless path after "wallpapers.example/" gives "".
        int dotIdx = url.lastIndexOf('.');
        if (dotIdx >= 0) {
            String ext = url.substring(dotIdx);
            if (ext.matches("^\\.\\w+$")) {
                fileExt = ext.toLowerCase();
            } else {
                fileExt = "";
            }
        } else {
            fileExt = "";
        }
        // The name depends only on the extension, so a later download with the same extension
        // overwrites the earlier file.
        final File f = new File(cacheDir, "wallpaper" + fileExt);
        new WallpaperDownloadTask(this, url, f, item).execute(new Void[0]);
    }

    /**
     * Wallpaper download task.
     */
    private static final class WallpaperDownloadTask extends BackgroundTask {
        final WallpaperCropHandler handler;
        final String url;
        final File file;
        final GalleryItem item;

        WallpaperDownloadTask(WallpaperCropHandler handler, String url, File file, GalleryItem item) {
            super();
            this.handler = handler;
            this.url = url;
            this.file = file;
            this.item = item;
        }

        /**
         * Every Throwable, errors included, is returned rather than thrown, so it reaches
         * onPostExecute as the task result; null means success.
         */
        private Throwable downloadFile() {
            try {
                HttpUtils.download(url, file);
                return null;
            } catch (Throwable t) {
                return t;
            }
        }

        @Override
        public final Object doInBackground(final Object[] p) {
            return downloadFile();
        }

        @Override
        public final void onPostExecute(final Object result) {
            Throwable t = (Throwable) result;
            // The dialog is dismissed first because onImageDownloaded may show it again for
            // decoding.
            DialogUtils.dismiss(handler.progressDialog);
            handler.onImageDownloaded(item, file, t);
        }
    }

    protected final void onImageDownloaded(final GalleryItem item, final File file, final Throwable throwable) {
        // The download error itself is not shown: an unmounted external storage gets the SD card
        // toast, and anything else gets a generic error toast.
        if (throwable != null) {
            if (!android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                ErrorToasts.showSdCardProblemToast(activity);
                return;
            } else {
                ErrorToasts.showErrorToast(activity);
                return;
            }
        }

        final String action = activity.getIntent().getAction();
        // A pick request gets the raw downloaded file back and the activity finishes, with no
        // decode or crop.
        if (TextUtils.equals(action, Intent.ACTION_GET_CONTENT)) {
            Analytics.trackEvent("browse", "pick", item.category, 1L);
            // Return the downloaded file to the caller
            Intent data = new Intent();
            Uri fileUri = Uri.fromFile(file);
            data.setData(fileUri);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }

        activity.showProgressDialog(progressDialog);
        BitmapDecoder.DecodeCallback callback = (bitmap, t) -> onBitmapDecoded(item, bitmap, t);
        // The decoder is shared by all clicks, so it is cancelled before each new asynchronous
        // decode starts.
        bitmapLoader.cancel();
        bitmapLoader.decodeAsync(bitmapLoader.createSource(file), callback);
    }

    private void onBitmapDecoded(final GalleryItem item, final Bitmap bitmap, final Throwable throwable) {
        DialogUtils.dismiss(progressDialog);
        if (throwable != null) {
            ErrorToasts.showError(activity, throwable);
            return;
        }
        // The old drawable is dropped and a collection requested before the crop screen receives
        // the newly decoded bitmap.
        LayerRefresher.getInstance().setDrawable(null);
        System.gc();
        WallpaperCropLauncher.startCrop(activity, bitmap, item, CROP_REQUEST_CODE);
    }

    private static GalleryItem parseGalleryItem(final Intent data) {
        try {
            // A protobuf parse failure is rethrown unchecked, so onActivityResult gets no checked
            // exception to handle.
            return GalleryItem.parseFrom(data.getByteArrayExtra("extra_gallery_item"));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }
}
