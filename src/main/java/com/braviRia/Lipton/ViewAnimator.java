/*
 * Steps through a four-phase animation, one phase per timer run. Phases 0–2 post image swaps to
 * the UI thread, and phase 0 also makes the view visible. Phase 3 calls activity.TrackBlow(mode)
 * and cancels the task. The timer must schedule this task repeatedly to reach the last phase.
 */
package com.braviRia.Lipton;

import android.view.View;
import android.widget.ImageView;

import java.util.TimerTask;

public class ViewAnimator extends TimerTask{
	final ImageView img;
	final MainActivity activity;
	int phase = 0;
	int mode;
	
	public ViewAnimator(ImageView img, MainActivity activity, int mode)
	{
		this.img = img;
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		switch(phase){
		
		case 0: 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					img.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_rsb1));
					img.setVisibility(View.VISIBLE);
					
				}
			});
		
		break;
		
		case 1: 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					img.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_rsb2));
								
				}
			});
			
		
		break;
		
		case 2: 
			 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					img.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_rsb3));
								
				}
			});
		break;
		
		case 3: 
			 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					activity.TrackBlow(mode);
	            	
				}
			});
			
		// Cancelling stops further runs, and the return skips the increment, so phase stays 3.
		cancel();
		return;
		default: 
			
		break;
				
		}
		
		
		// Only phases 0–2 reach this line, so each run advances to the next image.
		phase++;
		
	}

}
