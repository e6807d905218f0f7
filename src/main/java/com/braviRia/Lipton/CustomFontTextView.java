/*
 * A TextView that only passes the context and XML attributes of layout inflation through to
 * TextView.
 */
package com.braviRia.Lipton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text field of the score, time and pause panels.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
