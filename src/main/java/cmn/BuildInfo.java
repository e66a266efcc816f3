/*
 * Wraps the package name, read from ContextHolder.context, which must be set before get is called.
 */
package cmn;

/** Facts about the running app. */
public final class BuildInfo {

  public final String packageName;

  private BuildInfo(String packageName) {
    this.packageName = packageName;
  }

  public static BuildInfo get() {
    return new BuildInfo(ContextHolder.context.getPackageName());
  }
}
