/*
 * Hosts a Unity player view inside one Android activity and lays a native sliding menu, content
 * panels and a game overlay over it. A repeating timer task waits for QCAR to initialize, finds
 * the QCARUnityPlayer in the view tree, caches its parent and starts a startup smudge run; after
 * that the player view is moved between the game and smudge panels as the user navigates, and is
 * returned to its cached parent on pause. The underscore-prefixed public methods post their UI
 * work with runOnUiThread, and commands go back to Unity through UnityPlayer.UnitySendMessage.
 * Camera or gallery photos are rotated, scaled and cropped to the screen, written to the app data
 * directory and handed to Unity as a smudge background. The resulting screenshot is polled from
 * external storage, copied to Pictures and can be shared to Facebook or Twitter with a retry
 * counter. Scores and flags live in the private preferences file "0", Twitter tokens in
 * "twitterPrefs".
 */
package com.braviRia.Lipton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;
import com.qualcomm.QCAR.QCAR;
import com.qualcomm.QCARUnityPlayer.QCARPlayerActivity;
import com.qualcomm.QCARUnityPlayer.QCARUnityPlayer;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import se.smartrefill.view.SemiClosedSlidingDrawer;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/*
 * main game activity handles communciation from extern to unity
 * */


@SuppressLint("NewApi")
public class MainActivity extends QCARPlayerActivity implements OnClickListener, OnTouchListener {
	/**
	 * Written by the polling timer thread in FinishSmudge and then shown on the UI thread; it is
	 * reset to null before each new poll so a previous screenshot is not reused.
	 */
	Bitmap smudgedBitmap;
    
    /**
     * Filled from string resources in onCreate before mTwitter is configured with them; static, so
     * every instance of the activity shares the same pair.
     */
    private static String CONSUMER_KEY;
    private static String CONSUMER_SECRET;

    
    /**
     * Preference keys inside "twitterPrefs": saveAccessToken writes both, and ShareOnTwitter
     * treats the presence of the token key as "already authorised" and skips the web login.
     */
    private static final String PREF_ACCESS_TOKEN = "accessToken";
    private static final String PREF_ACCESS_TOKEN_SECRET = "accessTokenSecret";

    /**
     * Passed when requesting the OAuth request token and matched as a prefix in
     * dealWithTwitterResponse to recognise the redirect that carries the oauth_verifier.
     */
    private static final String CALLBACK_URL = "tweetter-bubble-chaser:///";
 
    /**
     * Backed by the private "twitterPrefs" file, separate from the "0" file that holds scores and
     * flags.
     */
    private SharedPreferences mPrefs;
    private Twitter mTwitter;
    /**
     * Obtained once by Networker and then reused for every later login; TokenFetcher exchanges it
     * together with the verifier for an access token.
     */
    private RequestToken mReqToken;
	
	

	
	/**
	 * Reference screen height in pixels for scaling the smudge hint image: a 1280 px high screen
	 * gives a factor of 1.6, so the 302x160 hint becomes 483x256.
	 */
	final int fixHeight = 800;
	
	/**
	 * Snapshot of the persisted isTakingPhoto flag taken in onCreate; when true, the first
	 * _SmudgeBottleGone reloads the camera image from tempImageTakenString instead of waiting for
	 * a fresh activity result.
	 */
	boolean recoverPhoto;
	/**
	 * Set when Networker shows the login web view; onResume then re-parents the player, processes
	 * the current intent as a Twitter redirect and clears the flag.
	 */
	boolean twitterLoginShown;
	
	/**
	 * File the camera writes the full-size picture into through EXTRA_OUTPUT; also the fallback
	 * source when a result intent carries no data Uri, and the file recovered after a restart.
	 */
	String tempImageTakenString;
	
	/**
	 * Root of the native UI; inflated without a parent and later added into QCARParent above the
	 * player view, and re-added there by onResume.
	 */
	View layoutMain;
	
	// Application dir
	String appDir;
	
	/**
	 * Created by the view finder and added as the top child of the window decor view; it stays
	 * null until that runs and is hidden when the startup run ends or a smudge bubble appears.
	 */
	ImageView splashImage;
	
	/**
	 * Reset to 5 at the start of each share; every failed attempt decrements it and retries while
	 * it is still above zero, so one share makes at most six attempts.
	 */
	int shareAttemptCounter;
	
	/**
	 * All panels are inflated once in onCreate and only swapped in and out of contentLayout, so
	 * their child views keep state between visits.
	 */
	RelativeLayout contentScore;
	RelativeLayout contentInstructions;
	RelativeLayout contentMain;
	RelativeLayout contentSmudge;
	RelativeLayout contentWellDone;
	RelativeLayout contentGameInstructions;
	RelativeLayout contentCameraInstructions;
	
	/**
	 * When a game runs this panel holds the player view with contentUnityView stacked on top of
	 * it.
	 */
	RelativeLayout contentGame;
	
	/**
	 * Panel currently attached to contentLayout; onResume, onPause, onKeyDown and the menu logic
	 * compare against this by identity to decide what to rebuild or pause.
	 */
	RelativeLayout activeLayout;
	
	/**
	 * Game overlay with time, wind and pause controls, drawn over the player view inside
	 * contentGame.
	 */
	RelativeLayout contentUnityView;
	/**
	 * Smudge overlay that is stacked over the player view inside contentSmudge.
	 */
	RelativeLayout contentSmudgeControl;
	private LinearLayout contentTwitterLogin;
	private WebView twitterWebview;
	
	// smudge controls
	CustomImageButton smudgeMenuButton;
	/**
	 * Full-screen overlay shown after a smudge bubble is released; its first touch hides it and is
	 * consumed so it does not reach the player beneath.
	 */
	RelativeLayout firstTapListener;
	LinearLayout smudgeEndControl;
	ImageView smudgeHint;
	// content holder
	RelativeLayout contentLayout;
	
	// menu items
	LinearLayout menuScore;
	LinearLayout menuGame;
	LinearLayout menuInstructions;
	LinearLayout menuCamera;
	SemiClosedSlidingDrawer slidingDrawer;
	/**
	 * X position of the last touch on a menu item, stored by onTouch before onClick runs; onClick
	 * uses it to ignore taps in the right-hand strip of the item.
	 */
	float menuTouchPosX;
	
	CustomFontTextView scoreBest;
	CustomFontTextView scoreSecond;
	CustomFontTextView scoreThird;
	CustomFontTextView scoreFourth;
	CustomFontTextView scoreFifth;
	public RelativeLayout pauseScreen;
	CustomFontTextView timeText;
	CustomFontTextView personalBestText;
	/**
	 * Spinner shown while a game, photo background, screenshot or share is in progress; each path
	 * that starts it clears it on completion or failure.
	 */
	ImageView loadingIndicator;
	public CustomFontTextView pauseTime;
	
	CustomImageButton finishButton;
	
	/**
	 * Timer that runs QCARViewFinderTask once per second until the player view is found.
	 */
	public Timer mViewFinderTimer;
	public QCARViewFinderTask mQCARViewFinderTask;
	
	/**
	 * Original parent of the player view, cached by the view finder; the player is put back here
	 * on pause, and layoutMain is added to it on top of the player.
	 */
	public ViewGroup QCARParent;
	/**
	 * Null until the view finder locates it; onResume and onActivityResult both branch or wait on
	 * this being non-null.
	 */
	public QCARUnityPlayer mQCARView;

	//game time field
	public CustomFontTextView timeField;
	public CustomFontTextView windField;
	public ImageView windIcon;
	public ImageView rsbImage;
	// smudge
	public ImageView rsbImageSmudge;
	
	/**
	 * Elapsed game time in seconds, as reported by _CurrenTime and _GamePaused.
	 */
	public int currentTime = 0;
	public float windPower = 0;
	/**
	 * Used as the rotation angle in degrees of the wind icon by updateWindData.
	 */
	public float windDirection = 0;
	public CustomImageButton pauseButton;

	/**
	 * Phase of a round: before release the pause screen is handled natively and the microphone is
	 * active; after release pausing is delegated to Unity; after a burst PauseGame does nothing.
	 */
	boolean bubblereleased = false;
	boolean bubbleburst = false;
	
	/**
	 * Microphone listener started by TrackBlow and Continue and stopped by InitGame, pause,
	 * release and onPause.
	 */
	BlowListener blowListener;
	
	// photo pick
	private final int PICK_IMAGE = 10;
	ImageView smudgedImage;
	
	// animations for camera instructions
	Animation photoOutAnim;
	Animation photoInAnim;
	Animation photoStopRight;
	Animation photoStopLeft;
	
	RelativeLayout cameraPhotos;
	LinearLayout cameraPhotosPagination;
	/**
	 * Index of the visible child of cameraPhotos, running from 3 down to 0; its pagination dot is
	 * child 3 - photoIndex, so index 3 highlights the first dot.
	 */
	private int photoIndex = 3;
	
	// swipe handling for camera instructions
	GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	// game screen shots / Bitmap.JPG
	String currentImageName;
    /**
     * Camera request code; also passed to createImageBackground when a photo is recovered after a
     * restart.
     */
    public static final int TAKE_IMAGE = 20;
    
    //photo resize
	int screenWidth;
	int screenHeight;
	
	
	/**
	 * True from launch until the first _SmudgeBottleGone; while set, smudge callbacks belong to
	 * the automatic startup run rather than to a user photo.
	 */
	boolean smudgeFix = true;
	
	/**
	 * Stays false until the startup smudge run has finished; onPause finishes the activity and
	 * ends the process while it is still false.
	 */
	boolean isStarted = false;
	
	/**
	 * Bottom margin for the smudge bubble image, kept in a field because the posted runnable
	 * applies it later.
	 */
	float rsbimgMargin;
	
	//facebook -- dummy login button
	LoginButton facebookLogin;
	

	
	/**
	 * Publish permission that ShareOnFacebook checks with isSubsetOf before posting and requests
	 * when it is missing.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Set when publish permissions are requested from ShareOnFacebook.
	 */
	private boolean pendingPublishReauthorization = false;
	
	
    
	
	/**
	 * Builds every panel and listener up front; the player view does not exist yet, so all work
	 * that needs mQCARView is left to the finder task started in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logs a Base64 SHA digest of each signing signature under the tag KeyHash; failures to
		// read the package or create the digest are ignored.
		try {
	        PackageInfo info = getPackageManager().getPackageInfo(
	                getPackageName(), 
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (NameNotFoundException e) {

	    } catch (NoSuchAlgorithmException e) {

	    }
		
		// Reset on each creation so a new activity instance repeats the startup smudge run before
		// normal use.
		smudgeFix = true;
		isStarted = false;
		
		
		try {
			// Any failure leaves appDir null and is only logged.
			appDir = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.dataDir;
			} catch (Exception e) {
				Log.d("TAG", "COULD NOT ASSIGN APP DIR");
			}
		
		
		// get screen size
		screenWidth = getDeviceWidth();
		screenHeight = getDeviceHeight();
		
		
		// Created in code only so that it can be clicked programmatically later; it asks for read
		// permissions, and publish permissions are requested separately when sharing.
		facebookLogin = new LoginButton(this);
		facebookLogin.setApplicationId(getResources().getString(R.string.facebook_app_id));
		facebookLogin.setReadPermissions(Arrays.asList("user_likes"));

		
		
		/**
		 * TWEETTER
		 */
		CONSUMER_KEY = getResources().getString(R.string.twitter_consumer_key);
		CONSUMER_SECRET = getResources().getString(R.string.twitter_consumer_secret);
		
		
        mPrefs = getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
 
