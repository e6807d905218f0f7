/*
 * Test helper shared by every test class. launch() turns LauncherActivity's intent into a running
 * MainActivity, then replays the startup callbacks once the app has asked for the throbber
 * background. Messages the app sends for the engine are read back from the "Unity" log tag by
 * engine(), and every wait and assertion checks that list. waitFor keeps idling the main looper
 * until a condition holds or 10 seconds pass, because timers and background threads post their
 * results there. Media, PhoneMediaStore, Microphone and jpeg give the app real files, decodable
 * content Uris and audio reads; their static state (Media.image, the ShadowAudioRecord source)
 * must be set before the app reads it.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as a phone would, and does the engine's part where the app
 * waits for it.
 */
class AppRunner {

	// LauncherActivity -> MainActivity -> engine view found -> startup smudge round
	static ActivityController<MainActivity> launch() {
		// The package info and telephony changes must be made before LauncherActivity is built,
		// because the app reads them during startup.
		Application app = RuntimeEnvironment.getApplication();
		// what a phone has: a signing certificate and a network country
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// This country is why LaunchTest expects gameController.setLaguage GB among the startup
		// messages.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");

		// and a media store
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// LauncherActivity is set up only to capture the intent it starts for a result;
		// MainActivity is then built from that same intent, so any extras the launcher adds reach
		// it.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		final MainActivity activity = controller.get();
		// The startup round is replayed only after the throbber background was requested and
		// splashImage was assigned; LaunchTest then expects splashImage to be gone.
		waitFor(() -> engine().contains("smudgeController.createImageBackground randroid.resource://com.braviRia.Lipton/raw/throbber.jpg")
				&& activity.splashImage != null);
		// the engine's part of the startup round
		activity._SmudgeBubbleReady(0, 0);
		activity._SmudgeBubbleReleased(0, 0);
		activity._SmudgeBottleGone();
		// Runs whatever the three callbacks posted, so the caller sees the main panel and the
		// smudgeController.blow and setGameMode none messages that LaunchTest asserts.
		idle();
		return controller;
	}

