/*
 * An ImageView whose setColorCode paints an oval ShapeDrawable in the given ARGB colour as the
 * view's background; each call replaces the previous background and leaves the image drawable
 * untouched.
 */
package com.utility.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a round swatch of a notification colour.
 */
public class ImageViewRounded extends ImageView {

	public ImageViewRounded(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColorCode(int colorCode) {
		ShapeDrawable swatch = new ShapeDrawable(new OvalShape());
		swatch.getPaint().setColor(colorCode);
		setBackground(swatch);
	}
}