        mTwitter = new TwitterFactory().getInstance();
        mTwitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		
		blowListener = new BlowListener();
		
		// Unity view - bubble action buttons
		layoutMain = getLayoutInflater().inflate(R.layout.activity_main, null);
		
		// holder for other content - for inflating purposes.
		contentLayout = (RelativeLayout)layoutMain.findViewById(R.id.contentLayout);
		
		// custom sliding drawer
		menuGame = (LinearLayout) layoutMain.findViewById(R.id.menu_game);
		menuCamera = (LinearLayout) layoutMain.findViewById(R.id.menu_camera);
		menuScore = (LinearLayout) layoutMain.findViewById(R.id.menu_score);
		menuInstructions = (LinearLayout) layoutMain.findViewById(R.id.menu_instructions);
		slidingDrawer = (SemiClosedSlidingDrawer) layoutMain.findViewById(R.id.slidingDrawer);
		// The drawer starts open, so the menu is shown at launch.
		slidingDrawer.open();
		
		// panels
		contentMain = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_main, contentLayout, false);
		contentSmudge = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_smudge, contentLayout, false);
		contentScore = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_score, contentLayout, false);
		contentInstructions = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_instructions, contentLayout, false);
		contentGame = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_game, contentLayout, false);
		contentGameInstructions = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_game_instructions, contentLayout, false);
		contentCameraInstructions = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_camera_instructions, contentLayout, false);
		
		contentUnityView = (RelativeLayout) getLayoutInflater().inflate(R.layout.unity_view, contentLayout, false);
		
		// smudge page
		contentSmudgeControl = (RelativeLayout) getLayoutInflater().inflate(R.layout.smudge_view, contentLayout, false);
		smudgeMenuButton = (CustomImageButton) contentSmudgeControl.findViewById(R.id.menu_button);
		smudgedImage = (ImageView) contentSmudgeControl.findViewById(R.id.smudged_image);
		
		rsbImageSmudge = (ImageView) contentSmudgeControl.findViewById(R.id.rsg_img_smudge);
		rsbImageSmudge.setVisibility(View.GONE);
		
		finishButton = (CustomImageButton) contentSmudgeControl.findViewById(R.id.btn_finish);
		firstTapListener = (RelativeLayout) contentSmudgeControl.findViewById(R.id.first_tap_listener);
		
		// Returns true to consume the touch, so the tap that dismisses the overlay does not also
		// act on the smudge view below.
		firstTapListener.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					firstTapListener.setVisibility(View.GONE);
					return true;
				}
			});
		smudgeHint = (ImageView) contentSmudgeControl.findViewById(R.id.smudge_hint);
		
		smudgeEndControl = (LinearLayout) contentSmudgeControl.findViewById(R.id.smudge_end_control);
		
		// winning screen
		contentWellDone = (RelativeLayout) getLayoutInflater().inflate(R.layout.content_well_done, contentLayout, false);
		timeText = (CustomFontTextView) contentWellDone.findViewById(R.id.well_done_result);
		personalBestText = (CustomFontTextView) contentWellDone.findViewById(R.id.well_done_personal_best);
		
		//twitter login
		contentTwitterLogin = (LinearLayout) getLayoutInflater().inflate(R.layout.content_twitter_login, contentLayout, false);
		twitterWebview = (WebView) contentTwitterLogin.findViewById(R.id.twitter_login);
		
		
		// init contentLayout
		contentLayout.removeAllViews();
		contentLayout.addView(contentMain);
		activeLayout = contentMain;
		
		/**
		 * Set menu items listener
		 */
		
		menuGame.setOnClickListener(this);
		menuCamera.setOnClickListener(this);
		menuScore.setOnClickListener(this);
		menuInstructions.setOnClickListener(this);
		
		menuGame.setOnTouchListener(this);
		menuCamera.setOnTouchListener(this);
		menuScore.setOnTouchListener(this);
		menuInstructions.setOnTouchListener(this);
		
		
		/*
		 *  Camera page
		 */
		cameraPhotos = (RelativeLayout) contentCameraInstructions.findViewById(R.id.camera_photos);
		cameraPhotosPagination = (LinearLayout) contentCameraInstructions.findViewById(R.id.camera_photos_pagination);
		
		gestureDetector = new GestureDetector(new MyGestureDetector());
        // Consumes a touch only when the detector reports it handled; MyGestureDetector returns
        // false, so flings are acted on without being consumed.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        };

        // The same activity is the click listener here, but onClick only reacts to the menu ids,
        // so taps on the photos do not switch panels.
        cameraPhotos.setOnClickListener(this);
		cameraPhotos.setOnTouchListener(gestureListener);
        
		
		// animations for camera instructions
	    photoOutAnim = AnimationUtils.loadAnimation(this, R.anim.photo_out);
	    photoInAnim = AnimationUtils.loadAnimation(this, R.anim.photo_in);
	    photoStopRight = AnimationUtils.loadAnimation(this, R.anim.photo_stop_right);
	    photoStopLeft = AnimationUtils.loadAnimation(this, R.anim.photo_stop_left);
				
		// score
		scoreBest = (CustomFontTextView) contentScore.findViewById(R.id.score_txt_best);
		scoreSecond = (CustomFontTextView) contentScore.findViewById(R.id.score_txt_second);
		scoreThird = (CustomFontTextView) contentScore.findViewById(R.id.score_txt_third);
		scoreFourth = (CustomFontTextView) contentScore.findViewById(R.id.score_txt_fourth);
		scoreFifth = (CustomFontTextView) contentScore.findViewById(R.id.score_txt_fifth);
		
		// roatale loading indicator big
		loadingIndicator = (ImageView) layoutMain.findViewById(R.id.loading_indicator);
		
		// Unity view - bubble action buttons
		pauseTime = (CustomFontTextView) contentUnityView.findViewById(R.id.pause_time);
		timeField = (CustomFontTextView) contentUnityView.findViewById(R.id.game_time_field);
		windField = (CustomFontTextView) contentUnityView.findViewById(R.id.game_wind_field);
		windIcon = (ImageView) contentUnityView.findViewById(R.id.img_game_wind_indicator);
		// MATRIX scaling is needed for the rotation set through setImageMatrix in updateWindData
		// to be applied.
		windIcon.setScaleType(ScaleType.MATRIX);
		
		rsbImage = (ImageView) contentUnityView.findViewById(R.id.rsg_img);
		rsbImage.setVisibility(View.GONE);
		
		pauseScreen = (RelativeLayout) contentUnityView.findViewById(R.id.pause_screen);
		pauseScreen.setVisibility(View.GONE);
		
		pauseButton = (CustomImageButton) contentUnityView.findViewById(R.id.btn_pause);
		pauseButton.setVisibility(View.GONE);
		
		
		// recover photo function
		recoverPhoto = getIsTakingPhoto();
		
		// temporary image holder
		tempImageTakenString = Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.braviRia.Lipton/files/imageHolder.jpg";
	}
	
	@Override
	public void onResume() {
		// Two paths: on first resume the player view is unknown and a finder task is started; on
		// later resumes the layout taken apart by onPause is reassembled.
		super.onResume();
		// stop animation
		 loadingIndicator.clearAnimation(); 
	     loadingIndicator.setVisibility(View.GONE);
	     
	     // Facebook
	     Session session = Session.getActiveSession();
		    // Only open or closed sessions are reported, and onSessionStateChange only logs them.
		    if (session != null && (session.isOpened() || session.isClosed()) ) {
		        onSessionStateChange(session, session.getState(), null);
		    }

		    
		    if(mQCARView == null) {
				// Start timer and task to periodically try to find the QCARUnityPlayer view
				Log.d("TAG", "mQCARView is null");
				mViewFinderTimer = new Timer();
				mQCARViewFinderTask = new QCARViewFinderTask();
				Log.d("TAG", "About to start qcar finder");
				// First run after 1 s, then every second until the task cancels itself.
				mViewFinderTimer.scheduleAtFixedRate(mQCARViewFinderTask, 1000L, 1000L);
			}  else {
				// Returning from the Twitter login page: the player is put back under QCARParent
				// alone and the login panel is removed before the normal rebuild.
				if(twitterLoginShown) {
					if (mQCARView != null) {
			    		// extract from layout
			    		ViewGroup currentParent = ((ViewGroup)mQCARView.getParent());
			    		if(null != currentParent) {       
			    			currentParent.removeView(mQCARView);
			    		}
			    		// add to unity
			    		QCARParent.removeAllViews();
			    		QCARParent.addView(mQCARView);
			    	}
			    	
			    	// remove panel
			    	contentLayout.removeAllViews();
				}
				Log.d("TAG", "mQCARView is NOT null");
	    		// remove qcar from unity
	    		QCARParent.removeAllViews();
	    		// Only the game and smudge panels embed the player view; any other active panel is
	    		// simply re-added below.
	    		if(activeLayout == contentGame) {
					contentGame.removeAllViews();
				    contentGame.addView(mQCARView);
				    contentGame.addView(contentUnityView);
				    
			    } else if (activeLayout == contentSmudge) {
			    	contentSmudge.removeAllViews();
			    	contentSmudge.addView(mQCARView);
			    	contentSmudge.addView(contentSmudgeControl);
			    }
				
				// add content
				contentLayout.addView(activeLayout);
				// add layout
				QCARParent.addView(layoutMain);
				// Runs after the rebuild because dealWithTwitterResponse replaces contentLayout's
				// child with activeLayout and may start the token exchange.
				if(twitterLoginShown) {
					dealWithTwitterResponse(getIntent());
					twitterLoginShown = false;
				}
			}
			
			Log.d("TAG", "OnResume finished");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	

	@Override
	public void onPause() {
		// Mirrors onResume: pauses a running game, hands the player view back to QCARParent alone,
		// empties contentLayout and stops the microphone.
		super.onPause();
		// Remove periodic finder task if still running
		try {
			// Errors here, including a task that was never created, are ignored.
			mQCARViewFinderTask.cancel();
		} catch(Exception e) {
			
		}
		
		if(activeLayout == contentGame ) {
			// A running game is paused before its views are taken apart.
			PauseGame(null);
		}
		
		Log.d("TAG", "onPause");
		if (mQCARView != null) {
    		// extract from layout
    		ViewGroup currentParent = ((ViewGroup)mQCARView.getParent());
    		if(null != currentParent) {       
    			currentParent.removeView(mQCARView);
    		}
    		// add to unity
    		QCARParent.removeAllViews();
    		QCARParent.addView(mQCARView);
    	}
    	
    	// remove panel
    	contentLayout.removeAllViews();
    	blowListener.stop();
    	
    	// If the startup smudge run has not finished, leaving the activity finishes it and ends
    	// the process, so the next launch starts from scratch.
    	if(!isStarted) {
    		finish();
    		System.exit(0);
    	}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        Log.d("TAG", "onDestroy");
	}
   
	
	
	
	/*****************************************************************************************************************
	 * 
	 * UI 
	 * 
	 *****************************************************************************************************************/
	
	//---------------------------------------------------------------------------------------------
	//TAB HOSTER
	//---------------------------------------------------------------------------------------------
	public void toggleMenu(View v) {
		
		// stop game if play
		if(activeLayout == contentGame ) {
			// Opening the drawer during a game pauses it first, so the game does not continue
			// behind the menu.
			PauseGame(null);
		}
		slidingDrawer.animateToggle();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch is not consumed and onClick still runs with this position
		// stored.
		menuTouchPosX = event.getX();
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Menu clicks take effect only while the drawer reports closed; while it is open this
		// method does nothing.
		if (!slidingDrawer.isOpened()) {
			// tapped the game entry while in the game area
		    if ((activeLayout == contentGameInstructions || activeLayout == contentGame || activeLayout == contentWellDone)
		    		&& v.getId() == R.id.menu_game) {
		        toggleMenu(null);
		      // tapped out of thw smudge menu
		    } else if (activeLayout == contentSmudge && v.getId() == R.id.menu_camera) {
		      toggleMenu(null);
		    } else {
		      pauseScreen.setVisibility(View.GONE);
		      rsbImage.setVisibility(View.GONE);
		      // The player view is taken out of QCARParent so it can be added to the game panel
		      // below.
		      QCARParent.removeView(mQCARView);
		      // Taps within 50 px of the item's right edge only close the drawer: for a 480 px
		      // wide item, x below 430 switches panels and x from 430 on does not.
		      if (menuTouchPosX < menuGame.getWidth() - 50) {
		        // change background for selected
		        menuGame.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		        menuCamera.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		        menuScore.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		        menuInstructions.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		        
		        contentLayout.removeAllViews();
		        RelativeLayout selectedLayout = null;

		        switch (v.getId()) {
		          case R.id.menu_game:
		            menuGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
		            
		            // The first game entry shows the instructions once and records that in
		            // preferences; later entries start the game directly.
		            SharedPreferences prefsReader = getApplicationContext().getSharedPreferences("0", Context.MODE_PRIVATE);
		            boolean seenGameInstructions = prefsReader.getBoolean("seenGameInstructions", false);
		            if (!seenGameInstructions) {
		              selectedLayout = contentGameInstructions;
		              
		              SharedPreferences.Editor prefsWriter = getApplicationContext().getSharedPreferences("0",
		                  Context.MODE_PRIVATE).edit();
		              prefsWriter.putBoolean("seenGameInstructions", true);
		              prefsWriter.commit();
		            } else {
		              // The spinner runs until _BubbleReady clears it.
		              loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
		              loadingIndicator.setVisibility(View.VISIBLE);
		              
		              // The smudge panel is emptied first because the player view can have only
		              // one parent.
		              contentSmudge.removeAllViews();
		          
		              contentGame.removeAllViews();
		              contentGame.addView(mQCARView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		              contentGame.addView(contentUnityView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		              selectedLayout = contentGame;
		              
		              // InitGame runs 10 ms later on the UI thread so the game panel is attached
		              // first; the timer cancels itself after its single run.
		              Timer timer = new Timer();
		              timer.schedule(new TimerTask() {
		                @Override
		                public void run() {
		                  MainActivity.this.runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                      InitGame();
		                    }
		                  });
		                  timer.cancel();
		                }
		              }, 10);
		              
		            }
		            break;
		          case R.id.menu_camera:
		            selectedLayout = contentCameraInstructions;
		            // The finish button stays hidden and the smudge menu button disabled until
		            // smudging reaches those stages (_SmudgeBottleGone, TrackBlow).
		            finishButton.setVisibility(View.GONE);
		            smudgeMenuButton.setEnabled(false);
		            menuCamera.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
		            break;
		          case R.id.menu_score:
		            menuScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
		            selectedLayout = contentScore;
		            
		            // getScores returns five formatted strings, best first.
		            String[] scores = getScores();
		            scoreBest.setText(scores[0]);
		            scoreSecond.setText(scores[1]);
		            scoreThird.setText(scores[2]);
		            scoreFourth.setText(scores[3]);
		            scoreFifth.setText(scores[4]);
		            break;
		          case R.id.menu_instructions:
		            menuInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
		            selectedLayout = contentInstructions;
		            break;
		        }
		        
		        contentLayout.addView(selectedLayout);
		        // Later lifecycle and menu code compares against this field to know which panel is
		        // showing.
		        activeLayout = selectedLayout;
	      	}
	      	slidingDrawer.animateClose();
	      }
	    }
	}
	
	/**
	 * SCORE
	 * 
	 */
	// return 5 scores formated
	public String[] getScores() {
		// Reads a comma-separated list of second counts, defaulting to five zeros, and formats
		// each: "125,60,0,0,0" gives 02:05, 01:00 and three 00:00.
		String[] ret = new String[5];
		
		SharedPreferences data = getApplicationContext().getSharedPreferences("0", Context.MODE_PRIVATE);
		String scores = data.getString("scores", "0,0,0,0,0");
		// convert time in seconds to mins / secs
		String[] raw = scores.split(",");
		for (int i = 0; i < raw.length; i++) {
			ret[i] = getTime(raw[i]);
		}
		return ret;
	}
	
	// converts second time to mins / secs
	public String getTime(String raw) {
		// timers are saved as seconds
		int seconds = Integer.parseInt(raw);
		// 605 s gives mins 10 and secs 5, so "10:05"; 65 s gives "01:05". Minutes are never
		// wrapped, so 6000 s gives "100:00".
		int mins = seconds / 60;
		String extraMin = "";
		if(mins < 10) {
			extraMin = "0";
		}
		seconds -= (mins * 60);
		String extraSec = "";
		if(seconds < 10) {
			extraSec = "0";
		}
		// retrun formated time
		String ret = extraMin+String.valueOf(mins)+":"+extraSec+String.valueOf(seconds);
		return ret;
	}
	
	/**
	 * Same formatting as the String overload for a value already parsed, used for live and final
	 * game times.
	 */
	public String getTime(int raw) {
		// timers are saved as seconds
		int seconds = raw;
		int mins = seconds / 60;
		String extraMin = "";
		if(mins < 10) {
			extraMin = "0";
		}
		seconds -= (mins * 60);
		String extraSec = "";
		if(seconds < 10) {
			extraSec = "0";
		}
		// retrun formated time
		String ret = extraMin+String.valueOf(mins)+":"+extraSec+String.valueOf(seconds);
		return ret;
	}
	
	// converts time in format mm:ss to int seconds
	public int getIntScore(String value) {
		// timer is in format mm:ss
		String[] split = value.split(":");
		int mins = Integer.parseInt(split[0]);
		int secs = Integer.parseInt(split[1]);
		
		int ret = mins*60 + secs;
		return ret;
	}
	
	// add scores onto allraedy existing list in preferences
	public void addScore(int score) {
		// Keeps the five stored times in descending order, longest first: the new score is
		// inserted before the first stored score it strictly exceeds and the last entry drops off.
		SharedPreferences data = getApplicationContext().getSharedPreferences("0", Context.MODE_PRIVATE);
		String scores = data.getString("scores", "0,0,0,0,0");
		// score is saved as seconds
		String[] scoreArr = scores.split(",");
		boolean changed = false;
		// compare it to all prevoius saved scores
		for (int i = 0; i < scoreArr.length; i++) {
			
			// With 300,200,100,0,0 and a score of 150 the match is at i = 2, giving
			// 300,200,150,100,0; a score of 100 passes the equal 100 and lands at i = 3.
			if(score > Integer.valueOf(scoreArr[i])) {
				// make the shift
				String[] temp = scoreArr.clone();
				for (int j = i; j < scoreArr.length-1; j++) {
					scoreArr[j+1] = temp[j];
				}
				scoreArr[i] = String.valueOf(score);
				changed = true;
				break;
			}
		}
		
		// A score not greater than any stored entry changes nothing and nothing is written.
		if(changed) {
			SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("0", Context.MODE_PRIVATE).edit();
			// Rebuilt from exactly five entries.
			String allScore = scoreArr[0]+","+scoreArr[1]+","+scoreArr[2]+","+scoreArr[3]+","+scoreArr[4];
			edit.putString("scores",allScore);
			edit.commit();
		}
	}
	
	/***
	 * non-menu button click methods
	 */
	
	@SuppressLint("InlinedApi")
	public void mainButtonClicked(View v) {
		// Handles buttons inside the panels; the two photo buttons leave the panel unchanged and
		// return early, the others fall through to the shared panel swap at the end.
		RelativeLayout layoutToLoad = null;
		menuScore.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		// inflate selected layout
        switch (v.getId()) {
        	case R.id.button_short_take_photo :
        		takePhoto();
        		return;
    		case R.id.button_use_existing :
    			// The chosen image comes back in onActivityResult under PICK_IMAGE.
    			Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE);
                return;
            case R.id.button_play :
            case R.id.button_play_game :
            	// hint for first time play
            	//if seen game instructions go on game
            	SharedPreferences prefsReader = getApplicationContext()
            									.getSharedPreferences("0", Context.MODE_PRIVATE);
            	boolean seenGameInstructions = prefsReader.getBoolean("seenGameInstructions", false);
            	// Same first-time instruction rule and game-start sequence as the game entry in
            	// onClick, sharing the same preference flag.
            	if(!seenGameInstructions) {
            		layoutToLoad = contentGameInstructions;
            		// write shared pref
            		SharedPreferences.Editor prefsWriter = getApplicationContext()
            				.getSharedPreferences("0", Context.MODE_PRIVATE).edit();
            		prefsWriter.putBoolean("seenGameInstructions", true);
            		prefsWriter.commit();
            	} else {
            		loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
                loadingIndicator.setVisibility(View.VISIBLE);
                contentSmudge.removeAllViews();
            		contentGame.removeAllViews();
            		contentGame.addView(mQCARView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            		contentGame.addView(contentUnityView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            		layoutToLoad = contentGame;
            		// makes the swithc upon platform creation
            		Timer timer = new Timer();
        			// InitGame is deferred 10 ms onto the UI thread so the game panel is in place;
        			// the timer stops itself after one run.
        			timer.schedule(new TimerTask() {
              			
        				@Override
        				public void run() {
        					MainActivity.this.runOnUiThread(new Runnable() {
        	      				@Override
        	      				public void run() {
        	      					InitGame();
        						}	
        	      			});
        	      			timer.cancel();
        				}
        			}, 10); 
            	}
            	
            	// set proper class highlight
        		menuGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
        		
                break;
            case R.id.button_take_photo :
            	finishButton.setVisibility(View.GONE);
            	smudgeMenuButton.setEnabled(false);
            	layoutToLoad = contentCameraInstructions;
            	menuCamera.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
            	break;
        }
        // remove all childs
        contentLayout.removeAllViews();
        contentLayout.addView(layoutToLoad);
        activeLayout = layoutToLoad;
	}
	
	public void takePhoto() {
		// The flag is persisted before the camera starts so that, if the process is killed
		// meanwhile, the next onCreate sees it and the photo is recovered from
		// tempImageTakenString.
		setIsTakingPhoto(true);
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// The camera writes the full image to this file, so the result intent may carry no data
		// Uri.
		takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImageTakenString)));
		
		takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		         
	    startActivityForResult(takePictureIntent, TAKE_IMAGE);
	}

	
	/***
	 * game init/update
	 */
	
	public void InitGame() {
		// play
		blowListener.stop();
		contentUnityView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		UnityPlayer.UnitySendMessage("gameController", "setGameMode", "none");
		// set timmer and wind to 0
		currentTime = 0;
		windPower = 0;
		windDirection = 0;
		updateTimeData();
		updateWindData();
		
		
		bubbleburst = false;
		bubblereleased = false;
		pauseTime.setText(getTime(0));
		pauseButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
		pauseButton.setAlpha(255);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage("gameController", "setGameMode", "game");
				timer.cancel();
			}
		}, 300); 
		
	}
	
	public void updateTimeData() {
		// Posted to the UI thread because _CurrenTime may be called from another thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				timeField.setText(getTime(currentTime));
			}
		});
	}
	
	public void updateWindData() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Power is truncated to an integer, so 3.7 shows as "3".
				windField.setText(String.valueOf((int)windPower));
				// rotate wind indiator
				Matrix matrix=new Matrix();  
			       
			    // setup rotation degree  
				matrix.preRotate(windDirection, windIcon.getWidth()/2, windIcon.getHeight()/2);
			    windIcon.setImageMatrix(matrix);
			}
		});
	}
	
	public void _GameOver(final int time) {
		// Set before the posted work so a PauseGame arriving meanwhile already ignores the
		// finished round.
		bubbleburst = true;
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				pauseButton.setVisibility(View.GONE);
				contentLayout.removeAllViews();
				// add time to scores and check if a personal best
				// time is sent beacuse when we add new score the old best might be different
				addScore(time);
				
				String timetxt = getTime(time);
				timeText.setText(timetxt);
				String pb = getScores()[0];
				contentLayout.addView(contentWellDone);
				personalBestText.setText(pb);
				activeLayout = contentWellDone;
				
			}
		});
	}
	
	/**
	 * Shows the score panel from the result screen with fresh values and tells Unity to leave game
	 * mode.
	 */
	public void onPersonalBestClick(View v) {
		menuScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_bg_selected));
		// set proper class highlight 
		menuGame.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		
		String[] scores = getScores();
		scoreBest.setText(scores[0]);
		scoreSecond.setText(scores[1]);
		scoreThird.setText(scores[2]);
		scoreFourth.setText(scores[3]);
		scoreFifth.setText(scores[4]);
	
		contentLayout.removeAllViews();
		contentLayout.addView(contentScore);
		activeLayout = contentScore;
		UnityPlayer.UnitySendMessage("gameController", "setGameMode", "none");
	}
	
	// hide / show pause screen
	public void _GamePaused(final boolean paused, final int time) {
		// Applies a pause or resume reported with the current time; the pause screen shows 00:00
		// until the bubble has been released.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// pause menu time
				
				// current time after start of bubble
				if(paused) {
					if(bubblereleased) {
						pauseTime.setText(getTime(time));
					} else {
						pauseTime.setText(getTime(0));
					}
					pauseScreen.setVisibility(View.VISIBLE);
					contentUnityView.setBackgroundColor(Color.argb(180, 0, 0, 0));
					pauseButton.setVisibility(View.GONE);
					
				} else {
					pauseScreen.setVisibility(View.GONE);
					contentUnityView.setBackgroundColor(Color.argb(0, 0, 0, 0));
					pauseButton.setVisibility(View.VISIBLE);
				}
				// Stored in both cases so a later Quit records the reported time.
				currentTime = time;
			}
		});
		
	}
	
	/**
	 * Stores the time and refreshes the label on the UI thread.
	 */
	public void _CurrenTime(int time) {
		currentTime = time;
		updateTimeData();
	}
	
	/**
	 * Stores wind values and redraws the label and icon on the UI thread.
	 */
	public void _WindChanged(float power, float direction) {
		windPower = power;
		windDirection = direction;
		updateWindData();
	}
	
	public void _BubbleReady(final float anchorX, final float anchorY) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// stop animation
				Log.d("TAG", "_BubbleReady called");
				 // The bubble being ready ends the loading spinner started by the game entry.
				 loadingIndicator.clearAnimation(); 
			     loadingIndicator.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rsbImage.getLayoutParams();
				// The anchor value becomes the bottom margin in pixels of the bubble image.
				params.setMargins(0, 0, 0, (int)anchorY);
				rsbImage.setLayoutParams(params);
				Timer timer = new Timer();
				// The ViewAnimator runs on its own timer immediately and then every second, given
				// the game mode.
				ViewAnimator va = new ViewAnimator(rsbImage, MainActivity.this, BlowListener.MODE_GAME);
				timer.scheduleAtFixedRate(va, 0L, 1000L);
			}
		});
	}
	
	public void _BubbleReleased() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// From here pauses go through Unity and the time shown on the pause screen is the
				// real elapsed time.
				bubblereleased = true;
				rsbImage.setVisibility(View.GONE);		
				// stop microphone
				blowListener.stop();
				
				// show pause button
				pauseButton.setVisibility(View.VISIBLE);
				UnityPlayer.UnitySendMessage("bubbleController", "stopBlowing", "");
			}
		});
	}
	
	
	// pause button click
	public void PauseGame(View v) {
		
		// Before release the pause is handled natively; after release Unity is asked to pause;
		// after a burst nothing happens.
		if(!bubblereleased) {
			blowListener.stop();
			pauseTime.setText(getTime(currentTime));
			pauseScreen.setVisibility(View.VISIBLE);
			contentUnityView.setBackgroundColor(Color.argb(180, 0, 0, 0));
			pauseButton.setVisibility(View.GONE);
		}  else if (!bubbleburst){
			// show pause ui
			UnityPlayer.UnitySendMessage("gameController", "pauseGame", "true");
		}
	}
	
	// pause continue
	public void Continue(View v) {
		
		// Before release the microphone restarts in game mode; after release Unity is told to
		// resume.
		if(!bubblereleased) {
			blowListener.start(BlowListener.MODE_GAME);
			pauseScreen.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
		} else {
			UnityPlayer.UnitySendMessage("gameController", "pauseGame", "false");
		}
		contentUnityView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		pauseButton.setVisibility(View.GONE);
	}
	
	// stop timmer and init
	public void Restart(View v) {
		// Before release Unity is told to unpause, then InitGame performs the full reset and
		// restart.
		currentTime = 0;
		if(!bubblereleased) {
			UnityPlayer.UnitySendMessage("gameController", "pauseGame", "false");
		}
		InitGame();
	}
	
	// stop timemr and init
	public void PlayAgain(View v) {
		// Rebuilds the game panel with the player and overlay before restarting, since the result
		// screen replaced it.
		contentLayout.removeAllViews();
		contentGame.removeAllViews();
		
	    contentGame.addView(mQCARView);
	    contentGame.addView(contentUnityView);
	    contentLayout.addView(contentGame);
		activeLayout = contentGame;
		
		Restart(null);
	}
	
	// game over
	public void Quit(View v) {
		// Quitting ends the round with the current time, which is recorded as a score.
		UnityPlayer.UnitySendMessage("gameController", "setGameMode", "none");
		_GameOver(currentTime);
	}
	
	// start bowl listener (called from unity)
	public void TrackBlow(int mode) {
		// Enables the smudge menu button and starts listening in the given mode.
		smudgeMenuButton.setEnabled(true);
		blowListener.start(mode);
		
	}

	
	
	/*****************************************************************************************************************
	 * 
	 * SMUDGE
	 * 
	 *****************************************************************************************************************/
	
	
	public void _BackgroundImageReady() {
		runOnUiThread(new Runnable() {
			 @Override
			public void run() {
				// Only logs together with the QCAR initialisation state.
				Log.d("TAG", "Background image ready. QCAR init: "+QCAR.isInitialized());
				
			}
		});	
	}

	public void _SmudgeBubbleReady(final float x, final float y) {
		Log.d("TAG", "SmudgeBubbleReady");
		// During the startup run the bubble is blown at once, so that run finishes without the
		// user.
		if(smudgeFix) {
			
			UnityPlayer.UnitySendMessage("smudgeController", "blow", "");
		} else {
			// For a user photo the bubble image is positioned and animated as in the game, and the
			// spinner and splash are hidden.
			rsbimgMargin = y;
			runOnUiThread(new Runnable() {
			
				@Override
				public void run() {
			
					// put rsg on proper position
					loadingIndicator.clearAnimation(); 
				     loadingIndicator.setVisibility(View.GONE);
				     splashImage.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) rsbImageSmudge.getLayoutParams();
					
					
					params.setMargins(0, 0, 0, (int)rsbimgMargin);
					rsbImageSmudge.setLayoutParams(params);
					// animate
					Timer timer = new Timer();
					ViewAnimator va = new ViewAnimator(rsbImageSmudge, MainActivity.this, BlowListener.MODE_SMUDGE);
					timer.scheduleAtFixedRate(va, 0L, 1000L);
				}
			});
		}
		// Reaching this stage clears the persisted photo flag, so a later launch does not try to
		// recover the photo again.
		if(getIsTakingPhoto()) {
			// this value is an extra security for killing the app when taking photos if the memory is low
			setIsTakingPhoto(false);
		}
		
	}
	
	public void _SmudgeBubbleReleased(float x, float y) {
		Log.d("TAG", "_SmudgeBubbleReleased");
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only for a user photo: the microphone stops, the hint is scaled to the screen
				// and the tap overlay is shown.
				if(!smudgeFix) {
					// stop rsb
					blowListener.stop();
					UnityPlayer.UnitySendMessage("bubbleController", "stopBlowing", "");
					
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.smudge_hint);
					// get device height
					
					int targetHeight =getDeviceHeight();
	
					// Factor against the 800 px reference height, e.g. 1280 / 800 = 1.6.
					float D = (float) targetHeight/fixHeight;

					int imageWidth = (int) (D * 302);
					int imageHeight = (int) (D * 160);


					Bitmap scaledHint = Bitmap.createScaledBitmap(bitmap, imageWidth,imageHeight,false);
					// The full-size decoded resource is recycled once the scaled copy exists.
					bitmap.recycle();
					
					
					smudgeHint.setImageBitmap(scaledHint);
					
					// WHEN THE BUBBLE DISAPPEARS NO MORE YOU CAN BLOW
					firstTapListener.setVisibility(View.VISIBLE);
				}
				rsbImageSmudge.setVisibility(View.GONE);
				
			}
		});
	}
	
	public void _SmudgeBottleGone() {
		Log.d("TAG", "_SmudgeBottleGone");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The first call ends the startup run: the player view is detached, the splash
				// hidden, isStarted set and smudgeFix cleared, and a photo from a killed process
				// is restored if needed; later calls only show the finish button.
				if(smudgeFix) {
					
					// extract from layout
					ViewGroup currentParent = ((ViewGroup)mQCARView.getParent());
					if(null != currentParent) {       
						currentParent.removeView(mQCARView);
					}
					splashImage.setVisibility(View.GONE);
					isStarted = true;
					smudgeFix = false;
					
					UnityPlayer.UnitySendMessage("gameController", "setGameMode", "none");
					
					if(recoverPhoto) {
						Log.d("TAG", "Restored image taking...");
						// if we want to recover photo do this
						recoverPhoto = false;
	    				Bitmap photo = null;
	    				try {
	    					Uri photoURI = Uri.fromFile(new File(tempImageTakenString));
	        	    		
			            	if(photoURI != null) {
			            		// The decoded photo is only a source; createImageBackground works
			            		// on its own copies and this bitmap is recycled in finally.
			            		photo = Images.Media.getBitmap(getContentResolver(), photoURI);
			            		Log.d("TAG", "Calling createImageBackground");
			            		createImageBackground(TAKE_IMAGE, photo, photoURI);
			            	} else {
			            		Log.d("TAG", "The image is not found!"); 
			            	}
	    				} catch(Exception e) {
	    					Log.e("TAG", "exception at photo retrieve", e);
	    					
	    					Toast.makeText(MainActivity.this, "Could not create image background", Toast.LENGTH_LONG).show();
	    					loadingIndicator.clearAnimation(); 
	           		     loadingIndicator.setVisibility(View.GONE);
	    					
	    				} finally {
	    					if(photo != null) {
	    						photo.recycle();
	    					}
	    				}
			            	
					}
				} else {
					finishButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Asks Unity for a screenshot under currentImageName, then polls for that file from a timer
	 * thread after 100 ms and every second until it decodes; there is no limit on attempts.
	 */
	public void FinishSmudge(View v) {
		Log.d("TAG", "CurrentImagEName: "+currentImageName);
		UnityPlayer.UnitySendMessage("gameController", "takeScreenshot", currentImageName);
		
		finishButton.setVisibility(View.GONE);
		// show rotating circle
		loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
        loadingIndicator.setVisibility(View.VISIBLE);
        
        smudgedBitmap = null;
        Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				
				String sdcardPath = Environment.getExternalStorageDirectory().getPath();
				String imageDir = "/Android/data/com.braviRia.Lipton/files";
				sdcardPath = sdcardPath + imageDir;
				// currentImageName begins with a slash, so the result is the files directory
				// followed by the screenshot name.
				sdcardPath = sdcardPath + currentImageName;
				Log.d("FinishSmudge", "Path: "+sdcardPath);
				smudgedBitmap = BitmapFactory.decodeFile(sdcardPath);
				if(smudgedBitmap != null) {
					MainActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							//save to file 
							
							File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() 
									+ File.separator +"TAG");

							// Make sure the Pictures directory exists.
							if (!path.exists()) {
								path.mkdirs();
							}

							// The copy goes into a "TAG" folder under the public Pictures
							// directory with the same file name.
							File imageFile = new File(path, currentImageName);
							
							Log.d("TAG", "Location: "+imageFile.getAbsolutePath());

							FileOutputStream out = null;
							try {
							out = new FileOutputStream(imageFile);
							if (out != null) {
								// Stored as JPEG at quality 90; errors while writing are printed
								// and the flow continues.
								smudgedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
								out.close();
							}
							
							
							} catch (Exception e) {
							   e.printStackTrace();
							}

							
							// Tell the media scanner about the new file so that it is
							// immediately available to the user.
							String[] paths = { imageFile.getAbsolutePath() };
							String[] mediaType = { "image/jpeg" };
							// Registering the path with the media scanner lets gallery apps list
							// the copy.
							MediaScannerConnection.scanFile(MainActivity.this, paths, mediaType, null);
							
							// show share button
							smudgeEndControl.setVisibility(View.VISIBLE);
							
							// show photo on screen
							smudgedImage.setImageBitmap(smudgedBitmap);
							smudgedImage.setVisibility(View.VISIBLE);
							
							// stop animation
							 loadingIndicator.clearAnimation(); 
						     loadingIndicator.setVisibility(View.GONE);
							
							
						}
					});
					// Cancels only this polling task.
					cancel();
				}
			}
		}, 100, 1000L);
	}
	
	
	/*****************************************************************************************************************
	 * 
	 * 	Sharing
	 * 
	 *****************************************************************************************************************/
	

    public void ShareImageOnFacebook(View v) {
    	// Waits on a timer thread until the screenshot file can be decoded, then shares it from
    	// the UI thread; currentShareAction is set first so the login and permission round trips
    	// resume the image post.
    	if(isNetworkOnline()) {
    		 shareAttemptCounter = 5;
    		currentShareAction = ACTION_FACEBOOK_IMAGE;
        loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
        loadingIndicator.setVisibility(View.VISIBLE);

        Timer timer = new Timer();
    		timer.scheduleAtFixedRate(new TimerTask() {
    			@Override
    			public void run() {
    				
    				String sdcardPath = Environment.getExternalStorageDirectory().getPath();
    				String imageDir = "/Android/data/com.braviRia.Lipton/files";
    				sdcardPath = sdcardPath + imageDir;
    				sdcardPath = sdcardPath + currentImageName;
    				Log.d("ShareImageOnFacebook", "Path: "+sdcardPath);
    				Bitmap bmp = BitmapFactory.decodeFile(sdcardPath);
    				if(bmp != null) {
    					MainActivity.this.runOnUiThread(new Runnable() {
    						
    						@Override
    						public void run() {
    						ShareOnFacebook();
    					}
    					});
    					// The bitmap decoded here only proves the file is ready and is released at
    					// once.
    					bmp.recycle();
    					cancel();
    				}
    			}
    		}, 100, 1000L);
    	} else {
    		Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
    	}
    }
    
    public void ShareImageOnTwitter(View v) {
    	// Same readiness polling as the Facebook image share, ending in ShareOnTwitter with the
    	// image action set.
    	if(isNetworkOnline()) {
    		shareAttemptCounter = 5;
            currentShareAction = ACTION_TWEET_IMAGE;
            loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
            loadingIndicator.setVisibility(View.VISIBLE);
            Timer timer = new Timer();
        		timer.scheduleAtFixedRate(new TimerTask() {
        			@Override
        			public void run() {
        				
        				String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        				String imageDir = "/Android/data/com.braviRia.Lipton/files";
        				sdcardPath = sdcardPath + imageDir;
        				sdcardPath = sdcardPath + currentImageName;
        				Log.d("ShareImageOnTwitter", "Path: "+sdcardPath);
        				Bitmap bmp = BitmapFactory.decodeFile(sdcardPath);
        				if(bmp != null) {
        					MainActivity.this.runOnUiThread(new Runnable() {
        						
        						@Override
        						public void run() {
        							ShareOnTwitter();
        					}
        					});
        					bmp.recycle();
        					cancel();
        				}
        			}
        		}, 100, 1000L);
        } else {
        	Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }
    
    public void RetakePhotoClick(View v) {
    	// Unity leaves smudge mode and the camera instruction panel is shown again.
    	UnityPlayer.UnitySendMessage("gameController", "setGameMode", "none");
    	// back to camera page
		contentLayout.removeAllViews();
		contentLayout.addView(contentCameraInstructions);
		activeLayout = contentCameraInstructions;
    }
    /**
     * FACEBOOK
     * 
     */
    public void ShareOnFacebook() {
    Log.d("TAG", "ShareOnFacebook");
    // Three stages: no session clicks the hidden login button, an open session without publish
    // permission requests it, and only then the post is built; the first two continue via
    // onActivityResult, which calls this again once the session is open.
    Session session = Session.getActiveSession();
    
    if (session == null) {
    		Log.d("TAG", "Session null logging in");
    		facebookLogin.performClick();
    } else {
    	 if (session != null && session.isOpened()) {
    		List<String> permissions = session.getPermissions();
    		// The permission request result also comes back through onActivityResult.
    		if (!isSubsetOf(PERMISSIONS, permissions)) {
    	    		Log.d("TAG", "Got no permission, requesting");
    	    		pendingPublishReauthorization = true;
    	    		Session.NewPermissionsRequest newPermissionsRequest = new Session
    	    				.NewPermissionsRequest(MainActivity.this, PERMISSIONS);
    	    		session.requestNewPublishPermissions(newPermissionsRequest);
    	    } else {
    			Log.d("TAG", "Got permission, posting");
	    		Bundle postParams = new Bundle();

	        	Request.Callback callback= new Request.Callback() {
	            public void onCompleted(Response response) {
	                        FacebookRequestError error = response.getError();
	                        if (error != null) {
	                        	// With the counter at 5 a failure retries with 4, then 3, 2, 1 and
	                        	// 0; the sixth failure shows the give-up message. The toast shows
	                        	// the count before it is decremented.
	                        	if(shareAttemptCounter > 0) {
	                        		Toast.makeText(MainActivity.this, "Network error. Attemping to share again. Retries: "+shareAttemptCounter, Toast.LENGTH_LONG).show();
	                        		shareAttemptCounter--;
	                        		ShareOnFacebook();
	                        	} else {
	                        		Toast.makeText(MainActivity.this, "Please try again later!", Toast.LENGTH_LONG).show();
	                        		// stop animation
		                       		 loadingIndicator.clearAnimation(); 
		                       	     loadingIndicator.setVisibility(View.GONE);
	                        	}
	                            Log.d("Facebook", error.getErrorMessage());
	                        } else {
	            				Toast.makeText(MainActivity.this, "Shared", Toast.LENGTH_LONG).show();
	            				// stop animation
	            				 loadingIndicator.clearAnimation(); 
	            			     loadingIndicator.setVisibility(View.GONE);
	                        }
	                   }
	            };

	            Request request = null;
	           
	            // Score shares go to me/feed with a message and link, image shares to me/photos
	            // with the screenshot as JPEG bytes at quality 100.
	            if(currentShareAction == ACTION_FACEBOOK_SCORE) {
	            	String message = getString(R.string.sharing_text_score, getTime(currentTime));
	            	postParams.putString("link", "  http://game.example/");
	            	postParams.putString("message", message);
	            	request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
	            } else if(currentShareAction == ACTION_FACEBOOK_IMAGE) {
	            	String sdcardPath = Environment.getExternalStorageDirectory().getPath();
					String imageDir = "/Android/data/com.braviRia.Lipton/files";
					sdcardPath = sdcardPath + imageDir;
					sdcardPath = sdcardPath + currentImageName;
					
					Bitmap bmp = BitmapFactory.decodeFile(sdcardPath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(CompressFormat.JPEG, 100, baos);
					byte[] data = baos.toByteArray();
					mQCARView.setDrawingCacheEnabled(false);
					
					// set message
					postParams.putString("message", getString(R.string.sharing_text_image));
			        postParams.putByteArray("picture", data);
					
			        request = new Request(session, "me/photos", postParams, HttpMethod.POST, callback);
			        bmp.recycle();
	            }

	            loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
	            loadingIndicator.setVisibility(View.VISIBLE);
	            // The request runs asynchronously and its result arrives in the callback above.
	            RequestAsyncTask task = new RequestAsyncTask(request);
	            task.execute();
	           
	            Toast.makeText(this, "Sharing", Toast.LENGTH_LONG).show();
    	    }
        } else {
        	facebookLogin.performClick();
        }
    }
  }
    
    public void ShareScoreOnFacebook(View v) {
    	if(isNetworkOnline()) {
    		// Posts the last round's time; the counter and action are set before ShareOnFacebook
    		// so login and retries know what to send.
    		shareAttemptCounter = 5;
            currentShareAction = ACTION_FACEBOOK_SCORE;
            loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
            loadingIndicator.setVisibility(View.VISIBLE);
            ShareOnFacebook();
    	} else {
    		Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
    	}
    }

    /**
     * Only logs session openings and closings; sharing resumes from onActivityResult instead.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
        	Log.i("TAG", "Logged in...");
        	
        } else if (state.isClosed()) {
        	Log.i("TAG", "Logged out...");
        }
    }
    
    /**
     * True when every element of subset is contained in superset; an empty subset always gives
     * true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	
    /*****************************************************************************************************************
	 * 
	 * 	Take and retrieve photo
	 * 
	 *****************************************************************************************************************/
	

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        // Photo request codes are handled here; every other code is passed to the Facebook
        // session.
        Log.d("TAG", "onActivityResult, result code: "+resultCode+"(OK: "+Activity.RESULT_OK+")");
        super.onActivityResult(requestCode, resultCode, resultData);
        // Unity leaves any active mode before a new background or share continues.
        UnityPlayer.UnitySendMessage("gameController", "setGameMode", "none");

    	
    // takaeimage = 20 , choose = 10
        if (requestCode == PICK_IMAGE || requestCode == TAKE_IMAGE) {
	        if (resultCode == RESULT_OK) {
			loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
	        loadingIndicator.setVisibility(View.VISIBLE);
	        
	        // The splash covers the screen while the background is prepared.
	        splashImage.setVisibility(View.VISIBLE);
			smudgedImage.setVisibility(View.GONE);
	        
        // A timer thread waits, polling every 200 ms, for the player view and QCAR initialisation,
        // since a result can arrive before the finder task has run, for example in a recreated
        // activity.
        Timer timer = new Timer();
        		timer.schedule(new TimerTask() {
        			
        			@Override
        			public void run() {
        				
        				while(mQCARView == null) {
        					try {
	        						Log.d("TAG", "Waiting for QCAR view to be found");
	        						Thread.sleep(200);
        					} catch (InterruptedException e) {
        						e.printStackTrace();
		        			}
        				}
        				
        				
        				while(!QCAR.isInitialized()) {
        					try {
	        						Log.d("TAG", "Waiting for QCAR to be initiates");
	        						Thread.sleep(200);
		        			    } catch (InterruptedException e) {
		        				e.printStackTrace();
		        			  }
        				}
		        			    
		        			    MainActivity.this.runOnUiThread(new Runnable() {
				        				@Override
				        				public void run() {
			    	            		Bitmap photo = null;
			    	    				try {
			    	    					Uri photoURI;
			    	    					// Gallery results carry a data Uri; camera results
			    	    					// written through EXTRA_OUTPUT may not, so the
			    	    					// temporary file is used instead.
			    	    					if (resultData != null && resultData.getData() != null) {
			    	    						photoURI = resultData.getData();
			    	    					} else {
			    	    						photoURI = Uri.fromFile(new File(tempImageTakenString));
			    	    					}
			            	    		
					            	    	if(photoURI != null) {
					            	    		photo = Images.Media.getBitmap(getContentResolver(), photoURI);
					            	    		

					            	    		Log.d("TAG", "Calling createImageBackground");
					            	    		createImageBackground(requestCode, photo, photoURI);
						            	    		
					            	    	} else {
					            	    		Log.d("TAG", "The image is not found!"); 
					            	    	}
			    	    				} catch(Exception e) {
			    	    					Log.e("TAG", "exception at photo retrieve", e);
			    	    					
			    	    					Toast.makeText(MainActivity.this, "Could not create image background", Toast.LENGTH_LONG).show();
			    	    					loadingIndicator.clearAnimation(); 
			    	            		     loadingIndicator.setVisibility(View.GONE);
			    	    					
			    	    				} finally {
			    	    					if(photo != null) {
			    	    						photo.recycle();
			    	    					}
			    	    				}
		    	            		}
		    	            	});
		        			    timer.cancel();
        			    
        			    
        			}
		}, 500);
	        } else if (requestCode == TAKE_IMAGE){
	            	// A cancelled camera capture tells Unity to reset the camera and clears the
	            	// photo flag; a cancelled gallery pick does nothing further.
	            	UnityPlayer.UnitySendMessage("gameController", "resetCamera", "");
	            	setIsTakingPhoto(false);
	        }
        
        }else {
        	Session session = Session.getActiveSession();
        	Log.d("TAG", "Calling session.onActivityResult: "+requestCode+" "+resultCode+" "+(resultData != null ? resultData.getAction() : null));
    		if(session != null) {
    			session.onActivityResult(this, requestCode, resultCode, resultData);
    			if(session.isOpened()) {
    				// Once login or permission returns with an open session, the share is
    				// attempted again and ShareOnFacebook re-checks permissions.
    				ShareOnFacebook();
    			}
    		} 
        }
    }
    
    private int exifToDegrees(int exifOrientation) {        
        // Only the three rotation constants map to degrees; normal, flipped and unknown
        // orientations give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; } 
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }            
        return 0;    
    }  
    /**
     * Shows the smudge panel with the player, rotates the photo by its EXIF orientation, scales it
     * to cover the screen, centre-crops it to the screen size, writes it as JPEG to appDir and
     * sends that path to Unity; on failure it returns to the camera panel.
     */
    private void createImageBackground(int requestCode,  Bitmap photo, Uri photoURI) {
    	Log.d("TAG", "createImageBackground preparation");
		// open canvas game
    	contentGame.removeAllViews();
		contentSmudge.removeAllViews();
	    contentSmudge.addView(mQCARView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    contentSmudge.addView(contentSmudgeControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.removeAllViews();
		contentLayout.addView(contentSmudge);
		activeLayout = contentSmudge;
		
		smudgeEndControl.setVisibility(View.GONE);
		
		finishButton.setVisibility(View.GONE);
		
		Log.d("TAG", "createImageBackground preparation");
		File file = null;
		FileOutputStream fileoutstream = null;
		Bitmap loadedImage = null;

		boolean success = true;
        try {
        	
        	// a gallery answers a content Uri: the file is the DATA column of its row
        	ExifInterface exif = new ExifInterface("content".equals(photoURI.getScheme()) ? getRealPathFromURI(photoURI) : photoURI.getPath());
    		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        	int rotationAngle = exifToDegrees(orientation);
        	Log.d("TAG", "Image orientation: "+rotationAngle);
        	Matrix matrix = new Matrix();
        	matrix.preRotate(rotationAngle);
        	// The rotated copy replaces the local reference; the caller still holds and later
        	// recycles the bitmap it passed in.
        	photo = Bitmap.createBitmap(photo,0,0, photo.getWidth(), photo.getHeight(), matrix, false);
        	
        	int targetWidth =screenWidth;
		    int targetHeight =screenHeight;
		    int imageWidth = 0;
		    int imageHeight = 0;
		    
		    
		    // Aspect ratio width/height: a 4000x3000 photo gives 1.333 and, on a 720x1280 screen,
		    // scales to 1706x1280 (height fixed, width from the ratio).
		    float D = (float) photo.getWidth()/photo.getHeight();
		    Log.d("TAG", "Original photo: "+photo.getWidth()+"x"+photo.getHeight());
		    Log.d("TAG", "D: "+D);
		    
		    if(D >= 1) {
		    	// landscape
		    	Log.d("TAG", "Landscape");
		    	imageWidth = (int) (D * targetHeight);
		    	imageHeight = targetHeight;
		    } else {
		    	// portrait
		    	Log.d("TAG", "Portrait");
		    	// A 3000x4000 photo gives 0.75, so 720 wide and ceil(720 / 0.75) = 960 high; the
		    	// clamp below raises the height to 1280 while the width stays 720.
		    	imageWidth = targetWidth;
		    	imageHeight = (int) Math.ceil(targetWidth/D);
		    }
		    
		    // smallest is the one to fill the size
		  
		    if(imageWidth < targetWidth)
		    	imageWidth = targetWidth;
		    // Both sizes are clamped to at least the screen size so the crop rectangle always fits
		    // inside the scaled image.
		    if(imageHeight < targetHeight)
		    	imageHeight = targetHeight;
		    
		    Log.d("TAG", "Calculated image size:"+imageWidth+"x"+imageHeight);
		    
		    
		    photo = Bitmap.createScaledBitmap(photo, imageWidth,imageHeight,false);
		    Log.d("TAG", "Original photo: "+photo.getWidth()+"x"+photo.getHeight());
		    
	 		Log.d("TAG", "targetWidth: "+targetWidth+" imageWidth: "+imageWidth);
		
	 		Log.d("TAG", "targetHeight: "+targetHeight+" imageHeight: "+imageHeight);

			// Centres the crop: 1706 wide on a 720 wide screen gives (1706 - 720) / 2 = 493, with
			// 0 vertically.
			int cropFromX = Math.abs(targetWidth - imageWidth)/2;
			int cropFromY = Math.abs(targetHeight - imageHeight)/2;
			Log.d("TAG", "Crop from:"+cropFromX+"x"+cropFromY);
			
			
			loadedImage = Bitmap.createBitmap(photo, cropFromX, cropFromY, targetWidth, targetHeight);
			
			// Fixed file name, so each new background overwrites the previous one.
			String fileName = appDir +"/temporaryImage";
            file = new File(fileName);
            fileoutstream = new FileOutputStream(file);
          
			
            // JPEG at quality 100 for the background handed to Unity.
            loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileoutstream);
        	
        	

        } catch (Exception e) {
        	Log.e("TAG", "exception", e);
        	success = false;
        }  finally {
        	// Recycles the scaled and cropped bitmaps and closes the stream; errors during cleanup
        	// are ignored.
        	try {
        		if (photo != null) {
		            photo.recycle();
		        }
        		if (loadedImage != null) {
        			loadedImage.recycle();
        		}
        		if(fileoutstream != null) {
        			fileoutstream.flush();
        			fileoutstream.close();
        		}
        	} catch(Exception e) {
        		
        	}
        }
        if(success) {
        	
	        String path = file.getAbsolutePath();
	        Log.d("createImageBackground", "PATH: "+path);
	          
	         // param for saving image in unity folder 
	          currentImageName = "/Screenshot"+ System.currentTimeMillis() +".jpg";
	          
	          // Unity switches to smudge mode before it receives the background path.
	          UnityPlayer.UnitySendMessage("gameController", "setGameMode", "smudge");
	          UnityPlayer.UnitySendMessage("smudgeController", "createImageBackground", path);
        } else {
        	loadingIndicator.clearAnimation(); 
		     loadingIndicator.setVisibility(View.GONE);
		     contentSmudge.removeAllViews();
        	// open camera page
    		contentLayout.removeAllViews();
    		contentLayout.addView(contentCameraInstructions);
    		activeLayout = contentCameraInstructions;
    		
        	Toast.makeText(this, "Could not create image background", Toast.LENGTH_LONG).show();
        }
        
    }
    /**
     * Finds the newest image in the external MediaStore by DATE_TAKEN and deletes its file;
     * returns the delete result, or false when there is no row, no file or an exception.
     */
    private boolean deleteLastFromDCIM() {
    	// delete from MediaStore database.
    	Log.d("TAG", "Deleting last photo");
    	try {
		    String[] projection = new String[] { 
		        MediaStore.Images.Media._ID, 
		        MediaStore.Images.Media.DATA,
		        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		        MediaStore.Images.Media.DATE_TAKEN,
		        MediaStore.Images.Media.MIME_TYPE
		  }; 
	
		
		final Cursor cursor = managedQuery(
		  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		  projection, 
		  null,
		  null,
		  MediaStore.Images.Media.DATE_TAKEN + " DESC");
	
		if (cursor.moveToFirst()) {
	
		  // Column 1 is DATA in the projection above, the file path of the row.
		  String imageLocation = cursor.getString(1);
		  File imageFile = new File(imageLocation);
	
		  if (imageFile.exists()) {   // TODO: is there a better way to almost atomically delete an image one fs?
		    return imageFile.delete();
		  }
	
		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return false;
    }
    
    /**
     * Reads the DATA column of the first row for the Uri, used to open EXIF data for gallery
     * results.
     */
    private String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    cursor.moveToFirst();
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    return cursor.getString(column_index);
	}
    
    /*****************************************************************************************************************
	 * 
	 * 	TWEET
	 * 
	 *****************************************************************************************************************/

	private static final int ACTION_FACEBOOK_SCORE = 0;
	private static final int ACTION_FACEBOOK_IMAGE = 1;
	private static final int ACTION_TWEET_SCORE = 2;
	private static final int ACTION_TWEET_IMAGE = 3;
	private int currentShareAction;
	
	 public void ShareOnTwitter() {
		// With a stored token the client is authorised and the tweet sent at once; otherwise
		// Networker starts the web login and the tweet follows from TokenFetcher after the
		// redirect.
		if (mPrefs.contains(PREF_ACCESS_TOKEN)) {
    	 	loginAuthorisedUser();
    	 	tweetMessage(); }
    	 else  { 
    		 loginNewUser();
    	 }
	 }
	 public void ShareScoreOnTwitter(View v) {
		 if(isNetworkOnline()) {
				// Posts the last round's time to Twitter with a fresh retry counter.
				shareAttemptCounter = 5;
	            currentShareAction = ACTION_TWEET_SCORE;
	            loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
	            loadingIndicator.setVisibility(View.VISIBLE);
	            ShareOnTwitter();
	        } else {
	        	Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
	        }
	    }
	 private void loginNewUser() {
	        // The request token fetch needs the network, so it runs in an AsyncTask.
	        Networker networker = new Networker();
	        networker.execute(mTwitter);
	    }
	 
	 private void loginAuthorisedUser() {
	        // Restores the saved token pair into the shared Twitter client.
	        String token = mPrefs.getString(PREF_ACCESS_TOKEN, null);
	        String secret = mPrefs.getString(PREF_ACCESS_TOKEN_SECRET, null);
	        // Create the twitte4j.auth.AccessToken 
	        AccessToken at = new AccessToken(token, secret);
 
	        // Set the access token 
	        mTwitter.setOAuthAccessToken(at);
	    }
	 
	 @Override
	    protected void onNewIntent(Intent intent) {
		 Log.d("TAG", "onNewIntent");
	        super.onNewIntent(intent);
	        // The login redirect arrives here when the existing activity instance receives the new
	        // intent.
	        dealWithTwitterResponse(intent);
	    }
	 
	 private void dealWithTwitterResponse(Intent intent) {
	        Uri uri = intent.getData();
	        
	        // remove from current parent 
	        contentLayout.removeAllViews();
			contentLayout.addView(activeLayout);
	        
	        // Only intents whose data starts with the callback prefix are treated as login
	        // results; a missing verifier ends the flow silently.
	        if (uri != null && uri.toString().startsWith(CALLBACK_URL)) {
	            String oauthVerifier = uri.getQueryParameter("oauth_verifier");
	            
	            authoriseNewUser(oauthVerifier);
	        }
	    }
	 
	 private void authoriseNewUser(String oauthVerifier) {
	        if (oauthVerifier != null) { new TokenFetcher().execute(oauthVerifier); }
	    }
	 
	 /**
	  * Stored so the next ShareOnTwitter skips the web login.
	  */
	 private void saveAccessToken(AccessToken at) {
	        String token = at.getToken();
	        String secret = at.getTokenSecret();
	        Editor editor = mPrefs.edit();
	        editor.putString(PREF_ACCESS_TOKEN, token);
	        editor.putString(PREF_ACCESS_TOKEN_SECRET, secret);
	        editor.commit();
	    }
	 
	 private void tweetMessage()
	    {	
		 	// Launches the post in an AsyncTask; a failure retries by calling this method again
		 	// from onPostExecute while the counter is above zero.
		 	Toast.makeText(getApplicationContext(), "Tweeting...", Toast.LENGTH_SHORT).show();
	    	loadingIndicator.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
            loadingIndicator.setVisibility(View.VISIBLE);
            
	    	if(currentShareAction == ACTION_TWEET_SCORE) {
	    		 String message = getString(R.string.sharing_text_score, getTime(currentTime));
	    		 // Score tweets are the formatted time message with a link appended.
	    		 message = message+"  http://game.example";
	    		 new AsyncTask<String, String, Integer>() {
	    		        @Override
	    		        protected Integer doInBackground(String... args) {
	    		        	int res = 0;
	    		            try {	
	    		            	// A TwitterException leaves the result at 0, which onPostExecute
	    		            	// turns into a retry or the give-up message.
	    		            	mTwitter.updateStatus(args[0]);
	    		            	res = 1;
	    		            } catch (TwitterException e) { 
	    		            	 Log.d("Tag", "Error at tweetMessage: "+e.getMessage());
	    		            } 
	    		           return res;
	    		        	
	    		        }
	    		        @Override
    		        protected void onPostExecute(Integer result) {
    		            switch (result) {
    		            case 0:
    		            	if(shareAttemptCounter > 0) {
	                    		Toast.makeText(MainActivity.this, "Network error. Attemping to share again. Retries: "+shareAttemptCounter, Toast.LENGTH_LONG).show();
	                    		shareAttemptCounter--;
	                    		tweetMessage();
	                    	} else {
	                    		Toast.makeText(MainActivity.this, "Please try again later!", Toast.LENGTH_LONG).show();
	                    		// stop animation
	                       		 loadingIndicator.clearAnimation(); 
	                       	     loadingIndicator.setVisibility(View.GONE);
	                    	}
    		                break;
    		            case 1:
    		            	loadingIndicator.clearAnimation(); 
	              		    loadingIndicator.setVisibility(View.GONE);
	              		    Toast.makeText(getApplicationContext(), "Tweeted", Toast.LENGTH_SHORT).show();
    		                break;
    		            }
    		        }
	    		       
	    		    }.execute(message);
	    	} else if(currentShareAction == ACTION_TWEET_IMAGE) { 
	    		String message = getString(R.string.sharing_text_image);
	    		
	    		new AsyncTask<String, String, Integer>() {
	    		        @Override
	    		        protected Integer doInBackground(String... args) {
	    		        	int res = 0;
	    		            try {
	    		            	// Image tweets decode the screenshot again and attach it as PNG
	    		            	// bytes through a stream.
	    		            	Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.braviRia.Lipton/files"+currentImageName);
	    						ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    						bmp.compress(CompressFormat.PNG, 100, bos);
	    						byte[] bitmapdata = bos.toByteArray();
	    						mQCARView.setDrawingCacheEnabled(false);
	    						ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);
	    	            		
	    	            		StatusUpdate status = new StatusUpdate(args[0]);
	    	            		status.setMedia("BubbleChaser Image", bs);
	    	            		mTwitter.updateStatus(status);
	    	            		
	    	            		bmp.recycle();
	    	            	res = 1;
	    		            } catch (TwitterException e) { 
	    		            	 Log.d("Tag", "Error at tweetMessage: "+e.getMessage());
	    		            } 
	    		           return res;
	    		        	
	    		        }
	    		        @Override
	    		        protected void onPostExecute(Integer result) {
	    		            switch (result) {
	    		            case 0:
	    		            	if(shareAttemptCounter > 0) {
		                    		Toast.makeText(MainActivity.this, "Network error. Attemping to share again. Retries: "+shareAttemptCounter, Toast.LENGTH_LONG).show();
		                    		shareAttemptCounter--;
		                    		tweetMessage();
		                    	} else {
		                    		Toast.makeText(MainActivity.this, "Please try again later!", Toast.LENGTH_LONG).show();
		                    		// stop animation
		                       		 loadingIndicator.clearAnimation(); 
		                       	     loadingIndicator.setVisibility(View.GONE);
		                    	}
	    		                break;
	    		            case 1:
	    		            	loadingIndicator.clearAnimation(); 
		              		    loadingIndicator.setVisibility(View.GONE);
		              		    Toast.makeText(getApplicationContext(), "Tweeted", Toast.LENGTH_SHORT).show();
	    		                break;
	    		            }
	    		        }
	    		    }.execute(message);
	    	}
	    
	    }
	 
	 /*****************************************************************************************************************
		 * 
		 * 	QCAR
		 * 
		 *****************************************************************************************************************/
		
		class QCARViewFinderTask extends TimerTask
	    {
	        // Method called by the periodic timer
	        public void run()
	        {

	            // Runs once per second on the timer thread: it waits for QCAR initialisation,
	            // stops itself when the view is already known, and otherwise searches the view
	            // tree on the UI thread.
	            Log.d("TAG","QCARViewFinderTask start");

	    		// Make sure QCAR is initialized
	    		if (!QCAR.isInitialized()) {
	    			Log.d("TAG", "Waiting for QCAR init");
	    			return;
	    		}

	    		// Return if the QCAR View has already been found
	    		if (mQCARView != null) {
	    			Log.d("TAG", "QCAR View already found...Returning");
	    			// Stop the timer task
	    			mQCARViewFinderTask.cancel();
	    			return;
	    		}
	    		
	        	// Run the UI work on the UI thread
	            runOnUiThread(new Runnable() {
	        						public void run() {
	        							
	        							// Ascend from the Activity content view to the first ViewGroup 
	        							View rootView = findViewById(android.R.id.content);

	        							// Get to the QCAR View
	        							QCARUnityPlayer view = findQCARView(rootView);

	        							if (view != null) {
	        								// Get the parent of the QCAR View
	        					    		// Cache the QCAR parent so we can switch between MainActivity and game
	        								QCARParent = (ViewGroup) view.getParent();
	        								mQCARView = view;
	        								// Starts the startup smudge run with a fixed resource
	        								// image; its callbacks, seen while smudgeFix is true,
	        								// complete startup.
	        								UnityPlayer.UnitySendMessage("gameController", "setGameMode", "smudge");
	        								UnityPlayer.UnitySendMessage("smudgeController", "createImageBackground", "randroid.resource://com.braviRia.Lipton/raw/throbber.jpg");
	        								Log.d("TAG", "QCAR found and views are set up");

	        								/*********************************************
	        								 * Now setup our main view inside the QCAR
	        								 * view so we control everything
	        					    		 */
	        								
	        								TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	        								// The uppercased network country code is sent to Unity
	        								// as the language setting.
	        								String networkcountry = manager.getNetworkCountryIso().toUpperCase();

	        								Log.d("TAG", "networkcountry: "+networkcountry);
	        								UnityPlayer.UnitySendMessage("gameController", "setLaguage", networkcountry);
	        								
	        								// Adds layoutMain above the player and the splash
	        								// above everything 100 ms later on the UI thread; the
	        								// timer stops after one run.
	        								Timer timer = new Timer();
        	    							timer.schedule(new TimerTask() {
        									
        									@Override
        									public void run() {
        					      				MainActivity.this.runOnUiThread(new Runnable() {
        		        	      				@SuppressWarnings("deprecation")
												@Override
        		        	      				public void run() {
        		        	      					// add the main layout and put the splash screen on top
        		        	      					Log.d("TAG", "Main layout added");
        		        	      					QCARParent.addView(layoutMain,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        		        	                			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        		        	                    		splashImage = new ImageView(MainActivity.this);
        		        	                    		splashImage.setImageDrawable(getResources().getDrawable(R.drawable.splash));
        		        	                    		splashImage.setAdjustViewBounds(true);
        		        	                    		splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        		        	                    		// Added as the last child of the decor view so it is
        		        	                    		// drawn over the whole window.
        		        	                    		decorView.addView(splashImage, decorView.getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        		        					}
        		        	      			});
        		        	      			timer.cancel();
        	    					}
        	    				}, 100); 
	        								
	        								// Cancelled here so no further searches run once the
	        								// view is found.
	        								mQCARViewFinderTask.cancel();
	        					    		
	        							} else {
	        								Log.d("TAG", "QCAR View not found. that is bad");
	        							}
	        							
	        						}
	        					});
	    	}

	        // Method that recursively searches view and its children to find the
	        // QCARUnityPlayer view
	        private QCARUnityPlayer findQCARView(View view) {
	        	
	        	// Depth-first search returning the first match in child order, or null when none
	        	// exists.
	        	if(view instanceof QCARUnityPlayer) {
	        		Log.d("TAG", "Found QCAR View in root view");
	        		return (QCARUnityPlayer)view;
	        	}
	        	
			    if (view instanceof ViewGroup) {
			        ViewGroup vg = (ViewGroup) view;
			        QCARUnityPlayer qcarView = null;
			        for (int i = 0; i < vg.getChildCount(); i++) {
			            qcarView = findQCARView(vg.getChildAt(i));
			            if(qcarView != null) {
			            	Log.d("TAG", "Found QCAR View in view hierarchy");
			            	return qcarView;
			            }
			        }
			    }
			    Log.d("TAG", "QCAR View not found!!!");
			    return null;
	    	}
	    	
	    }
	 /**
	  * Handles flings on the camera instruction photos: at least 60 px horizontally, at most 350
	  * px vertical drift and more than 200 px/s horizontal speed.
	  */
	 class MyGestureDetector extends SimpleOnGestureListener {
		    private static final int SWIPE_MIN_DISTANCE = 60;
		    private static final int SWIPE_MAX_OFF_PATH = 350;
		    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		        try {
		        	
		        	 // Mostly vertical flings are ignored.
		        	 if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				         return false;
			        
			        // right to left swipe
			        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			        	// A right-to-left fling hides the current photo and moves back one index;
			        	// at photoIndex 3 child 3 is hidden, dot 0 turns white and dot 1 blue. At
			        	// index 0 only the bounce animation plays.
			        	if(photoIndex != 0) {
			        		ImageView dot = (ImageView) cameraPhotosPagination.getChildAt(3-photoIndex);
			    		    dot.setImageDrawable(getResources().getDrawable(R.drawable.pagination_white));
			    		    // hide current photo
			    		    
			    		    View v = cameraPhotos.getChildAt(photoIndex);
				        	v.startAnimation(photoOutAnim);
				        	v.setVisibility(View.INVISIBLE);
				        	photoIndex--;
				        	// display new photo
				        	dot = (ImageView) cameraPhotosPagination.getChildAt(3 - photoIndex);
		        		    dot.setImageDrawable(getResources().getDrawable(R.drawable.pagination_blue));
				        	
			        	} else {
			        		View v = cameraPhotos.getChildAt(photoIndex);
			        		v.setVisibility(View.VISIBLE);
				        	v.startAnimation(photoStopLeft);
			        	}
			        	
			        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			        	// A left-to-right fling moves forward one index and shows that photo; at
			        	// index 3 only the bounce animation plays.
			        	if(photoIndex != 3) {
			        		// hide all
			        		ImageView dot = (ImageView) cameraPhotosPagination.getChildAt(3-photoIndex);
			        		dot.setImageDrawable(getResources().getDrawable(R.drawable.pagination_white));
			        		photoIndex++;
			        		// show one
			        		dot = (ImageView) cameraPhotosPagination.getChildAt(3-photoIndex);
			        		dot.setImageDrawable(getResources().getDrawable(R.drawable.pagination_blue));
			        		
			        		View v = cameraPhotos.getChildAt(photoIndex);
				        	v.setVisibility(View.VISIBLE);
				        	v.startAnimation(photoInAnim);
			        	} else {
			        		View v = cameraPhotos.getChildAt(photoIndex);
			        		v.setVisibility(View.VISIBLE);
				        	v.startAnimation(photoStopRight);
			        	}
			        }  
		        } catch (Exception e) {
		            // nothing
		        }
		        // Always returns false, so the touch listener never consumes the event; any
		        // exception, for example a missing first event, is ignored.
		        return false;
		    }
		    
		}
	 
	 /**
	     * Get the device's display width
	     * 
	     * @return device display width
	     */
	 @SuppressLint("NewApi") 
	    public int getDeviceWidth() {
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	            Display display = wm.getDefaultDisplay();
	        int width;

	        // From API 13 the size comes from getSize; older versions use the deprecated getter.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	            Point size = new Point();
	            display.getSize(size);
	            width = size.x;
	        } else {
	            width = display.getWidth(); // Deprecated
	        }

	        return width;
	    }


	    /**
	     * Get the device's display height
	     * 
	     * @return device display height
	     */
	 @SuppressLint("NewApi") 
	    public int getDeviceHeight() {
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	            Display display = wm.getDefaultDisplay();
	        int height;

	        // Same version split as getDeviceWidth, reading the height instead.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	            Point size = new Point();
	            display.getSize(size);
	            height = size.y;
	        } else {
	            height = display.getHeight(); // Deprecated
	        }

	        return height;
	    }
	    
	class TokenFetcher extends AsyncTask<String, String, AccessToken> {
	        @Override
	        protected AccessToken doInBackground(String... params) {
	            AccessToken at = null;
	            try {
	                // Exchanges the cached request token and the verifier; a TwitterException
	                // leaves null, which onPostExecute reports as a failure.
	                at = mTwitter.getOAuthAccessToken(mReqToken, params[0]);
	            } catch (TwitterException te) {}
	 
	            return at;
	        }
	        
	        @Override
	        protected void onPostExecute(AccessToken at) {
	        	// On success the token is applied and saved, so the next share skips the login,
	        	// and then the pending tweet is sent. A failed exchange ends the share.
	        	if(at == null) {
	        		Toast.makeText(MainActivity.this, "Please try again later!", Toast.LENGTH_LONG).show();
	        		// stop animation
	        		loadingIndicator.clearAnimation();
	        		loadingIndicator.setVisibility(View.GONE);
	        		return;
	        	}
	        	mTwitter.setOAuthAccessToken(at);
	        	saveAccessToken(at);
	            tweetMessage();
	        }
	    }
	 
	    class Networker extends AsyncTask<Twitter, String, RequestToken> {
	        @Override
	        protected RequestToken doInBackground(Twitter... params) { 
	        	RequestToken rt = null;
	            try { 
	            	// The request token is fetched only once and reused by later logins.
	            	if(mReqToken == null) {
	                    mReqToken = params[0].getOAuthRequestToken(CALLBACK_URL);
	            	}
	                rt = mReqToken;
	            } catch (TwitterException e) { e.printStackTrace(); } 
	            return rt; 
	        }
	        
	        @Override
	        protected void onPostExecute(RequestToken rt)
	        {
	        	// no request token: the share ends and the login page is not shown
	        	if(rt == null) {
	        		Toast.makeText(MainActivity.this, "Please try again later!", Toast.LENGTH_LONG).show();
	        		// stop animation
	        		loadingIndicator.clearAnimation();
	        		loadingIndicator.setVisibility(View.GONE);
	        		return;
	        	}
	        	// remove from current parent 
		        contentLayout.removeAllViews();
				contentLayout.addView(contentTwitterLogin);
	        	// Shows the authentication page in the web view; twitterLoginShown makes onResume
	        	// handle the return.
	        	twitterWebview.loadUrl(rt.getAuthenticationURL());
	            twitterWebview.requestFocus(View.FOCUS_DOWN);
	            twitterLoginShown = true;
	        }
	    }
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)  {
	        boolean returnVal = false;
	        // The first back press pauses a running game and asks before finishing; repeated back
	        // events and all other keys go to the default handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	        	if(activeLayout == contentGame) {
	    			PauseGame(null);
	    		}
	            new AlertDialog.Builder(this)
	                    .setIcon(android.R.drawable.ic_dialog_alert)
	                    .setMessage(getString(R.string.would_you_like_to_quit))
	                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface arg0, int arg1) {
	                        	finish();
	                        }
	                    })
	                    .setNegativeButton(getString(R.string.no), null)
	                    .show();
	            returnVal = true;
	        } else {
	            returnVal = super.onKeyDown(keyCode, event);
	        }
	        return returnVal;
	    }
	    
	    /**
	     * True only when the mobile or Wi-Fi network reports CONNECTED; other network types and
	     * any exception give false.
	     */
	    public boolean isNetworkOnline() {
	    	boolean status = false;
	    	// check for connection 
			try{
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
				NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
				if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {  
					status= true;
				} else {
					netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   
					if(netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED)   
						status= true;  
				}  
			}catch(Exception e){  
				e.printStackTrace();  
			} 
			return status;
	    }
	    
	    /**
	     * When the device is rotated - always switch to portrait.
	     */
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        // Requests portrait on every configuration change, whatever changed.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    
	    /**
	     * Remembers whether a photo is being taken, so that the photo can be restored
	     * if the app is killed for low memory meanwhile.
	     */
	    
	    public void setIsTakingPhoto(boolean value) {
	    	// commit writes synchronously, so the flag is on disk before the camera activity
	    	// starts.
	    	SharedPreferences.Editor prefsWriter = getApplicationContext()
    				.getSharedPreferences("0", Context.MODE_PRIVATE).edit();
    		prefsWriter.putBoolean("isTakingPhoto", value);
    		prefsWriter.commit();
	    }
	    
	    public boolean getIsTakingPhoto() {
	    	SharedPreferences prefsReader = getApplicationContext()
    				.getSharedPreferences("0", Context.MODE_PRIVATE);
    		// Defaults to false when the flag was never written.
    		return prefsReader.getBoolean("isTakingPhoto", false);
	    }
}
