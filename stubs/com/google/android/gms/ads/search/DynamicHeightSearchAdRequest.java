// Stand-in for Google Play Services ads (com.google.android.gms.ads.search.DynamicHeightSearchAdRequest): the
// query and the csa_* style options, kept as the AdMob network extras like the real one.
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Keeps only the query and the csa_* option strings; unlike the real request, it has no other
 * settings, such as ad test mode.
 */
public final class DynamicHeightSearchAdRequest {
    private final String query;
    private final Bundle extras;

    private DynamicHeightSearchAdRequest(Builder builder) {
        query = builder.query;
        extras = new Bundle(builder.extras);
    }

    public String getQuery() {
        return query;
    }

    /** The csa_* options for AdMobAdapter.class; null for any other adapter. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return adapterClass == AdMobAdapter.class ? extras : null;
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();
        private String query;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setAdvancedOptionValue(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder setChannel(String channel) {
            return setAdvancedOptionValue("csa_channel", channel);
        }

        public Builder setNumber(int number) {
            return setAdvancedOptionValue("csa_number", Integer.toString(number));
        }

        public Builder setDetailedAttribution(boolean detailedAttribution) {
            return setAdvancedOptionValue("csa_detailedAttribution", Boolean.toString(detailedAttribution));
        }

        public Builder setIsTitleUnderlined(boolean titleUnderlined) {
            return setAdvancedOptionValue("csa_noTitleUnderline", Boolean.toString(!titleUnderlined));
        }

        public Builder setFontSizeTitle(int size) {
            return setAdvancedOptionValue("csa_fontSizeTitle", Integer.toString(size));
        }

        public Builder setFontSizeDescription(int size) {
            return setAdvancedOptionValue("csa_fontSizeDescription", Integer.toString(size));
        }

        public Builder setFontSizeAnnotation(int size) {
            return setAdvancedOptionValue("csa_fontSizeAnnotation", Integer.toString(size));
        }

        public Builder setFontSizeAttribution(int size) {
            return setAdvancedOptionValue("csa_fontSizeAttribution", Integer.toString(size));
        }

        public Builder setFontSizeDomainLink(int size) {
            return setAdvancedOptionValue("csa_fontSizeDomainLink", Integer.toString(size));
        }

        public Builder setVerticalSpacing(int spacing) {
            return setAdvancedOptionValue("csa_verticalSpacing", Integer.toString(spacing));
        }

        public Builder setIsSiteLinksEnabled(boolean enabled) {
            return setAdvancedOptionValue("csa_siteLinks", Boolean.toString(enabled));
        }

        public Builder setIsSellerRatingsEnabled(boolean enabled) {
            return setAdvancedOptionValue("csa_sellerRatings", Boolean.toString(enabled));
        }

        public Builder setIsPlusOnesEnabled(boolean enabled) {
            return setAdvancedOptionValue("csa_plusOnes", Boolean.toString(enabled));
        }

        public Builder setIsLocationEnabled(boolean enabled) {
            return setAdvancedOptionValue("csa_location", Boolean.toString(enabled));
        }

        public Builder setColorBackground(String color) {
            return setAdvancedOptionValue("csa_colorBackground", color);
        }

        public Builder setColorBorder(String color) {
            return setAdvancedOptionValue("csa_colorBorder", color);
        }

        public Builder setColorText(String color) {
            return setAdvancedOptionValue("csa_colorText", color);
        }

        public Builder setColorTitleLink(String color) {
            return setAdvancedOptionValue("csa_colorTitleLink", color);
        }

        public Builder setColorDomainLink(String color) {
            return setAdvancedOptionValue("csa_colorDomainLink", color);
        }

        public DynamicHeightSearchAdRequest build() {
            return new DynamicHeightSearchAdRequest(this);
        }
    }
}
