/*
 * Adds a confirmation step to the download flow: the downloaded item is opened in ConfirmActivity,
 * and only when that activity returns without cancelling is the item finished as the result, with
 * the downloaded file renamed to a separate result file first.
 */
package com.appspot.swisscodemonkeys.gallery.pick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cmn.AppUtil;
import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.ConfirmActivity;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;

/**
 * A {@link DownloadHandler} that shows the downloaded item in {@link ConfirmActivity} before
 * returning it as the activity result.
 */
public class ResultPickHandler extends DownloadHandler {

  /**
   * Assigned once when the class loads and used to recognise this handler's ConfirmActivity
   * result.
   */
  public static final int REQUEST_CODE = AppUtil.nextRequestCode();

  protected final File resultFile = new File(cacheDir, "result");

  public ResultPickHandler(BaseActivity activity) {
    super(activity);
  }

  @Override
  protected final Uri getUri() {
    // Called from finishWithItem, so the download is moved to the result file just before the
    // result is set.
    downloadFile.renameTo(resultFile);
    return Uri.fromFile(resultFile);
  }

  @Override
  public final void onActivityResult(int request, int result, Intent data) {
    if (request != REQUEST_CODE) {
      return;
    }
    if (result == Activity.RESULT_CANCELED) {
      return;
    }
    try {
      // The item is read back from ConfirmActivity's result intent; unreadable bytes become an
      // IllegalStateException.
      super.finishWithItem(GalleryItem.parseFrom(data.getByteArrayExtra("scm.GALLERY_ITEM")));
    } catch (InvalidProtocolBufferException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  protected final void onItemChosen(GalleryItem item) {
    Intent intent = new Intent(activity, ConfirmActivity.class);
    intent.putExtra("scm.GALLERY_ITEM", item.toByteArray());
    intent.setData(Uri.fromFile(downloadFile));
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

}
