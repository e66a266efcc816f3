/*
 * Helpers for ads. loadSearchAd clears a container and fills it with a view built by
 * AdViewFactory. AdStyle holds colours and margins together with a search ad request builder,
 * whose colours it sets as hex strings from toHexColor.
 */
package com.appspot.swisscodemonkeys.g;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

import scm.ads.R;
import vw.AdViewFactory;

public final class AdUtils {
    // Six-digit hex of the colour's RGB part, without alpha.
    public static String toHexColor(int color) {
        // Example: 0x80000A0B gives "000A0B"; the zero padding keeps short values at six digits.
        return String.format("%06X", 0xFFFFFF & color);
    }

    public static void loadSearchAd(Activity activity, ViewGroup adContainer) {
        String config = activity.getString(R.string.search_ad_fallback_config);
        try {
            adContainer.removeAllViews();
            final View adView;
            // An empty config string selects the factory's default ad view; otherwise the config
            // is passed through.
            if (config.isEmpty()) {
                adView = AdViewFactory.createAdView(activity);
            } else {
                adView = AdViewFactory.createAdView(activity, config);
            }
            adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            adContainer.invalidate();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static final class AdStyle {
        public final DynamicHeightSearchAdRequest.Builder adRequest = new DynamicHeightSearchAdRequest.Builder();

        public int backgroundColor = Color.WHITE;
        public int borderColor = Color.TRANSPARENT;
        public int textColor = 6;
        public int linkColor = 4;
        /** Colour of a 1dp line above the ad; 0 draws none. */
        public int dividerColor;
        /** Margins around the ad, in dp. */
        public int horizontalMargin;
        public int verticalMargin;

        public AdStyle() {}

        public final void setColors(int backgroundcolor, int bordercolor, int textcolor) {
            // The text colour is reused for title and domain links. Only the arguments are
            // applied; the colour fields above are not read here.
            String textColor = AdUtils.toHexColor(textcolor);
            adRequest
                .setColorBackground(AdUtils.toHexColor(backgroundcolor))
                .setColorBorder(AdUtils.toHexColor(bordercolor))
                .setColorText(textColor)
                .setColorTitleLink(textColor)
                .setColorDomainLink(textColor);
        }
    }
}
