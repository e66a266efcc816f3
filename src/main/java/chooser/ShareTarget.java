/*
 * Describes one chooser entry: icon, label, package, optional class and a kind from TargetKind.
 * The kind constants 1, 2 and 3 name the main, top and other groups.
 */
package chooser;

import android.graphics.drawable.Drawable;

public interface ShareTarget {
  Drawable getIcon();

  String getLabel();

  String getPackageName();

  String getClassName();

  int getKind();

  final class TargetKind {
    public static final int GROUP_MAIN;
    public static final int GROUP_TOP;
    public static final int GROUP_OTHER;
    private static final int[] VALUES;

    static {
      GROUP_MAIN = 1;
      GROUP_TOP = 2;
      GROUP_OTHER = 3;
      VALUES = new int[] {GROUP_MAIN, GROUP_TOP, GROUP_OTHER};
    }

    protected TargetKind() {}
  }
}
