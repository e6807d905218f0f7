/*
 * Listens to the microphone and tells the Unity scene when the user blows into it. start(mode)
 * cancels any earlier Timer and runs a RecorderTask at once on a new Timer thread. The task reads
 * 16-bit mono PCM at 44100 Hz in a loop. On the first buffer with a loud sample, it sends the
 * Unity message chosen by mode, ends the loop, and releases the recorder. stop() ends the loop
 * from outside.
 */
package com.braviRia.Lipton;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class BlowListener {

	public static final int MODE_GAME = 0;
	public static final int MODE_SMUDGE = 1;
	int strength;
	int mode;
	/**
	 * Volatile because the loop reads it on the timer thread while start() and stop() write it
	 * from the caller's thread, and the task also writes it.
	 */
	volatile boolean record;
	boolean startedBlowing;
	boolean startBlowingCalled;
	Timer timer;
	   /**
	    * Static, so every BlowListener shares one array; it is reallocated on each pass.
	    */
	   static short[] buffer;
	   
	   public void start( int mode ) {
		   this.mode = mode;
		   this.record = true;
		   this.startedBlowing = false;
		   this.startBlowingCalled = false;
		   strength = 0;
		   // the last start's timer thread ends once its task is done
		   if(timer != null) {
			   timer.cancel();
		   }
		   timer = new Timer();
		   // A delay of 0 with no period runs the task once, right away, on this timer's thread.
		   timer.schedule( new RecorderTask(), 0 );
	   }
	   
	   public void stop() {
		   this.record = false;
	   }
	   
	   private class RecorderTask extends TimerTask {
		   	int maxValue;
		   	
			public RecorderTask() {

			}
			
			@Override
			public void run() {
				
				// minSize is both the recorder's internal buffer size and the number of shorts
				// read per pass.
				int minSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	            AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
	            			AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                    	AudioFormat.ENCODING_PCM_16BIT, minSize);
				 
				ar.startRecording(); 
				while ( record ) {  
					
					double calcBuff = 0;
					int counterSamples = 0;
					
					buffer = new short[minSize];

		              // The returned count is not checked, so the scan below always covers all
		              // minSize entries.
		              ar.read(buffer, 0, minSize);
		              
		              boolean valuesAbove = false;
		              
		              // a sample above the threshold counts as blowing into the microphone
		              for (short s : buffer) 
		              {
		              	
		                  if (Math.abs(s) > 28000 ) 
		                  {
		                  	startedBlowing = true;
		                  	
		                  	counterSamples++;
		                  	double blowValue = Math.abs(s);
		                  	calcBuff+=blowValue;
		                  	valuesAbove = true;
		                  }
		              }
					
					if(valuesAbove)
					{
						
						// Any mode other than MODE_GAME or MODE_SMUDGE sends nothing but still ends the loop.
						switch(mode)
						{
							case MODE_GAME: UnityPlayer.UnitySendMessage("bubbleController", "startBlowing", "");break;
							case MODE_SMUDGE: UnityPlayer.UnitySendMessage("smudgeController", "blow", "");break;
						}
						
						buffer = null;
						// One detection ends the listening; start() must be called again to listen
						// for another blow.
						record = false;
						
					}
				  	   
					
				}
				
				// Reached after stop() or after a detection, freeing the microphone for later
				// starts.
				ar.stop();
		        ar.release();
			}
		   
	   }
}
