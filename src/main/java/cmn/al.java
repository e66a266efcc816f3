package cmn;

/** Holds the app's tagline (the short promotional text). */
public final class al {

  static volatile String tagline;

  public static void a(String tagline) {
    al.tagline = tagline;
  }
}
