/*
 * Shows the stored best score with a leaderboard button, starts a Google Play games sign-in when
 * created, and submits the score once sign-in succeeds. onCreate loads highScore from the
 * "caveman" preferences before it begins sign-in, so the value is ready for onSignInSucceeded.
 * doSubmitScore sends a score only if it is not lower than the one last recorded under
 * "submited_high_score", and then records it. The menu button opens MenuActivity and finishes this
 * screen; Back finishes without opening anything.
 */
package com.ixtalin.game.dinokiller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.ixtalin.game.dinokiller.core.AdBanner;
import com.ixtalin.game.dinokiller.core.SoundManager;

public class HighScoreActivity extends BaseGameActivity implements OnClickListener {
	
	private SharedPreferences preferences;

	// Are we debugging?
	final boolean enabled = true;
	// Debug tag
	final String tag = "TanC";
	final int requestCodeSubmit = 5000;
	// Request code for viewing leaderboard.
	final int requestCodeLeaderboard = 5001;
	/**
	 * Best score read from preferences in onCreate and passed to doSubmitScore after sign-in.
	 */
	private int highScore;
	private Display display;


	@Override
	public final void onSignInSucceeded() {
		Log.v("Menu", "onSignInSucceeded()...call");
		doSubmitScore(highScore);
	}

	@Override
	protected final boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	/**
	 * Zero and negative scores are ignored. When services are unavailable or the user is not
	 * signed in, the call only logs. Example: with 120 recorded, a score of 100 is skipped while
	 * 150 is sent and becomes the new record.
	 */
	private void doSubmitScore(int score) {
		if (score > 0) {		
			if (isGoogleServiceRunning()) {
				if (mHelper.isSignedIn()) {
					// An equal score passes this check, so it is sent again.
					if (score >= preferences.getInt("submited_high_score", 0)) {
						com.google.android.gms.games.Games.Leaderboards.submitScore(mHelper.getApiClient(), "YOUR_LEADERBOARD_ID", score);
						// The submitted value is stored so that later lower scores are not sent.
						preferences.edit().putInt("submited_high_score",score).commit();
					}
				} else {
					if (enabled) {
						Log.v("score_text", "doSubmitScore(): isSignedIn = false, return.");
					}
					return;
			   }
			} else {
				if (enabled) {
					Log.v("score_text", "doSubmitScore(): isGoogleServiceRunning = false, return.");
				}
				return;
			}
		}
	}
	


	@Override
	public final void onSignInFailed() {
		Log.v("Menu","onSignInFailed()...call!");
	}

	@Override
	public void onClick(View v) {
		SoundManager.playSound(SoundManager.SND_CLICK);
		boolean finish = false;
		Intent it = null;
		switch (v.getId()) {

		case R.id.btn_leaderboard:
			// The leaderboard needs a signed-in client; otherwise a simple dialog asks the user to
			// log in.
			if(mHelper.isSignedIn()){
				startActivityForResult(com.google.android.gms.games.Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), requestCodeLeaderboard);
			}else{
				mHelper.makeSimpleDialog("Please login google+").show();
			}
			break;

		case R.id.btn_menu:
			it = new Intent(this,MenuActivity.class);
			finish=true;
			break;
		}

		// Only the menu case sets an intent, because the leaderboard case already started its own
		// activity above.
		if (it != null) {
			startActivity(it);
		}
		if (finish)
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		setContentView(R.layout.highscore_activity);
		preferences = getBaseContext()
				.getSharedPreferences("caveman", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is stored, and doSubmitScore then skips it.
		highScore = preferences.getInt("highScore", 0);	
		
		final LinearLayout adLayout = (LinearLayout)findViewById( R.id.ad_layout );
		new AdBanner(this,adLayout,2,App.getAdUnitId());
		
		
		final Button btnExit = (Button) findViewById(R.id.btn_menu);
		btnExit.setOnClickListener(this);

		final Button btnLeaderboard = (Button) findViewById(R.id.btn_leaderboard);	
		btnLeaderboard.setOnClickListener(this);
		
		TextView view = (TextView)findViewById(R.id.tv_high_score);
		view.setText(Integer.toString(highScore));

		// The result arrives later through onSignInSucceeded or onSignInFailed.
		beginUserInitiatedSignIn();		
		Log.v("MenuActivity","onCreate()...ok!");
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back finishes without starting MenuActivity, unlike the menu button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}





}
