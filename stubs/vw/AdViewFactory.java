// Stand-in for the app maker's banner ad views (vw): a plain view that shows where the ad goes.
package vw;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdViewFactory {
    private AdViewFactory() {
    }

    public static View createAdView(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /** The config selects the ad source of the real library; the stand-in ignores it. */
    public static View createAdView(Activity activity, String config) {
        return createAdView(activity);
    }
}
