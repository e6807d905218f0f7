package com.braviRia.Lipton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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
