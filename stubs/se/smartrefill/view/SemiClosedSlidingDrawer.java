/*
 * Replacement of the SemiClosedSlidingDrawer widget: it hands on to the framework's SlidingDrawer,
 * whose XML gives android:handle and android:content.
 */
package se.smartrefill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

public class SemiClosedSlidingDrawer extends SlidingDrawer {

	public SemiClosedSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
