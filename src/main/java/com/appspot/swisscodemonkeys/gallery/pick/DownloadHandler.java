/*
 * Downloads a clicked gallery item into a fixed file in the activity's external cache while a
 * progress dialog is shown, then finishes the activity with the item as its result. onItemClick
 * starts the work; a failed download shows an error toast, and a successful one goes to
 * onItemChosen, which subclasses may override to add a step before finishWithItem.
 */
package com.appspot.swisscodemonkeys.gallery.pick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cmn.BackgroundTask;
import cmn.BaseActivity;
import cmn.DialogUtils;
import cmn.HttpUtils;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.ErrorToasts;

import java.io.File;

/**
 * A {@link ResultListener} that downloads the clicked item while showing a progress dialog and
 * returns it as the activity result.
 */
public class DownloadHandler extends ProgressBaseHandler {

  protected final File cacheDir;
  protected final File downloadFile;

  public DownloadHandler(BaseActivity activity) {
    super(activity);
    cacheDir = activity.getExternalCacheDir();
    // Every download reuses this one file, so each new click overwrites the previous item.
    downloadFile = new File(cacheDir, "download");
  }

  protected Uri getUri() {
    return Uri.fromFile(downloadFile);
  }

  protected void onItemChosen(GalleryItem item) {
    this.finishWithItem(item);
  }

  protected final void showError(Throwable e) {
    ErrorToasts.showError(activity, e);
  }

  @Override
  public final void onItemClick(final GalleryItem item) {
    activity.showProgressDialog(progressDialog);
    new BackgroundTask() {
      @Override
      public final Object doInBackground(Object[] params) {
        // Any failure is returned rather than thrown so onPostExecute can tell the two outcomes
        // apart; null means success.
        try {
          HttpUtils.download(item.url, downloadFile);
        } catch (Throwable e) {
          return e;
        }
        return null;
      }

      @Override
      public final void onPostExecute(Object result) {
        Throwable error = (Throwable) result;
        DialogUtils.dismiss(progressDialog);
        if (error != null) {
          showError(error);
        } else {
          onItemChosen(item);
        }
      }
    }.execute(new Void[0]);
  }

  protected final void finishWithItem(GalleryItem item) {
    Intent result = new Intent();
    // getUri is overridable, so a subclass can move the file before its location goes into the
    // result.
    result.setData(getUri());
    result.putExtra("extra_gallery_item", item.toByteArray());
    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }

}
