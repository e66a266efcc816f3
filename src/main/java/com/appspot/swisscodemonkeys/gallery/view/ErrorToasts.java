/*
 * Static helpers that show long-duration error toasts from string resources; showError picks the
 * out-of-memory message for an OutOfMemoryError and the generic error message for any other
 * Throwable.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.content.Context;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.common.R;

public final class ErrorToasts {

  private ErrorToasts() { }
  
  public static void showErrorToast(Context context) {
    Toast.makeText(context, R.string.error_toast, Toast.LENGTH_LONG)
        .show();
  }
  
  public static void showError(Context context, Throwable problem) {
    // Subclasses of OutOfMemoryError also match here and get the out-of-memory message.
    if (problem instanceof OutOfMemoryError) {
      showOutOfMemoryToast(context);
    } else {
      showErrorToast(context);
    }
  }
  
  public static void showOutOfMemoryToast(Context context) {
    Toast.makeText(context, R.string.out_of_memory_toast, Toast.LENGTH_LONG).show();
  }
  
  public static void showSdCardProblemToast(Context context) {
    Toast.makeText(context, R.string.sd_card_problem_toast, Toast.LENGTH_LONG)
        .show();
  }
}
