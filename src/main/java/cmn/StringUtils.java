/*
 * String helpers; capitalize changes only the first character, e.g. "share" becomes "Share".
 */
package cmn;

public final class StringUtils {

  private StringUtils() {
  }

  /** Upper-cases the first character. */
  public static String capitalize(String s) {
    if (s == null || s.isEmpty()) {
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}
