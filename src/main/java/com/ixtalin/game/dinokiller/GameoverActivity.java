/*
 * Shows the result of a finished run: onCreate reads the score, best score and coin count from the
 * intent extras, picks a layout and ad banner by display width, and writes the two distances with
 * an "m" suffix. Try again opens TipsActivity and closes this screen. Quit either closes the
 * screen or, under the conditions checked in onClick, shows a rating popup whose buttons use
 * separate listener classes that receive this activity. The static helpers open the store page and
 * record that the player rated, using the same "caveman" preferences the game view writes.
 */
package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtalin.game.dinokiller.core.AdBanner;
import com.ixtalin.game.dinokiller.core.SoundManager;

public class GameoverActivity extends Activity implements View.OnClickListener {
	/**
	 * Assigned at the end of onCreate; onClick relies on it for the quit path.
	 */
	SharedPreferences prefs;
	private int curScore;
	private int highScore;
	private int collectCoin;
	/**
	 * Once the rating popup has appeared on this screen, the next quit just finishes.
	 */
	private boolean rateShown = false;

	private ProgressDialog progressDialog = null;

	private int submitState; // submit status

	private String encodedId = "YOUR_SERVICE_ID";
	PopupWindow ratePopup;
	private int unusedCounter = 0;

	/**
	 * The banner is placed in the ad_layout container of whichever layout onCreate has set, so it
	 * must be called after setContentView.
	 */
	private AdBanner createAdBanner(int adType) {
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.ad_layout);
		AdBanner adMobAd = new AdBanner(this, adLayout, adType,
				App.getAdUnitId());
		return adMobAd;
	}

	/**
	 * Any failure to start the store intent, such as no app to handle the market URI, is ignored.
	 */
	static void openMarketPage(GameoverActivity activity) {
		String uri = "market://details?id=" + activity.getPackageName();
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * After this is saved, the quit path never shows the rating popup again.
	 */
	static void saveRated(GameoverActivity activity) {
		activity.prefs.edit().putBoolean("isRate", true).commit();
	}

	public void onClick(View view) {
		int btnId = view.getId();
		switch (btnId) {
		case R.id.btn_submit:
			// Sets submitState only; onCreate hides this button.
			submitState = 0;
			break;
		case R.id.btn_tryagain:
			startActivity(new Intent(this, TipsActivity.class));
			finish();
			break;
		case R.id.btn_quit:
			// Example: each quit with a score of at least 1300, not yet rated and no popup shown
			// here, raises the stored counter. Counter 1 shows the popup, counters 2 and 3 finish,
			// and counter 4 shows it again; the popup appears whenever counter % 3 == 1.
			if (curScore < 1300 || prefs.getBoolean("isRate", false)
					|| rateShown) {
				finish();
			} else {
				int isRateCounter = prefs.getInt("not_rate_counter", 0) + 1;
				prefs.edit().putInt("not_rate_counter", isRateCounter).commit();
				if (isRateCounter % 3 != 1) {
					finish();
				} else {
					LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
							.getSystemService("layout_inflater");
					View popupView = layoutInflater.inflate(R.layout.rate_dlg,
							null, false);
					// Fixed 310x280 popup; the true flag makes it focusable.
					ratePopup = new PopupWindow(popupView, 310, 280, true);
					Button cancelButton = (Button) popupView
							.findViewById(R.id.btn_cancel);
					cancelButton
							.setOnClickListener(new GameoverDismissListener(
									this));
					Button rateButton = (Button) popupView
							.findViewById(R.id.btn_rate);
					rateButton
							.setOnClickListener(new GameoverRestartListener(
									this));
					rateShown = true;
					ratePopup.showAtLocation((View) findViewById(R.id.main),
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		default:
			return;
		}
		// Plays for all three handled buttons, including after finish(); unknown views return
		// before it.
		SoundManager.playSound(SoundManager.SND_CLICK);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int height;
		super.onCreate(savedInstanceState);
		getWindow().setFlags(128, 128);
		getWindow().setFlags(1024, 1024);
		Display display = ((WindowManager) getSystemService("window"))
				.getDefaultDisplay();
		// Displays narrower than 569 pixels get the 480 layout and ad type 1; all others get the
		// 569 layout and ad type 2.
		if (display.getWidth() < 569) {
			setContentView(R.layout.gameover_480);
			LinearLayout adLayout = (LinearLayout) this
					.findViewById(R.id.ad_layout);
			createAdBanner(1);
		} else {
			setContentView(R.layout.gameover_569);
			createAdBanner(2);
		}

		Button button = (Button) findViewById(R.id.btn_submit);
		button.setOnClickListener(this);
		button.setVisibility(View.GONE);
		Button tryagainButton = (Button) findViewById(R.id.btn_tryagain);
		tryagainButton.setOnClickListener(this);
		Button quitButton = (Button) findViewById(R.id.btn_quit);
		quitButton.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Without extras, the score, best score and coin count stay at 0.
		if (extras != null) {
			curScore = extras.getInt("curScore", 0);
			highScore = extras.getInt("highScore", 0);
			collectCoin = extras.getInt("collectCoin", 0);
		}

		Typeface scoreTypeface = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "fonts/n.ttf");
		TextView curScoreView = (TextView) findViewById(R.id.tv_cur_score);
		curScoreView.setTypeface(scoreTypeface);
		// Example: a score of 1250 is shown as "1250m".
		curScoreView.setText(new StringBuilder(
				String.valueOf(Integer.toString(this.curScore))).append("m")
				.toString());
		TextView highScoreView = (TextView) findViewById(R.id.tv_high_score);
		highScoreView.setTypeface(scoreTypeface);
		highScoreView.setText(new StringBuilder(
				String.valueOf(Integer.toString(this.highScore))).append("m")
				.toString());
		this.prefs = getBaseContext().getSharedPreferences("caveman", Context.MODE_PRIVATE);
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
