/*
 * Options screen: three checkboxes take their initial state from the "caveman" preferences, and
 * each gets its own change listener for that setting. Vibrate and sound default to checked when
 * unset. The fast option is stored as an int rather than a boolean, and the back button's listener
 * receives this activity.
 */
package com.ixtalin.game.dinokiller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixtalin.game.dinokiller.core.AdBanner;

public class Prefs extends Activity {

	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.options);


		final LinearLayout adLayout = (LinearLayout)findViewById( R.id.ad_layout );
		new AdBanner(this,adLayout,1,App.getAdUnitId());

		// Preferences must be loaded before the checkboxes below read their initial state.
		preferences = getBaseContext().getSharedPreferences("caveman", Context.MODE_PRIVATE);

		CheckBox cb = (CheckBox) findViewById(R.id.options_vibrate_checkbox);
		cb.setChecked(preferences.getBoolean("isVibrate", true));
		cb.setOnCheckedChangeListener(new VibrateToggleListener(this));

		cb = (CheckBox) findViewById(R.id.options_sounds_checkbox);
		cb.setChecked(preferences.getBoolean("isSound", true));
		cb.setOnCheckedChangeListener(new SoundToggleListener(this));

		cb = (CheckBox) findViewById(R.id.options_fast_checkbox);
		// For example, a missing value or 0 shows unchecked, 1 shows checked, and any other number
		// also shows unchecked.
		cb.setChecked(preferences.getInt("isFast", 0)==1);
		cb.setOnCheckedChangeListener(new FastToggleListener(this));
		
		
		final Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new FinishClickListener(this));

	}
}
