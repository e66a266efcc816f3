package cmn;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

  public static final class ActivityState {
    /** True from onCreate until onDestroy. */
    public volatile boolean active;
  }

  public final ActivityState activityState = new ActivityState();

  /** Kept for subclasses; BaseActivity does not read it. */
  protected boolean featureEnabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activityState.active = true;
  }

  @Override
  protected void onDestroy() {
    activityState.active = false;
    super.onDestroy();
  }

  public void showProgressDialog(Dialog dialog) {
    dialog.show();
  }
}
