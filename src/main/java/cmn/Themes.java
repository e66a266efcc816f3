/*
 * One shared instance that sets a drawable as a view's background, replacing any earlier one.
 */
package cmn;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class Themes {

  private static final Themes instance = new Themes();

  public static Themes getInstance() {
    return instance;
  }

  public void applyBackground(View view, Drawable background) {
    view.setBackground(background);
  }
}
