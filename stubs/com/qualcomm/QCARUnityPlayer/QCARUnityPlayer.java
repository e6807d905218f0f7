/*
 * Stand-in for Vuforia's (QCAR) Unity player view: the engine's view, here a plain UnityPlayer.
 */
package com.qualcomm.QCARUnityPlayer;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class QCARUnityPlayer extends UnityPlayer {

	// QCAR counts as initialised once the engine's view exists
	public static boolean created;

	public QCARUnityPlayer(Context context) {
		super(context);
		created = true;
	}
}
