package chooser.handlers;

import android.content.Context;
import android.content.Intent;

import chooser.ShareActivity;

/**
 * A per-target launch hook of ShareActivity. The code holds no target it takes over, so it handles none and
 * ShareActivity starts the target itself.
 */
public final class FourthShareHandler implements ShareActivity.ShareHandler {

  @Override
  public boolean handle(Context context, String targetPackage, Intent original, Intent newIntent) {
    return false;
  }
}
