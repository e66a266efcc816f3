/*
 * Wraps one activity returned by a package-manager query as a ShareTarget. The icon and label are
 * loaded through the hosting activity's PackageManager on each call. Package and class come from
 * the activity info, and every such target reports the other-apps kind.
 */
package chooser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class ResolveTarget implements ShareTarget {

  private final PackageManager packageManager;
  private final ResolveInfo info;

  ResolveTarget(Activity activity, ResolveInfo info) {
    packageManager = activity.getPackageManager();
    this.info = info;
  }

  @Override
  public final Drawable getIcon() {
    return info.loadIcon(packageManager);
  }

  @Override
  public final String getLabel() {
    return info.loadLabel(packageManager).toString();
  }

  @Override
  public final String getPackageName() {
    return info.activityInfo.packageName;
  }

  @Override
  public final String getClassName() {
    return info.activityInfo.name;
  }

  @Override
  public final int getKind() {
    return ShareTarget.TargetKind.GROUP_OTHER;
  }
}
