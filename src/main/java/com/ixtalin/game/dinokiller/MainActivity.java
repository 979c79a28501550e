/*
 * Hosts the GameView during play and connects Android input, lifecycle and dialogs to it.
 * Single-pointer touches go through a GestureDetector that wraps MainGestureListener, while
 * two-pointer events go straight to GameView.handlePress. Pausing, on Back or in onPause, sets
 * game state 2 and shows the pause panel with a banner created on first use; showPanel keeps at
 * most one of the two banners visible. Background music plays through an AsyncPlayer that is
 * stopped on pause and finish and restarted on resume.
 */
package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixtalin.game.dinokiller.core.AdBanner;
import com.ixtalin.game.dinokiller.core.SoundManager;

public class MainActivity extends Activity {
	GameView gameView;
	private GestureDetector gestureDetector = null;
	private AsyncPlayer backgroundMusic = null;
	private SharedPreferences preferences;
	/**
	 * Set true at the end of onCreate and false in finish; read through isRunning.
	 */
	private boolean running;
	LinearLayout gameOverAdLayout = null;
	LinearLayout pauseAdLayout = null;
	AdBanner gameOverAd = null;
	AdBanner pauseAd = null;
	/**
	 * True while a two-pointer touch is in progress; the next single-pointer event clears it.
	 */
	private boolean multiTouch = false;
	
	private AdBanner createAdBanner(LinearLayout layout){
		return new AdBanner(this,layout,1,App.getAdUnitId());
	}
	
	/**
	 * Game state 2 is the paused state; the pause panel and its ad are shown with it.
	 */
	private void pauseGame() {
		if (gameView != null) {
			gameView.setGameState(2);
			showPanel(2);
		}
	}

	/**
	 * The player is nulled after stopping so that startMusic builds a fresh one.
	 */
	final void stopMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.stop();
			backgroundMusic = null;
		}
	}
	/**
	 * Mode 4 shows the game-over banner and mode 2 the pause banner, each created on first use,
	 * and the other banner is hidden. Any other mode hides both through hideAds.
	 */
	public final void showPanel(int mode){
		if(mode==4){
			if(gameOverAd==null)
				gameOverAd = createAdBanner(gameOverAdLayout);
			gameOverAd.setVisible(true);
			if(pauseAd!=null)
				pauseAd.setVisible(false);
		}else if(mode==2){
			if(pauseAd==null)
				pauseAd = createAdBanner(pauseAdLayout);
			pauseAd.setVisible(true);
			if(gameOverAd!=null)
				gameOverAd.setVisible(false);
		}else{
			hideAds();
		}
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * A banner reporting error code 1 is destroyed and nulled so that showPanel creates a new one
	 * next time; other banners are only hidden and reused.
	 */
	public final void hideAds() {
		if(pauseAd!=null){
			pauseAd.setVisible(false);
			if(pauseAd.getErrorCode()==1){
				pauseAd.destroy();
				pauseAd=null;
			}
		}
		if(gameOverAd!=null){
			gameOverAd.setVisible(false);
			if(gameOverAd.getErrorCode()==1){
				gameOverAd.destroy();
				gameOverAd=null;
			}
		}
	
	}

	/**
	 * Does nothing while SoundManager reports sound off. The existing AsyncPlayer is reused, and
	 * the true argument loops the track.
	 */
	public final void startMusic() {
		if (SoundManager.isSoundEnabled()) {
			if (backgroundMusic == null) {
				backgroundMusic = new AsyncPlayer("aPlayer");
			}
			backgroundMusic.play(
					getBaseContext(),
					Uri.parse("android.resource://" + getPackageName()
							+ "/" + R.raw.game_music), true, AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	public void finish() {
		running = false;
		stopMusic();
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setActivity(this);
		gestureDetector = new GestureDetector(this, new MainGestureListener(this));
		gameOverAdLayout=(LinearLayout)findViewById(R.id.ad_layout_gameover);
		pauseAdLayout = (LinearLayout)findViewById(R.id.ad_layout_pause);
		preferences = getBaseContext().getSharedPreferences("caveman", Context.MODE_PRIVATE);
		// Here the start depends on the isSound preference, while onResume calls startMusic, which
		// checks SoundManager instead.
		if (preferences.getBoolean("isSound", true))
			startMusic();

		running = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit dialog only appears in game state 1; Back is consumed in every state.
			if (gameView.getGameState() == 1) {
				// The game is paused before the dialog appears, so Cancel leaves it paused and Yes
				// moves it to state 3.
				pauseGame();
				AlertDialog alert = new AlertDialog.Builder(this)
				.setMessage("Do you want to exit?")
				.setTitle("Exit").setIcon(R.drawable.icon)
				.setPositiveButton("Yes", new ExitConfirmListener(this))
				.setNeutralButton("Cancel", new ExitCancelListener(this)).create();
				alert.setOnDismissListener(new ExitDismissListener(this));
				alert.show();
			}
			return false;
		}
		return super.onKeyDown(keyCode, msg);
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Music stops and the game pauses whenever the activity leaves the foreground; onResume
		// restarts the music but does not change the game state.
		stopMusic();
		pauseGame();

	}

	@Override
	protected void onResume() {
		super.onResume();
		startMusic();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch handling needs API level 5 or later. An event with fewer than two pointers
		// is handled as single-touch.
		boolean isDeviceSupportMultiTouch = Integer.parseInt(Build.VERSION.SDK) >= 5;
		if(isDeviceSupportMultiTouch &&event.getPointerCount()<2){
			isDeviceSupportMultiTouch = false;
		}
		if(!isDeviceSupportMultiTouch){
			
			multiTouch = false;
			// Lifting the finger releases any held GameView buttons before the gesture detector
			// sees the event.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				gameView.releaseButtons();
			}
			super.onTouchEvent(event);
			return this.gestureDetector.onTouchEvent(event);
		}else{
			// After the first two-pointer event, later ones press the fixed point (10, 310)
			// instead of the touch positions.
			if(multiTouch){
				gameView.handlePress(10,310);
				
			}else{
				multiTouch = true;
				// The first two-pointer event presses at both pointers. For example, pointers at
				// (50, 300) and (400, 120) make two handlePress calls.
				for(int i=0;i<2;i++){
					int x = (int) event.getX(i);
					int y = (int) event.getY(i);
					gameView.handlePress(x,y);

				}
				
			}
			return true;
			
			
		}

	}

}
