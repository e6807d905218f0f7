/*
 * Tests the five-best score list through _GameOver, addScore, getScores and getTime. Scores are
 * kept highest first in the "scores" preference as comma-separated seconds, padded with zeros to
 * five entries, and getTime formats seconds as mm:ss.
 */
package com.braviRia.Lipton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	MainActivity activity;

	@Before
	public void launch() {
		activity = AppRunner.launch().get();
	}

	@Test
	public void theScorePanelShowsTheFiveBestTimes() {
		activity._GameOver(42);
		activity._GameOver(125);
		activity.onPersonalBestClick(null);
		assertEquals("02:05", activity.scoreBest.getText().toString());
		assertEquals("00:42", activity.scoreSecond.getText().toString());
		assertEquals("00:00", activity.scoreThird.getText().toString());
		// 125 and 42 are stored in descending order, followed by three zero slots.
		assertEquals("125,42,0,0,0", activity.getSharedPreferences("0", Context.MODE_PRIVATE).getString("scores", null));
	}

	@Test
	public void aNewTimeGoesAboveLowerOnesAndTheSixthDrops() {
		// After 50, 10, 30, 20, 40 the list is 50, 40, 30, 20, 10; then 60 pushes out 10, 5 is too
		// low to enter, and the second 30 pushes out 20, giving 60, 50, 40, 30, 30.
		for (int score : new int[] { 50, 10, 30, 20, 40, 60, 5, 30 }) {
			activity.addScore(score);
		}
		assertArrayEquals(new String[] { "01:00", "00:50", "00:40", "00:30", "00:30" }, activity.getScores());
	}

	@Test
	public void timesShowAsMinutesAndSeconds() {
		assertEquals("00:00", activity.getTime(0));
		assertEquals("00:59", activity.getTime(59));
		// 605 seconds is 10 minutes 5 seconds; the String overload takes "75" and gives 01:15.
		assertEquals("10:05", activity.getTime(605));
		assertEquals("01:15", activity.getTime("75"));
	}
}
