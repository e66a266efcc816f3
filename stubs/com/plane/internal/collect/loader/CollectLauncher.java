// Stand-in for an outside data-collection library (com.plane.internal.collect.loader.CollectLauncher): does nothing.
package com.plane.internal.collect.loader;

import android.app.Activity;

public final class CollectLauncher {
    private CollectLauncher() {
    }

    public static void launch(Activity host, Activity activity) {
    }
}
