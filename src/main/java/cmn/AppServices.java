package cmn;

/** Set once the common code has started (CommonStartup); work that needs the app checks it. */
public final class AppServices {

  public static volatile AppServices instance;

  AppServices() {
  }
}
