/*
 * Tests the sliding-drawer menu, the main panel's take-photo button and the back-key quit dialog
 * on a launched MainActivity. choose() calls toggleMenu when slidingDrawer reports opened and then
 * taps the row; settle() lets the drawer's animation finish after each step. The shown panel and
 * the seenGameInstructions preference carry over between the steps of one test, so the order of
 * choose calls matters.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	MainActivity activity;

	@Before
	public void launch() {
		activity = AppRunner.launch().get();
	}

	// opens the menu if it is hidden, then taps the row
	void choose(View row) {
		// Here isOpened true is the state in which the menu is hidden, so toggleMenu shows it
		// before the tap.
		if (activity.slidingDrawer.isOpened()) {
			activity.toggleMenu(null);
			AppRunner.settle();
		}
		// x 10 is near the row's left edge, away from the right edge where a tap switches nothing.
		AppRunner.tap(row, 10);
		AppRunner.settle();
	}

	@Test
	public void menuRowsSwitchThePanel() {
		choose(activity.menuGame);
		assertSame(activity.contentGameInstructions, activity.contentLayout.getChildAt(0));
		// Showing the game instructions stores seenGameInstructions in the "0" preferences file;
		// the last step of this test depends on it.
		assertTrue(activity.getSharedPreferences("0", Context.MODE_PRIVATE).getBoolean("seenGameInstructions", false));
		// The chosen row gets the cell_bg_selected background.
		assertEquals(R.drawable.cell_bg_selected, shadowOf(activity.menuGame.getBackground()).getCreatedFromResId());

		// in the game area the game row only toggles the drawer
		choose(activity.menuGame);
		// The drawer ends reporting opened, which is its hidden state, and activeLayout is
		// unchanged.
		assertTrue(activity.slidingDrawer.isOpened());
		assertSame(activity.contentGameInstructions, activity.activeLayout);

		choose(activity.menuCamera);
		assertSame(activity.contentCameraInstructions, activity.contentLayout.getChildAt(0));
		choose(activity.menuInstructions);
		assertSame(activity.contentInstructions, activity.contentLayout.getChildAt(0));
		choose(activity.menuScore);
		assertSame(activity.contentScore, activity.contentLayout.getChildAt(0));
		// No score has been added, so the fifth entry formats 0 as 00:00.
		assertEquals("00:00", activity.scoreFifth.getText().toString());

		// once the instructions are seen, the game row starts the game
		choose(activity.menuGame);
		assertSame(activity.contentGame, activity.contentLayout.getChildAt(0));
		// mQCARView moves into contentGame when the game starts.
		assertSame(activity.mQCARView, activity.contentGame.getChildAt(0));
		AppRunner.waitFor(() -> AppRunner.engine().contains("gameController.setGameMode game"));
	}

	@Test
	public void aTapNearTheRightEdgeSwitchesNothing() {
		// One toggle shows the menu, leaving isOpened false, before the tap.
		activity.toggleMenu(null);
		AppRunner.settle();
		assertFalse(activity.slidingDrawer.isOpened());
		// The tap lands 20 pixels in from the score row's right edge; the panel must stay
		// contentMain.
		AppRunner.tap(activity.menuScore, activity.menuScore.getWidth() - 20);
		AppRunner.settle();
		assertSame(activity.contentMain, activity.contentLayout.getChildAt(0));
	}

	@Test
	public void takePhotoOnTheMainPanelOpensTheCameraPage() {
		activity.contentMain.findViewById(R.id.button_take_photo).performClick();
		assertSame(activity.contentCameraInstructions, activity.contentLayout.getChildAt(0));
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.would_you_like_to_quit), shadowOf(dialog).getMessage());
		// The negative button dismisses without finishing; a second back press shows a new dialog,
		// whose positive button finishes the activity once the looper runs.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		assertTrue(activity.isFinishing());
	}
}
