/*
 * Drives MainActivity's Twitter sharing end to end under Robolectric, against a loopback
 * TwitterServer on the port of the twitter4j.restBaseURL property. Each test brings the activity
 * to something shareable, either a finished game or a smudge, and starts a share. Where a sign-in
 * happens, the test reads the sign-in page's redirect with a real HTTP call and hands that
 * callback Uri back to the activity as a new intent. It then checks the tweets the server kept,
 * the stored access token, the toasts and the loading indicator. The server is static and shared
 * by all tests; its tweet list is emptied before each test.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import twitterapi.TwitterServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppRunner.PhoneMediaStore.class)
public class TwitterTest {
	static TwitterServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() throws Exception {
		// The server is created only when the field is null, so a stopped but non-null server
		// would not be restarted; a test that stops it must leave null behind.
		if (server == null) {
			// twitter4j is pointed at this port by the test configuration
			server = new TwitterServer(new URL(System.getProperty("twitter4j.restBaseURL")).getPort());
			server.start();
		}
		// Tweets kept from an earlier test would otherwise shift the get(0) and size() checks
		// below.
		server.tweets.clear();
		controller = AppRunner.launch();
		activity = controller.get();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The activity keeps its Twitter access token here under accessToken and accessTokenSecret; a
	 * stored pair lets a share skip sign-in.
	 */
	SharedPreferences twitterPrefs() {
		return activity.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
	}

	void gameOver() {
		// The first test expects this 75 to appear in the tweet as "01:15".
		activity._CurrenTime(75);
		activity._GameOver(75);
	}

	// the browser loads the sign-in page that twitter_login was given; it redirects to the callback
	Uri signInPage() throws Exception {
		// Waits for twitterLoginShown before it reads the WebView's last loaded URL, which is the
		// server's authenticate address.
		AppRunner.waitFor(() -> activity.twitterLoginShown);
		WebView page = (WebView) activity.contentLayout.findViewById(R.id.twitter_login);
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// The redirect must not be followed: its Location is the app's callback Uri itself, and it
		// carries oauth_token and oauth_verifier in its query.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		return Uri.parse(connection.getHeaderField("Location"));
	}

	// the phone hands the callback Uri to MainActivity, which is paused meanwhile
	void deliver(Uri uri) {
		// Android always pauses an activity before it receives a new intent and resumes it
		// afterward, so this pause and resume pair mirrors a real delivery.
		controller.pause();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, uri));
		controller.resume();
	}

	@Test
	public void aScoreIsTweetedAfterSignInThenWithTheStoredToken() throws Exception {
		gameOver();
		activity.contentWellDone.findViewById(R.id.button_twitter).performClick();
		Uri callback = signInPage();
		deliver(callback);
		assertSame(activity.contentWellDone, activity.contentLayout.getChildAt(0));
		AppRunner.waitFor(() -> ShadowToast.showedToast("Tweeted"));
		// The expected text is the score string for "01:15", then two spaces, then the link.
		assertEquals(activity.getString(R.string.sharing_text_score, "01:15") + "  http://game.example", server.tweets.get(0).text);
		assertTrue(twitterPrefs().contains("accessToken") && twitterPrefs().contains("accessTokenSecret"));
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());

		// a stored token tweets at once
		activity.ShareScoreOnTwitter(null);
		AppRunner.waitFor(() -> server.tweets.size() == 2);
		assertFalse(activity.twitterLoginShown);
	}

	@Test
	public void aSmudgedImageIsTweeted() throws Exception {
		AppRunner.finishSmudge(activity);
		activity.smudgeEndControl.getChildAt(1).performClick();
		deliver(signInPage());
		AppRunner.waitFor(() -> server.tweets.size() == 1);
		assertEquals(activity.getString(R.string.sharing_text_image), server.tweets.get(0).text);
		// mediaSize counts the bytes of the request's media[] multipart part, so a value above
		// zero means the image was uploaded.
		assertTrue(server.tweets.get(0).mediaSize > 0);
	}

	@Test
	public void aCallbackWithoutSchemeOrVerifierOnlyRestoresThePanel() throws Exception {
		gameOver();
		activity.ShareScoreOnTwitter(null);
		Uri callback = signInPage();
		// This Uri has the right oauth_token and oauth_verifier but a different scheme and host,
		// so no token exchange may follow.
		deliver(Uri.parse("http://elsewhere/?" + callback.getQuery()));
		assertSame(activity.contentWellDone, activity.contentLayout.getChildAt(0));
		activity.ShareScoreOnTwitter(null);
		signInPage();
		// This one has the right scheme but no oauth_verifier.
		deliver(Uri.parse("tweetter-bubble-chaser:///?oauth_token=" + callback.getQueryParameter("oauth_token")));
		assertSame(activity.contentWellDone, activity.contentLayout.getChildAt(0));
		// Nothing signals that nothing happened, so a fixed pause followed by idle gives any stray
		// background exchange time to finish before the checks below.
		Thread.sleep(300);
		AppRunner.idle();
		assertFalse(twitterPrefs().contains("accessToken"));
		assertTrue(server.tweets.isEmpty());
	}

	// the server can't be reached for the request token, then for the access token
	@Test
	public void anUnreachableServerEndsTheShareWithTryAgainLater() throws Exception {
		gameOver();
		// With the server down, the request-token call fails before any sign-in page is shown.
		server.stop();
		activity.ShareScoreOnTwitter(null);
		AppRunner.waitFor(() -> ShadowToast.showedToast("Please try again later!"));
		assertFalse(activity.twitterLoginShown);
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());

		// A new server on the same port replaces the stopped one for the second half of the test.
		server = new TwitterServer(new URL(System.getProperty("twitter4j.restBaseURL")).getPort());
		server.start();
		activity.ShareScoreOnTwitter(null);
		Uri callback = signInPage();
		// Stopping the server after the sign-in page has been read makes only the access-token
		// exchange fail; the toast reset keeps the next wait from matching the first toast.
		server.stop();
		ShadowToast.reset();
		deliver(callback);
		AppRunner.waitFor(() -> ShadowToast.showedToast("Please try again later!"));
		assertFalse(twitterPrefs().contains("accessToken"));
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
		// Nulled so that the next test's launch creates and starts a fresh server instead of
		// keeping a stopped one.
		server = null;
	}

	@Test
	public void offlineTweetingDoesNothing() {
		AppRunner.offline();
		gameOver();
		activity.ShareScoreOnTwitter(null);
		// Checked at once, with no wait: when offline, the share ends in the same call with the
		// network_unavailable toast.
		assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.twitterLoginShown);
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
	}

	@Test
	public void aRefusedTweetIsTriedFiveTimesMore() {
		// The server never issued this token, so every update gets a 401 with code 89 and the
		// share fails.
		twitterPrefs().edit().putString("accessToken", "never-issued").putString("accessTokenSecret", "secret").commit();
		gameOver();
		activity.ShareScoreOnTwitter(null);
		AppRunner.assertRetriedFiveTimes();
		assertTrue(server.tweets.isEmpty());
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
	}
}
