/*
 * Recreates a launch after the process died during a capture: isTakingPhoto is stored as true in
 * the "0" preferences and a JPEG is written as imageHolder.jpg in the app's external files folder
 * before launch. The launch must then go straight to the smudge panel with that photo as the
 * background, and isTakingPhoto must be false afterwards.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppRunner.PhoneMediaStore.class)
public class RecoveryTest {

	// the process died while the camera was open; the camera wrote its photo meanwhile
	@Test
	public void thePhotoTakenBeforeTheProcessDiedIsSmudgedAtTheNextLaunch() throws Exception {
		// commit() writes synchronously, so the flag is stored before launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("0", Context.MODE_PRIVATE).edit().putBoolean("isTakingPhoto", true).commit();
		AppRunner.jpeg(new File(Environment.getExternalStorageDirectory(), "Android/data/com.braviRia.Lipton/files/imageHolder.jpg"), 160, 120);
		MainActivity activity = AppRunner.launch().get();
		assertSame(activity.contentSmudge, activity.contentLayout.getChildAt(0));
		assertTrue(AppRunner.engine().contains("smudgeController.createImageBackground " + activity.appDir + "/temporaryImage"));
		assertFalse(activity.getIsTakingPhoto());
	}
}
