package com.appspot.swisscodemonkeys.gallery.pick;

import android.app.ProgressDialog;
import android.content.Intent;

import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.resources.R;

/**
 * Base {@link ResultListener} that holds a non-cancelable progress dialog for its subclasses.
 */
public abstract class ProgressBaseHandler implements ResultListener {

  protected final BaseActivity activity;
  public final ProgressDialog progressDialog;

  public ProgressBaseHandler(BaseActivity activity) {
    this.activity = activity;
    progressDialog = new ProgressDialog(activity);
    // Not cancelable, so the back key cannot close it; subclasses must dismiss it themselves when
    // their work ends.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(activity.getString(R.string.loading));
  }

  // Default implementation: do nothing
  @Override
  public void onActivityResult(int request, int result, Intent data) {
  }

}
