package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import chooser.ShareActivity;

/**
 * README example (not a test): ShareActivity with a SEND intent for the text in its own EXTRA_TEXT. The start
 * passes only string extras, so this wraps them into the SEND intent (EXTRA_INTENT) and adds one app that
 * takes SEND. Run: {@code ./start --activity examples.ShareChooserExample --extra android.intent.extra.TEXT=Hi}
 */
public class ShareChooserExample extends ShareActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
    ResolveInfo notes = new ResolveInfo();
    notes.nonLocalizedLabel = "Notes";
    notes.activityInfo = new ActivityInfo();
    notes.activityInfo.packageName = notes.activityInfo.name = "example.notes";
    notes.activityInfo.applicationInfo = new ApplicationInfo();
    shadowOf(getPackageManager()).addResolveInfoForIntent(send, notes);
    getIntent().putExtra(Intent.EXTRA_INTENT, send);
    super.onCreate(savedInstanceState);
  }
}
