/*
 * Stand-in for Vuforia's (QCAR) Unity activity: it puts the engine's view in place as the
 * content view, where MainActivity's QCARViewFinderTask finds it.
 */
package com.qualcomm.QCARUnityPlayer;

import android.app.Activity;
import android.os.Bundle;

public class QCARPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new QCARUnityPlayer(this));
	}
}
