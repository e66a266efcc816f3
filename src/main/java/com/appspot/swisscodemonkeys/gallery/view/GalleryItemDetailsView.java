/*
 * Horizontal row showing an item's license icon, its attribution text and an info icon, with both
 * icons tinted in the theme's secondary text color. bind fills the row from a GalleryItem and
 * makes a tap open ItemInfoDialogFragment for it. bindRaw first copies a RawItem's id, author,
 * link and license into a new GalleryItem, then calls bind.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmn.Themes;

import com.appspot.swisscodemonkeys.gallery.core.AttributionText;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.appspot.swisscodemonkeys.resources.R;

public class GalleryItemDetailsView extends LinearLayout {
    
    private TextView credits;
    private ImageView licenseIcon;
    
    public GalleryItemDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.gallery_item_details, this);

        // Index 0 is the touch-feedback background and index 1 the secondary text color, which
        // falls back to 0 if the theme lacks it; the array is recycled once both are read.
        TypedArray ta = getContext().obtainStyledAttributes(new int[] { R.attr.selectableItemBackground, android.R.attr.textColorSecondary });
        Themes.getInstance().applyBackground(this, ta.getDrawable(0));
        int textColor = ta.getColor(1, 0);
        ta.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER_VERTICAL);

        credits = (TextView) findViewById(R.id.credits);
        licenseIcon = (ImageView) findViewById(R.id.licenseImage);
        // SRC_IN keeps each icon's shape but paints it entirely in textColor.
        licenseIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

        ImageView infoIcon = (ImageView) findViewById(R.id.infoIcon);
        infoIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
    }
    
    private static void showDetails(AppCompatActivity activity, GalleryProto.GalleryItem item, View view) {
        ItemInfoDialogFragment.show(activity.getSupportFragmentManager(), item);
    }
    
    public final void bindRaw(AppCompatActivity activity, GalleryProto.RawItem item) {
        GalleryProto.GalleryItem.Builder builder = GalleryProto.GalleryItem.newBuilder();
        builder.setId(item.id);
        builder.setAuthor(item.author);
        builder.setLinkUrl(item.linkUrl);
        builder.setLinkText(item.linkText);
        // A license number with no matching enum value falls back to
        // CC_NON_COMMERCIAL_ATTRIBUTION, so the row still shows the CC icon.
        GalleryProto.License license = GalleryProto.License.forNumber(item.license);
        if (license == null) {
            license = GalleryProto.License.CC_NON_COMMERCIAL_ATTRIBUTION;
        }
        builder.setLicense(license);
        bind(activity, builder.build());
    }

    public final void bind(AppCompatActivity activity, GalleryProto.GalleryItem item) {
        // Each bind replaces the previous click listener, so the dialog always shows the last
        // bound item.
        setOnClickListener(view -> showDetails(activity, item, view));
        // Six Creative Commons licenses share the CC icon, and three public domain or government
        // kinds share the PD icon; any other value hides the icon with GONE so it takes no space.
        switch (item.getLicense()) {
            case CC_ATTRIBUTION:
            case CC_NO_DERIVS:
            case CC_NON_COMMERCIAL_ATTRIBUTION:
            case CC_NON_COMMERCIAL_NO_DERIVS:
            case CC_NON_COMMERCIAL_SHARE_ALIKE:
            case CC_SHARE_ALIKE:
                licenseIcon.setImageResource(R.drawable.license_cc);
                licenseIcon.setVisibility(View.VISIBLE);
                break;
            case PUBLIC_DOMAIN_DEDICATION:
            case PUBLIC_DOMAIN_MARK:
            case US_GOVERNMENT_WORK:
                licenseIcon.setImageResource(R.drawable.license_pd);
                licenseIcon.setVisibility(View.VISIBLE);
                break;
            default:
                licenseIcon.setImageDrawable(null);
                licenseIcon.setVisibility(View.GONE);
                break;
        }
        CharSequence attribution = AttributionText.buildAttribution(item.author, item.linkText, item.linkUrl);
        // Credits stay visible even when buildAttribution returns an empty builder for an item
        // with no author and no link.
        credits.setVisibility(View.VISIBLE);
        credits.setText(attribution);
    }
    
}
