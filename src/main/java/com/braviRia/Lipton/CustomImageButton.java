/*
 * An ImageButton whose only member is the two-argument constructor that layout inflation calls,
 * passing context and XML attributes on to ImageButton.
 */
package com.braviRia.Lipton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the game panels (pause, finish, smudge menu).
 */
public class CustomImageButton extends ImageButton {

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
