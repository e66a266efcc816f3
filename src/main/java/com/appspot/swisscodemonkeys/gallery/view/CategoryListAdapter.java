/*
 * List adapter for category labels that shades the row the Selection reports as selected.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.appspot.swisscodemonkeys.gallery.pick.Selection;

public final class CategoryListAdapter extends ArrayAdapter<String> {
    
    private final Selection source;
    
    public CategoryListAdapter(Context context, Selection source) {
        super(context, android.R.layout.simple_list_item_1);
        this.source = source;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Alpha 64 of 255 gives a black tint of about 25%; other rows are set transparent, which
        // also clears the tint on a recycled view.
        view.setBackgroundColor(source.isSelected(position) ? Color.argb(64, 0, 0, 0) : Color.TRANSPARENT);
        return view;
    }

}
