/*
 * Stand-in for the Unity engine's player view; the engine is not here. A plain FrameLayout:
 * UnitySendMessage only logs each message under the tag "Unity", so that a run can read what
 * the app told the engine. It plays no game and calls nothing back.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("Unity", gameObject + "." + method + " " + message);
	}
}
