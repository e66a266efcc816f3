/*
 * A labelled color swatch inflated from a layout. create() is the way to obtain a usable instance,
 * since it binds label and colorView, which setColor and setText rely on.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.common.R;

public class ColorParameterButton extends LinearLayout {
	private TextView label;
	private View colorView;

	public ColorParameterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static ColorParameterButton create(Context context) {
		// The root element of the layout must be this class for the cast to succeed.
		ColorParameterButton button = ((ColorParameterButton)LayoutInflater.from(context).inflate(R.layout.color_parameter_button, null));
		button.label = (TextView) button.findViewById(R.id.label);
		button.colorView = button.findViewById(R.id.colorView);
		return button;
	}

	public void setColor(int color) {
		colorView.setBackgroundColor(color);
	}

	public void setText(String text) {
		label.setText(text);
	}
}
