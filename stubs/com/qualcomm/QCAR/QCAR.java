/*
 * Stand-in for Vuforia's (QCAR) native library: initialised once the engine's view exists.
 */
package com.qualcomm.QCAR;

import com.qualcomm.QCARUnityPlayer.QCARUnityPlayer;

public class QCAR {

	public static boolean isInitialized() {
		return QCARUnityPlayer.created;
	}
}
