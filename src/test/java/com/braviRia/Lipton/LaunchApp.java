/*
 * Asserts nothing: it launches through AppRunner and prints whether the splash is gone, which
 * panel is first in contentLayout, and each message the app logged for the engine.
 */
package com.braviRia.Lipton;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from LauncherActivity through the startup round, then prints the
 * panel that shows and what the engine was told. mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		MainActivity activity = AppRunner.launch().get();
		View shown = activity.contentLayout.getChildAt(0);
		System.out.println("splash: " + (activity.splashImage.getVisibility() == View.GONE ? "gone" : "showing"));
		// Any panel other than contentMain prints as the View's toString.
		System.out.println("panel: " + (shown == activity.contentMain ? "content_main" : String.valueOf(shown)) + " shows");
		for (String message : AppRunner.engine()) {
			System.out.println("engine got: " + message);
		}
	}
}
