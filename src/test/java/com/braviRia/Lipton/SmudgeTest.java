/*
 * Tests the photo path on a 480x800 mdpi screen: swiping through the camera page's photos, taking
 * or picking a photo, the smudge round, saving the finished image, and the failure paths. launch()
 * leaves every test on the camera instructions page. Photos are real JPEGs from AppRunner.jpeg,
 * and the PhoneMediaStore shadow lets the resolver decode the gallery file that AppRunner.Media
 * serves; the app's size decisions are read back from the "TAG" log. Native graphics mode gives
 * Bitmap decode and compress real pixel data.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = AppRunner.PhoneMediaStore.class)
public class SmudgeTest {
	MainActivity activity;

	@Before
	public void launch() {
		activity = AppRunner.launch().get();
		// Every test starts from the camera instructions page that this button opens.
		activity.contentMain.findViewById(R.id.button_take_photo).performClick();
	}

	/**
	 * A three-event drag at y 50, from fromX through the midpoint to toX within 40 ms; 150 to 20
	 * moves to the next photo and 20 to 150 moves back.
	 */
	void swipe(float fromX, float toX) {
		View photos = activity.cameraPhotos;
		photos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		photos.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		photos.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 50, 0));
		AppRunner.idle();
	}

	int dot(int index) {
		// Returns the resource a pagination dot was created from: pagination_blue marks the
		// current photo and pagination_white the others.
		return shadowOf(((ImageView) activity.cameraPhotosPagination.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void swipesStepThroughFourPhotos() {
		// Three left swipes move from photo 0 to photo 3, the last one.
		for (int i = 0; i < 3; i++) {
			swipe(150, 20);
		}
		assertEquals(View.INVISIBLE, activity.cameraPhotos.getChildAt(1).getVisibility());
		assertEquals(R.drawable.pagination_blue, dot(3));
		assertEquals(R.drawable.pagination_white, dot(0));
		// at the end a swipe only bounces
		assertFalse(activity.photoStopLeft.hasStarted());
		// photoStopLeft has not started before this swipe past the end; afterwards it has, and the
		// current dot stays 3.
		swipe(150, 20);
		assertTrue(activity.photoStopLeft.hasStarted());
		assertEquals(R.drawable.pagination_blue, dot(3));
		// One right swipe returns to photo 2 and shows child 1 again.
		swipe(20, 150);
		assertEquals(View.VISIBLE, activity.cameraPhotos.getChildAt(1).getVisibility());
		assertEquals(R.drawable.pagination_blue, dot(2));
		assertEquals(R.drawable.pagination_white, dot(3));
	}

	@Test
	public void aTakenPhotoIsSmudgedAndSaved() throws Exception {
		AppRunner.takePhoto(activity, 160, 120);
		// isTakingPhoto stays true until _SmudgeBubbleReady.
		assertTrue(activity.getIsTakingPhoto());
		assertSame(activity.contentSmudge, activity.contentLayout.getChildAt(0));
		assertSame(activity.mQCARView, activity.contentSmudge.getChildAt(0));
		assertTrue(AppRunner.engine().contains("gameController.setGameMode smudge"));
		// The 160x120 photo is scaled to cover the screen and cropped, so the stored background is
		// exactly 480x800.
		Bitmap background = BitmapFactory.decodeFile(activity.appDir + "/temporaryImage");
		assertEquals(480, background.getWidth());
		assertEquals(800, background.getHeight());

		// the engine's smudge round
		new AppRunner.Microphone(0);
		// The second argument, 90, becomes rsbImageSmudge's bottom margin.
		activity._SmudgeBubbleReady(0, 90);
		assertEquals(View.GONE, activity.splashImage.getVisibility());
		assertFalse(activity.getIsTakingPhoto());
		assertEquals(90, ((RelativeLayout.LayoutParams) activity.rsbImageSmudge.getLayoutParams()).bottomMargin);
		// With no silent reads the first buffer is loud, so smudgeController.blow is sent.
		AppRunner.waitFor(() -> AppRunner.engine().contains("smudgeController.blow "));
		activity._SmudgeBubbleReleased(0, 0);
		assertTrue(AppRunner.engine().contains("bubbleController.stopBlowing "));
		assertEquals(View.VISIBLE, activity.firstTapListener.getVisibility());
		Bitmap hint = ((BitmapDrawable) activity.smudgeHint.getDrawable()).getBitmap();
		assertEquals(302, hint.getWidth());
		assertEquals(160, hint.getHeight());
		// Any touch on firstTapListener hides it.
		activity.firstTapListener.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, activity.firstTapListener.getVisibility());
		// _SmudgeBottleGone is what shows the finish button.
		activity._SmudgeBottleGone();
		assertEquals(View.VISIBLE, activity.finishButton.getVisibility());

		activity.finishButton.performClick();
		// The engine is asked for a screenshot named by currentImageName; the test then writes
		// that file itself.
		assertTrue(AppRunner.engine().contains("gameController.takeScreenshot " + activity.currentImageName));
		AppRunner.screenshot(activity);
		AppRunner.waitFor(() -> activity.smudgeEndControl.getVisibility() == View.VISIBLE);
		// The saved copy is in the public Pictures folder, named TAG followed by currentImageName,
		// and is passed to the media scanner.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TAG" + activity.currentImageName);
		assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
		assertEquals(View.VISIBLE, activity.smudgedImage.getVisibility());

		// Retake returns to the camera instructions page.
		activity.smudgeEndControl.findViewById(R.id.btn_retake_photo).performClick();
		assertSame(activity.contentCameraInstructions, activity.contentLayout.getChildAt(0));
	}

	@Test
	public void anExistingPhotoComesFromTheGallery() throws Exception {
		// Media serves this file for any content Uri, so the chosen media/7 decodes to this
		// 120x160 photo.
		AppRunner.Media.image = AppRunner.jpeg(new File(activity.getCacheDir(), "gallery.jpg"), 120, 160);
		activity.contentCameraInstructions.findViewById(R.id.button_use_existing).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The app starts a chooser that wraps an ACTION_GET_CONTENT intent.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		AppRunner.waitFor(() -> AppRunner.engine().contains("smudgeController.createImageBackground " + activity.appDir + "/temporaryImage")
				|| ShadowToast.getTextOfLatestToast() != null);
		// No toast means the decode through the resolver worked.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertSame(activity.contentSmudge, activity.contentLayout.getChildAt(0));
	}

	@Test
	public void cancelledCameraResetsItAndACancelledPickDoesNothing() {
		activity.contentCameraInstructions.findViewById(R.id.button_short_take_photo).performClick();
		// A cancelled capture sends resetCamera and clears isTakingPhoto.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(AppRunner.engine().contains("gameController.resetCamera "));
		assertFalse(activity.getIsTakingPhoto());
		// sent counts the messages before the pick; a cancelled pick adds exactly one, setGameMode
		// none.
		int sent = AppRunner.engine().size();
		activity.contentCameraInstructions.findViewById(R.id.button_use_existing).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("gameController.setGameMode none", AppRunner.engine().get(sent));
		assertEquals(sent + 1, AppRunner.engine().size());
	}

	@Test
	public void aPhotoThatCannotBeReadGoesBackToTheCameraPage() throws Exception {
		activity.contentCameraInstructions.findViewById(R.id.button_short_take_photo).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		File holder = new File(activity.tempImageTakenString);
		holder.getParentFile().mkdirs();
		// Three bytes do not form a JPEG, so decoding fails and the app shows the toast instead of
		// sending a background.
		Files.write(holder.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could not create image background", ShadowToast.getTextOfLatestToast());
		assertSame(activity.contentCameraInstructions, activity.contentLayout.getChildAt(0));
	}

	// the cover-and-crop sizes on a 480x800 screen
	@Test
	public void photosCoverTheScreenAndAreCroppedInTheCentre() throws Exception {
		// 1066x800 is 160x120 scaled until its height is 800 (160*800/120, truncated), and 293 is
		// (1066-480)/2, a centred crop; the upright 120x160 photo logs the screen size itself with
		// no crop.
		AppRunner.takePhoto(activity, 160, 120);
		AppRunner.takePhoto(activity, 120, 160);
		List<String> sizes = new ArrayList<String>();
		// Only these two kinds of "TAG" line are kept, in order, two per photo.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
			if (item.msg.startsWith("Calculated image size:") || item.msg.startsWith("Crop from:")) {
				sizes.add(item.msg);
			}
		}
		assertEquals(Arrays.asList("Calculated image size:1066x800", "Crop from:293x0",
				"Calculated image size:480x800", "Crop from:0x0"), sizes);
	}

	@Test
	public void exifOrientationGivesTheRotation() throws Exception {
		// exifToDegrees is private, so it is called through reflection; invoke boxes the int
		// result, which assertEquals compares with the literal boxed as an Integer.
		Method exifToDegrees = MainActivity.class.getDeclaredMethod("exifToDegrees", int.class);
		exifToDegrees.setAccessible(true);
		assertEquals(90, exifToDegrees.invoke(activity, ExifInterface.ORIENTATION_ROTATE_90));
		assertEquals(180, exifToDegrees.invoke(activity, ExifInterface.ORIENTATION_ROTATE_180));
		assertEquals(270, exifToDegrees.invoke(activity, ExifInterface.ORIENTATION_ROTATE_270));
		// Orientations other than the three rotations, such as TRANSPOSE, give 0.
		assertEquals(0, exifToDegrees.invoke(activity, ExifInterface.ORIENTATION_TRANSPOSE));
		assertEquals(0, exifToDegrees.invoke(activity, ExifInterface.ORIENTATION_NORMAL));
	}
}
