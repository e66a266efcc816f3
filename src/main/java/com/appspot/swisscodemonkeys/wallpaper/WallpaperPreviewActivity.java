/*
 * Previews a wallpaper for ten seconds with a countdown, then keeps it unless the user cancels.
 * Cancel or back writes pendingBitmap, set beforehand through setPendingBitmap, back through
 * WallpaperManager off the main thread. Applying keeps the current wallpaper and records usage in
 * GalleryStats. Both paths stop the timer, restart the caller intent passed in "extraCallerIntent"
 * in a new task, and finish.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cmn.BackgroundTask;
import cmn.BaseActivity;
import cmn.DialogUtils;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.WallpaperItem;
import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.resources.R;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import vw.Analytics;

public class WallpaperPreviewActivity extends BaseActivity {

  ProgressDialog progressDialog;
  /**
   * Bitmap written back on reset; it is cleared when the activity finishes.
   */
  private static Bitmap pendingBitmap;

  private WallpaperItem wallpaper;
  private boolean hasEffect;

  private Button applyButton;
  private Button cancelButton;
  TextView countdownView;
  private Intent callerIntent;

  long startTime;
  private Timer timer = new Timer();

  public static void setPendingBitmap(Bitmap bitmap) {
    pendingBitmap = bitmap;
  }

  private void onApplyClick(View view) {
    applyWallpaper();
    Analytics.trackEvent("preview", "apply", "manual", 1L);
  }

  private void onCancelClick(View view) {
    resetWallpaper();
    Analytics.trackEvent("preview", "reset", "", 1L);
  }

  private void resetWallpaper() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.resetting_wallpaper));
    progressDialog.show();

    // The timer is stopped first so the countdown cannot apply the wallpaper while the reset is
    // running.
    timer.cancel();

    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

    new BackgroundTask() {

      @Override
      public final Object doInBackground(Object[] params) {
        try {
          // With no pending bitmap, or an IOException, the wallpaper is left as it is; the user is
          // told and the caller is still resumed.
          if (pendingBitmap != null)
            wallpaperManager.setBitmap(pendingBitmap);
          else
          {
            return false;
          }
        } catch (IOException e) {
          return false;
        }
        return null;
      }

      @Override
      public final void onPostExecute(Object result) {
        DialogUtils.dismiss(progressDialog);
        if (Boolean.FALSE.equals(result)) {
          Toast.makeText(WallpaperPreviewActivity.this, R.string.error_wallpaper, Toast.LENGTH_LONG).show();
        }

        // Only the reset path sets this extra, to false, before the caller is restarted.
        callerIntent.putExtra("EXTRA_AUTO_FAVORITE", false);

        returnToCaller();
      }
    }.execute();
  }

  private void returnToCaller() {
    callerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(callerIntent);
    finish();
  }

  /**
   * Changes no wallpaper itself; it stops the countdown, records usage with the effect flag and
   * returns to the caller.
   */
  final void applyWallpaper() {
    timer.cancel();

    GalleryStats.getInstance().recordUsage(wallpaper, hasEffect);

    returnToCaller();
    Toast.makeText(this, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onBackPressed() {
    resetWallpaper();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.attach(this);
    setContentView(R.layout.wallpaper_preview);

    callerIntent = getIntent().getParcelableExtra("extraCallerIntent");
    byte wallpaperBytes[] = getIntent().getByteArrayExtra("extraWallpaper");
    try {
      wallpaper = WallpaperItem.parseFrom(wallpaperBytes);
    } catch (InvalidProtocolBufferException e) {
      // A malformed wallpaper extra ends the activity with an unchecked exception.
      throw new RuntimeException("Should never happen: " + e);
    }
    hasEffect = getIntent().getBooleanExtra("extraHasEffect", false);

    applyButton = (Button) findViewById(R.id.apply);
    cancelButton = (Button) findViewById(R.id.cancel);
    countdownView = (TextView) findViewById(R.id.countdown);

    cancelButton.setOnClickListener(v -> onCancelClick(v));
    applyButton.setOnClickListener(v -> onApplyClick(v));

    startTime = System.currentTimeMillis();
    // Ticks at 0 ms and then every 1000 ms on the timer thread. Each update is posted to the UI
    // thread because it touches views and may finish the activity.
    timer.schedule(new TimerTask() {

      private void updateCountdown() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - startTime < 10000) {
          // Example: 3500 ms after start, (10000 - 3500) / 1000 = 6 is shown, since integer
          // division rounds down. At 10000 ms or more, the wallpaper is applied automatically.
          long timeLeft = (10000 + startTime - currentTime) / 1000;
          countdownView.setText(getString(R.string.wallpaper_preview_title, timeLeft));
        } else {
          applyWallpaper();
          Analytics.trackEvent("preview", "apply", "auto", 1L);
        }
      }

      @Override
      public void run() {
        runOnUiThread(() -> updateCountdown());
      }
    }, 0, 1000);

  }

  @Override
  public void onDestroy() {
    if (isFinishing())
      pendingBitmap = null;
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Pausing ends the countdown for this instance, because a cancelled Timer accepts no new
    // tasks.
    timer.cancel();
    super.onPause();
  }

}
