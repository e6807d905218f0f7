/*
 * Checks the end state of AppRunner.launch: splash gone, main panel shown, layoutMain inside
 * QCARParent, and the exact ordered list of five startup messages, so any added, dropped or
 * reordered message fails it.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startupRoundEndsOnTheMainPanel() {
		MainActivity activity = AppRunner.launch().get();
		assertEquals(View.GONE, activity.splashImage.getVisibility());
		assertSame(activity.contentMain, activity.contentLayout.getChildAt(0));
		assertSame(activity.layoutMain.getParent(), activity.QCARParent);
		assertEquals(Arrays.asList("gameController.setGameMode smudge",
				"smudgeController.createImageBackground randroid.resource://com.braviRia.Lipton/raw/throbber.jpg",
				"gameController.setLaguage GB", "smudgeController.blow ", "gameController.setGameMode none"), AppRunner.engine());
	}
}
