/*
 * Lays out each child at full width and centred vertically. Children are measured with unbounded
 * height, so a taller child overflows equally at top and bottom, giving a vertical centre crop.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VerticalCenterCropLayout extends ViewGroup {


    public VerticalCenterCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;

        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            int cHeight = child.getMeasuredHeight();
            // Example: parent height 400 and child height 600 give top -100 and bottom 500.
            child.layout(0, (height - cHeight) / 2, width, (height + cHeight) / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED height lets a child report more than the parent's height.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
