package com.braviRia.Lipton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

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
		Application app = RuntimeEnvironment.getApplication();
		// what a phone has: a signing certificate and a network country
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");

		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		final MainActivity activity = controller.get();
		waitFor(() -> engine().contains("smudgeController.createImageBackground randroid.resource://com.braviRia.Lipton/raw/throbber.jpg")
				&& activity.splashImage != null);
		// the engine's part of the startup round
		activity._SmudgeBubbleReady(0, 0);
		activity._SmudgeBubbleReleased(0, 0);
		activity._SmudgeBottleGone();
		idle();
		return controller;
	}

	// what the app told the engine, in order
	static List<String> engine() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// lets the drawer's animation end
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// a finger down and up at x on the view
	static void tap(View view, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 5, 0));
		idle();
	}

	// the phone's microphone: silence for the first reads, then a loud buffer
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		final int quietReads;
		volatile int reads;

		Microphone(int quietReads) {
			this.quietReads = quietReads;
			ShadowAudioRecord.setSource(this);
		}

		@Override
		public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
			if (reads++ >= quietReads) {
				audioData[offsetInShorts + sizeInShorts / 2] = 30000;
			}
			return sizeInShorts;
		}
	}

	// runs the main looper until the condition holds; timer and background threads post to it
	static void waitFor(BooleanSupplier condition) {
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
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
