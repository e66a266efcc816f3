package cmn;

/** Holds the app's tagline (the short promotional text). */
public final class Tagline {

  static volatile String text;

  public static void set(String text) {
    Tagline.text = text;
  }
}