	// a real JPEG photo, as a camera writes it
	static File jpeg(File file, int width, int height) throws IOException {
		// Creates any missing folders, such as the app's external files path; the result is
		// ignored because the folder may already exist.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		FileOutputStream out = new FileOutputStream(file);
		// Quality 90 JPEG; the stream is closed before returning so the app always reads a
		// complete file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	// the phone's media store: scans a file into a content Uri, and serves one image row whose
	// DATA column is the file
	public static class Media extends ContentProvider {
		/**
		 * The file that every query and openFile answers with; a test must set it before the app
		 * asks, or query throws a NullPointerException on image.getPath().
		 */
		static File image;

		/**
		 * Ignores method and arguments: every call is answered with the same content Uri under
		 * Intent.EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores uri, projection and selection: the result is always one row holding only the
			// DATA column, so any content Uri, such as media/7 in SmudgeTest, resolves to image's
			// path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { image.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens image read-only for whatever Uri is asked, so a decode through the resolver
			// reads the same file that query names.
			return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// a phone decodes the image that a Uri names; Robolectric's own answer is a blank 100x100
	@Implements(MediaStore.Images.Media.class)
	public static class PhoneMediaStore {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
			return reflector(ImagesMedia.class).getBitmap(cr, url);
		}

		@ForType(MediaStore.Images.Media.class)
		interface ImagesMedia {
			@Static
			@Direct
			Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException;
		}
	}

	// the camera app writes the photo and returns RESULT_OK; the app makes the engine's background
	static void takePhoto(MainActivity activity, int width, int height) throws IOException {
		// The short take-photo button on the camera instructions page starts the capture intent;
		// the photo must exist at tempImageTakenString before the result is delivered.
		activity.contentCameraInstructions.findViewById(R.id.button_short_take_photo).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		jpeg(new File(activity.tempImageTakenString), width, height);
		// sent records how many messages existed before the result, so the wait below matches only
		// a createImageBackground for this photo, not one from an earlier takePhoto call
		// (SmudgeTest calls it twice in one test).
		int sent = engine().size();
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		// Also ends on any toast, so a photo that fails to decode returns here instead of timing
		// out; callers check which of the two happened.
		waitFor(() -> engine().subList(sent, engine().size()).contains("smudgeController.createImageBackground " + activity.appDir + "/temporaryImage")
				|| ShadowToast.getTextOfLatestToast() != null);
	}

	// the engine writes its screenshot where FinishSmudge looks for it
	static File screenshot(MainActivity activity) throws IOException {
		// Both callers run this after FinishSmudge or the finish button, because the path is built
		// from activity.currentImageName; 48x80 keeps the file small.
		return jpeg(new File(Environment.getExternalStorageDirectory(), "Android/data/com.braviRia.Lipton/files" + activity.currentImageName), 48, 80);
	}

	// a photo smudged to the end: Finish, and the engine's screenshot is shown
	static void finishSmudge(MainActivity activity) throws IOException {
		// This button opens the camera instructions page, where takePhoto finds its own button.
		activity.contentMain.findViewById(R.id.button_take_photo).performClick();
		takePhoto(activity, 160, 120);
		// The screenshot file is written only after FinishSmudge is called; the wait then polls
		// the looper until the end controls become visible.
		activity.FinishSmudge(null);
		screenshot(activity);
		waitFor(() -> activity.smudgeEndControl.getVisibility() == View.VISIBLE);
	}

	// the retries that a failed share shows, then its end
	static void assertRetriedFiveTimes() {
		// Waits for the final failure toast, then checks that every retry toast from 5 down to 1
		// was shown; showedToast searches all toasts so far, so their order is not checked.
		waitFor(() -> ShadowToast.showedToast("Please try again later!"));
		for (int retries = 5; retries > 0; retries--) {
			assertTrue(ShadowToast.showedToast("Network error. Attemping to share again. Retries: " + retries));
		}
		// The count stops at 1: no retry numbered 0 may appear.
		assertFalse(ShadowToast.showedToast("Network error. Attemping to share again. Retries: 0"));
	}

	// what the app told the engine, in order
	static List<String> engine() {
		// Builds a fresh list on each call from all "Unity" log entries so far; callers index into
		// it or take a subList from an earlier size.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	static void idle() {
		// Runs only the tasks already due on the main looper; delayed tasks wait for settle's
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the phone's mobile network is down, and there is no wifi
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces only the TYPE_MOBILE entry with a disconnected one; FacebookTest expects the
		// network_unavailable toast after this.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	// lets the drawer's animation end
	static void settle() {
		// Advances the looper's clock by one second without sleeping, so delayed posts within that
		// time run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// a finger down and up at x on the view
	static void tap(View view, float x) {
		// y stays at 5 and the up event comes 50 ms after the down; only x varies, which MenuTest
		// uses to tap near a row's right edge.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 5, 0));
		idle();
	}

	// the phone's microphone: silence for the first reads, then a loud buffer
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * quietReads is the number of silent reads. reads counts every read and is volatile
		 * because the recording thread increments it while the test thread polls it.
		 */
		final int quietReads;
		volatile int reads;

		Microphone(int quietReads) {
			this.quietReads = quietReads;
			// Registers this object as the global source, so the most recently built Microphone
			// serves every AudioRecord read; tests build it before the listener starts.
			ShadowAudioRecord.setSource(this);
		}

		@Override
		public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
			// The post-increment compares the old count. With quietReads 2, reads 0 and 1 are
			// silent and read 2 is loud, leaving reads at 3, which GameTest asserts.
			if (reads++ >= quietReads) {
				// Only the middle sample of the requested span is set to 30000; the rest keep
				// whatever the buffer held, and the full size is always reported as read.
				audioData[offsetInShorts + sizeInShorts / 2] = 30000;
			}
			return sizeInShorts;
		}
	}

	// runs the main looper until the condition holds; timer and background threads post to it
	static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline of 10 seconds; the loop idles first, so a condition that holds after
		// one idle returns without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The sleep gives background threads time to post; the next idle then runs what
				// they posted.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
