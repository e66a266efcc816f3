/*
 * Asks for write access to external storage on behalf of one activity. request calls onGranted at
 * once when the permission is already held. Otherwise it keeps the listener as pending and asks
 * Android under this helper's own request code.
 */
package cmn;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks Android for the storage permission and tells the listener whether it was granted. The
 * activity forwards its onRequestPermissionsResult here.
 */
public class PermissionHelper {

  public interface Listener {
    void onGranted();

    void onDenied();
  }

  private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private final Activity activity;
  /**
   * Unique per helper, so results of other requests reaching onRequestPermissionsResult are
   * ignored.
   */
  private final int requestCode = AppUtil.nextRequestCode();
  private Listener pending;

  public PermissionHelper(Activity activity) {
    this.activity = activity;
  }

  public void request(Listener listener) {
    if (ContextCompat.checkSelfPermission(activity, PERMISSION)
        == PackageManager.PERMISSION_GRANTED) {
      listener.onGranted();
      return;
    }
    pending = listener;
    ActivityCompat.requestPermissions(activity, new String[] {PERMISSION}, requestCode);
  }

  public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    if (requestCode != this.requestCode || pending == null) {
      return;
    }
    Listener listener = pending;
    // Cleared first, so a repeated result is ignored and the listener may call request again.
    pending = null;
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      listener.onGranted();
    } else {
      listener.onDenied();
    }
  }
}
