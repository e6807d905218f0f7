/*
 * Plays a game round end to end and tests BlowListener on its own. The engine's side is replayed
 * by calling MainActivity's underscore callbacks (_BubbleReady, _BubbleReleased, _GamePaused,
 * _GameOver), and each step is checked against the first child of contentLayout and the messages
 * in AppRunner.engine(). A Microphone must be built before blowing starts, because it is the
 * source of every AudioRecord read; its quietReads sets after how many silent reads a blow is
 * heard. startGame relies on the game instructions not yet being marked as seen in this launch's
 * preferences.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	static void startGame(MainActivity activity) {
		// play shows the instructions the first time, then starts the game
		activity.contentMain.findViewById(R.id.button_play).performClick();
		// The instructions show because seenGameInstructions is still unset after launch; MenuTest
		// shows that once it is set, the game row skips them.
		assertSame(activity.contentGameInstructions, activity.contentLayout.getChildAt(0));
		activity.contentGameInstructions.findViewById(R.id.button_play_game).performClick();
		// The loading indicator stays up until _BubbleReady hides it.
		assertEquals(View.VISIBLE, activity.loadingIndicator.getVisibility());
		// setGameMode game is sent from posted work, so the test waits for it instead of checking
		// at once.
		AppRunner.waitFor(() -> AppRunner.engine().contains("gameController.setGameMode game"));
	}

	@Test
	public void aRoundFromBlowToWellDone() {
		ActivityController<MainActivity> controller = AppRunner.launch();
		MainActivity activity = controller.get();
		startGame(activity);
		assertSame(activity.contentGame, activity.contentLayout.getChildAt(0));
		assertSame(activity.contentUnityView, activity.contentGame.getChildAt(1));

		// the engine's bubble is ready: three blow images, then the microphone hears a blow
		AppRunner.Microphone microphone = new AppRunner.Microphone(2);
		// The second argument, 120, becomes rsbImage's bottom margin. With quietReads 2 the third
		// read is loud, so reads is 3 when startBlowing is sent, and by then the drawable has
		// reached img_rsb3.
		activity._BubbleReady(0, 120);
		assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
		assertEquals(120, ((RelativeLayout.LayoutParams) activity.rsbImage.getLayoutParams()).bottomMargin);
		AppRunner.waitFor(() -> AppRunner.engine().contains("bubbleController.startBlowing "));
		assertEquals(R.drawable.img_rsb3, shadowOf(activity.rsbImage.getDrawable()).getCreatedFromResId());
		assertEquals(3, microphone.reads);

		// Releasing the bubble shows the pause button and sends stopBlowing.
		activity._BubbleReleased();
		assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
		assertTrue(AppRunner.engine().contains("bubbleController.stopBlowing "));
		// 75 seconds shows as 01:15, and a wind of 12.7 shows truncated to 12; the 90 direction is
		// not checked.
		activity._CurrenTime(75);
		activity._WindChanged(12.7f, 90f);
		assertEquals("01:15", activity.timeField.getText().toString());
		assertEquals("12", activity.windField.getText().toString());

		// after the release the engine pauses itself and reports back
		activity.PauseGame(null);
		assertTrue(AppRunner.engine().contains("gameController.pauseGame true"));
		// The pause screen appears on _GamePaused from the engine, not on PauseGame itself; the
		// time passed with it, 75, is what pauseTime shows.
		activity._GamePaused(true, 75);
		assertEquals(View.VISIBLE, activity.pauseScreen.getVisibility());
		assertEquals("01:15", activity.pauseTime.getText().toString());
		activity.Continue(null);
		assertTrue(AppRunner.engine().contains("gameController.pauseGame false"));
		// Resuming reports 80, which is the time the round ends on.
		activity._GamePaused(false, 80);
		assertEquals(View.GONE, activity.pauseScreen.getVisibility());

		// The first finished round is also the personal best, so both fields read 01:20.
		activity._GameOver(80);
		assertSame(activity.contentWellDone, activity.contentLayout.getChildAt(0));
		assertEquals("01:20", activity.timeText.getText().toString());
		assertEquals("01:20", activity.personalBestText.getText().toString());

		// play again, then leave the activity before the release: the game pauses and comes back
		activity.contentWellDone.findViewById(R.id.button_play_again).performClick();
		assertSame(activity.contentGame, activity.contentLayout.getChildAt(0));
		// Play again resets currentTime to 0 for the new round.
		assertEquals(0, activity.currentTime);
		// Pausing the activity during a game shows the pause screen directly, without waiting for
		// _GamePaused.
		controller.pause();
		assertEquals(View.VISIBLE, activity.pauseScreen.getVisibility());
		controller.resume();
		assertSame(activity.contentGame, activity.contentLayout.getChildAt(0));
		// After resume, mQCARView is again the first child of contentGame.
		assertSame(activity.mQCARView, activity.contentGame.getChildAt(0));

		// quitting ends the round as a game over
		activity._CurrenTime(30);
		// Quit ends the round with the last _CurrenTime, 30; that is below the best of 80, so the
		// best stays 01:20.
		activity.Quit(null);
		assertEquals("00:30", activity.timeText.getText().toString());
		assertEquals("01:20", activity.personalBestText.getText().toString());
		activity.onPersonalBestClick(null);
		assertSame(activity.contentScore, activity.contentLayout.getChildAt(0));
		// The score panel lists 80 first and 30 second.
		assertEquals("00:30", activity.scoreSecond.getText().toString());
	}

	@Test
	public void theMenuButtonPausesARunningGame() {
		MainActivity activity = AppRunner.launch().get();
		startGame(activity);
		// toggleMenu during a game pauses it; no _CurrenTime has arrived, so the time shown is
		// 00:00.
		activity.toggleMenu(null);
		assertEquals(View.VISIBLE, activity.pauseScreen.getVisibility());
		assertEquals("00:00", activity.pauseTime.getText().toString());
	}

	// the blow threshold: a loud buffer sends one message and ends the recording
	@Test
	public void aLoudBufferSendsOnce() {
		// Three silent reads then a loud fourth: the listener stops recording on it, so reads
		// stays at 4 and startBlowing is logged only once.
		AppRunner.Microphone microphone = new AppRunner.Microphone(3);
		BlowListener listener = new BlowListener();
		listener.start(BlowListener.MODE_GAME);
		AppRunner.waitFor(() -> !listener.record);
		assertEquals(4, microphone.reads);
		assertEquals(Arrays.asList("bubbleController.startBlowing "), AppRunner.engine());
	}

	@Test
	public void quietBuffersSendNothing() throws InterruptedException {
		// Integer.MAX_VALUE silent reads means no read is ever loud.
		AppRunner.Microphone microphone = new AppRunner.Microphone(Integer.MAX_VALUE);
		BlowListener listener = new BlowListener();
		listener.start(BlowListener.MODE_GAME);
		// More than five reads proves the listener ran; after stop, the 100 ms sleep gives its
		// thread time to log anything late before the log is checked.
		AppRunner.waitFor(() -> microphone.reads > 5);
		listener.stop();
		Thread.sleep(100);
		assertEquals(Collections.emptyList(), AppRunner.engine());
	}

	@Test
	public void theSmudgeModeBlowsTheSmudge() {
		// With 0 silent reads the very first buffer is loud.
		new AppRunner.Microphone(0);
		BlowListener listener = new BlowListener();
		listener.start(BlowListener.MODE_SMUDGE);
		AppRunner.waitFor(() -> !listener.record);
		// In smudge mode the same loud buffer sends smudgeController.blow instead of startBlowing.
		assertEquals(Arrays.asList("smudgeController.blow "), AppRunner.engine());
	}
}
