package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (not a test; the README's start command runs it):
 * creates the manifest's Application, puts --set key=value into the default SharedPreferences,
 * launches an activity, runs the main looper, prints the visible texts and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  private static final String LAUNCHER =
      "com.appspot.swisscodemonkeys.wallpaper.WallpaperGalleryActivity";
  private static final String USAGE =
      "usage: start [--activity CLASS] [--action ACTION] [--data URI] [--extra KEY=VALUE]..."
          + " [--set KEY=VALUE]... [--seconds N] [--png FILE]";

  public static void main(String[] args) {
    System.setProperty("start.args", String.join("\u0000", args));
    Result result = new JUnitCore().run(StartApp.class);
    result.getFailures().forEach(f -> System.err.println(f.getMessage() == null ? f.getTrace() : f.getMessage()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    String activity = LAUNCHER;
    String png = "target/screen.png";
    double seconds = 5;
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent();
    String joined = System.getProperty("start.args", "");
    Iterator<String> it = Arrays.asList(joined.isEmpty() ? new String[0] : joined.split("\u0000")).iterator();
    while (it.hasNext()) {
      String option = it.next();
      if (!it.hasNext()) throw new IllegalArgumentException(USAGE);
      String value = it.next();
      String[] pair = value.split("=", 2);
      switch (option) {
        case "--activity": activity = value; break;
        case "--action": intent.setAction(value); break;
        case "--data": intent.setData(Uri.parse(value)); break;
        case "--extra": intent.putExtra(pair[0], pair.length > 1 ? pair[1] : ""); break;
        case "--set":
          PreferenceManager.getDefaultSharedPreferences(app).edit()
              .putString(pair[0], pair.length > 1 ? pair[1] : "").commit();
          break;
        case "--seconds": seconds = Double.parseDouble(value); break;
        case "--png": png = value; break;
        default: throw new IllegalArgumentException(USAGE);
      }
    }
    Class<?> cls;
    try {
      cls = Class.forName(activity);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("missing class: " + activity);
    }
    intent.setClassName(app, activity);
    Activity shown = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    long end = System.currentTimeMillis() + (long) (seconds * 1000);
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("== " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : "")
        + ": " + shown.getTitle());
    View root = shown.getWindow().getDecorView();
    printTexts(root, "  ");
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing()) {
        System.out.println("== dialog");
        printTexts(dialog.getWindow().getDecorView(), "  ");
      }
    }
    Intent next;
    while ((next = shadowOf(shown).getNextStartedActivity()) != null) {
      System.out.println("== started: " + next);
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("== screen written to " + png);
  }

  private static void printTexts(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) System.out.println(indent + text);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
    }
  }
}
