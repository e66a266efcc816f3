/*
 * Builds the credit line for a gallery item: buildAttribution joins a trimmed, shortened author
 * name with a link from buildLink, separated by " - " only when both exist.
 */
package com.appspot.swisscodemonkeys.gallery.core;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

public final class AttributionText {
    
    /**
     * True for non-null text that still has characters left after trim().
     */
    private static boolean isNotBlank(String text) {
        if (text == null) {
            return false;
        }
        return text.trim().length() != 0;
    }
    
    /**
     * With no usable URL the text comes back unlinked, or null if it is blank too; with a URL but
     * blank text the link reads "view". Both parts are HTML-encoded, so quotes or angle brackets
     * in them cannot break the anchor markup.
     */
    public static Spanned buildLink(String linkText, String linkUrl) {
        boolean textSet = isNotBlank(linkText);
        if (!isNotBlank(linkUrl)) {
            if (textSet) {
                return new SpannedString(linkText);
            }
            return null;
        }
        if (!textSet) {
            linkText = "view";
        }
        return Html.fromHtml("<a href='" + TextUtils.htmlEncode(linkUrl) + "'>" + TextUtils.htmlEncode(linkText) + "</a>");
    }
    
    public static CharSequence buildAttribution(String author, String linkText, String linkUrl) {
        Spanned link = buildLink(linkText, linkUrl);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (author != null && author.trim().length() > 0) {
            author = author.trim();
            // Example: a 25-character name keeps its first 20 characters and gains "...", 23
            // characters in all.
            builder.append(author.length() > 20 ? author.substring(0, 20) + "..." : author);
            if (link != null) {
                builder.append(" - ");
            }
        }
        if (link != null) {
            builder.append(link);
        }
        return builder;
    }

}
