/*
 * Drives Facebook sharing from the well-done panel and from the smudge end controls. The app
 * starts a sign-in activity for a result, approve() answers it with RESULT_OK, and posts are read
 * back from the "FacebookPost" log tag. Session's static activeSession is cleared before each
 * launch so that a signed-in session cannot carry from one test into the next. Each share asks
 * twice, first for user_likes and then for publish_actions, and nothing is posted before the
 * second answer. The network tests check that no sign-in starts while offline, and that a
 * connection dropped mid-share gives five retries and no post.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppRunner.PhoneMediaStore.class)
public class FacebookTest {
	MainActivity activity;

	@Before
	public void launch() throws Exception {
		// a phone where nobody has signed in yet
		Field active = Session.class.getDeclaredField("activeSession");
		active.setAccessible(true);
		// The target argument is ignored for a static field, so null sets the class-wide value.
		active.set(null, null);
		activity = AppRunner.launch().get();
	}

	void gameOver() {
		// _CurrenTime is sent before _GameOver with the same 75 seconds; the shared score text
		// then reads 01:15.
		activity._CurrenTime(75);
		activity._GameOver(75);
	}

	// the user finishes the sign-in page that the app asked for; gives the permissions it asked
	List<String> approve() {
		// getNextStartedActivityForResult removes the intent it returns, so two approve calls
		// answer two separate sign-in pages in order.
		Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Session.ACTION_SIGN_IN, page.getAction());
		// The returned permissions are read from the request, not from this empty reply.
		shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent());
		return page.getStringArrayListExtra("permissions");
	}

	List<String> posts() {
		// One string per post, in the order they were logged.
		return Arrays.asList(ShadowLog.getLogsForTag("FacebookPost").stream().map(item -> item.msg).toArray(String[]::new));
	}

	@Test
	public void aScoreIsSharedAfterSignInAndPublishPermission() {
		gameOver();
		activity.contentWellDone.findViewById(R.id.button_facebook).performClick();
		assertEquals(Arrays.asList("user_likes"), approve());
		// the publish permission is asked for before anything is posted
		assertTrue(posts().isEmpty());
		assertEquals(Arrays.asList("publish_actions"), approve());
		AppRunner.waitFor(() -> ShadowToast.showedToast("Shared"));
		// 75 seconds is formatted as 01:15 inside sharing_text_score; a score post carries no
		// picture, so it reports 0 bytes.
		assertEquals(Arrays.asList("POST me/feed message: " + activity.getString(R.string.sharing_text_score, "01:15")
				+ " link:   http://game.example/ picture: 0 bytes"), posts());
		// The loading indicator must be hidden again once the share ends.
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
	}

	@Test
	public void aSmudgedImageIsShared() throws Exception {
		AppRunner.finishSmudge(activity);
		// The first child of the end controls starts the share of the smudged image.
		activity.smudgeEndControl.getChildAt(0).performClick();
		// The sign-in page is started only after work posted to the looper, so the test waits for
		// it before approving.
		AppRunner.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		approve();
		approve();
		AppRunner.waitFor(() -> ShadowToast.showedToast("Shared"));
		String post = posts().get(0);
		// A photo post goes to me/photos with a null link, and its picture is the screenshot's
		// bytes, so it may not be 0 bytes.
		assertTrue(post, post.startsWith("POST me/photos message: " + activity.getString(R.string.sharing_text_image) + " link: null picture: "));
		assertTrue(post, !post.endsWith(" 0 bytes"));
	}

	@Test
	public void offlineSharingDoesNothing() {
		AppRunner.offline();
		gameOver();
		// offline() was applied before this, so the app checks connectivity before starting
		// sign-in: no activity is started and the indicator stays hidden.
		activity.ShareScoreOnFacebook(null);
		assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
	}

	@Test
	public void aFailedPostIsTriedFiveTimesMore() {
		gameOver();
		activity.ShareScoreOnFacebook(null);
		approve();
		// the network drops after the share began
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is cleared, and only between the two approvals, so sign-in
		// completes and the publish step meets no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		approve();
		AppRunner.assertRetriedFiveTimes();
		// Every attempt fails before posting, so nothing is logged.
		assertTrue(posts().isEmpty());
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
	}
}
