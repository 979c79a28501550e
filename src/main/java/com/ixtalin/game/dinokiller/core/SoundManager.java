/*
 * Static sound and vibration service. init has to run first: it loads each sound into a SoundPool,
 * maps the SND_ constants to the pool's sample IDs, gets the vibrator and turns sound and
 * vibration on. playSound looks up the sample for a constant, swaps some constants for random
 * variants, and vibrates for a fixed set of them. The enabled flags are changed from outside
 * through the setters. After release, playSound's failures are only logged.
 */
package com.ixtalin.game.dinokiller.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.ixtalin.game.dinokiller.R;

import java.util.HashMap;
import java.util.Random;

public abstract class SoundManager {
	public static final int SND_NODIE = 0;
	public static final int SND_CLICK = 1;
	public static final int SND_RODIE = 2;
	public static final int SND_PAUSE = 3;
	public static final int SND_CHANGE = 4;
	public static final int SND_FIRE_DAO = 5;
	public static final int SND_FIRE_FEIBIAO = 6;
	public static final int SND_FIRE_PENGI = 7;
	public static final int SND_KILL_MONSTER = 8;
	public static final int SND_EAT_FOOD = 9;
	public static final int SND_GET_POWER = 10;
	public static final int SND_POWER_LINE = 11;
	public static final int SND_ROHELP = 12;
	public static final int SND_WARNING = 13;
	public static final int SND_JUMP = 14;
	public static final int SND_LANDON = 15;
	public static final int SND_SPEED = 16;
	public static final int SND_ATTACK_BY_SKY = 17;
	public static final int SND_MOSTER_DIE = 18;
	public static final int SND_MOSTER_HELP = 19;
	public static final int SND_WOO = 20;
	public static final int SND_COIN0 = 21;
	public static final int SND_COIN1 = 22;
	public static final int SND_COIN2 = 23;
	public static final int SND_COIN3 = 24;
	public static final int SND_COIN4 = 25;
	public static final int SND_AS_SHADOW = 26;
	public static final int SND_AS_SHADOWS = 27;
	private static Vibrator vibrator;
	private static HashMap sounds;
	private static SoundPool pool;
	private static Random random;
	private static boolean soundEnabled;
	private static boolean vibrateEnabled;

	/**
	 * Vibrates for 25 milliseconds, and only when init has obtained a vibrator and vibration is
	 * enabled.
	 */
	public static void vibrate() {
		if (vibrator != null && vibrateEnabled) {
			vibrator.vibrate(25);
		}
	}

	public static void playSound(int id) {
		// SND_NODIE means silence: nothing is played, no vibration happens, and init loads no
		// sample for it.
		if (id != SoundManager.SND_NODIE) {
			if (soundEnabled) {
				float leftSpeaker = 1.0F;
				float rightSpeaker = 1.0F;
				int rate = 1;
				int doNotLoop = 0;

				// Half the time SND_MOSTER_DIE is replaced by SND_MOSTER_HELP, because nextInt(2)
				// returns 0 or 1.
				if (id == SND_MOSTER_DIE) {
					int r = random.nextInt(2);
					if (r == 0) {
						id = SND_MOSTER_HELP;
					}
				} else if (id == SND_COIN0) {
					int r = random.nextInt(5);
					if (r == 0) {
						id = SND_COIN0;
					} else if(r == 1) {
						id = SND_COIN1;
					} else if(r == 2) {
						id = SND_COIN2;
					} else if(r == 3) {
						id = SND_COIN3;
					} else {
						id = SND_COIN4;
					}
				}

				if (id == SND_JUMP) { // 跳的声音比较小，所以加大
					leftSpeaker = 2.0F;
					rightSpeaker = 2.0F;
				}

				// A constant with no entry, or a pool already released, throws here. The exception
				// is logged and swallowed, so a sound failure does not interrupt the caller.
				try {
					pool.play(((Integer) sounds.get(id)).intValue(),
							leftSpeaker, rightSpeaker, rate, doNotLoop,
							1.0F);
				} catch (Exception e) {
					Log.d("PlaySounds",	e.toString());
				}
			}

			// The vibration check runs even when sound is off. It uses the id after substitution,
			// but none of these five sounds are ever substituted.
			if (id == SND_FIRE_PENGI || id == SND_CLICK || id == SND_RODIE || id == SND_ROHELP || id == SND_EAT_FOOD) {		//当执行以上动作时，震动手机
				vibrate();
			}
		}
	}

	/**
	 * SoundPool loads samples asynchronously, so a sound played right after init may not be heard
	 * yet.
	 */
	public static void init(Context context) {		//加载将要使用的音频文件
		random = new Random();
		// Allows at most 15 simultaneous streams. The music stream is used, so the media volume
		// applies.
		pool = new SoundPool(15, AudioManager.STREAM_MUSIC, 100);
		sounds = new HashMap();
		sounds.put(SND_RODIE, pool.load(context, R.raw.ro_dead, 1)); //恐龙死的声音
		
		sounds.put(SND_CLICK, pool.load(context, R.raw.click, 1));					//点击
		sounds.put(SND_CHANGE, pool.load(context, R.raw.scene_change, 1));			//场景切换
		sounds.put(SND_PAUSE, pool.load(context, R.raw.pause, 1));					//暂停
		sounds.put(SND_FIRE_DAO, pool.load(context, R.raw.fire_dao, 1));
		sounds.put(SND_FIRE_FEIBIAO, pool.load(context, R.raw.fire_feibiao, 1));
		sounds.put(SND_FIRE_PENGI, pool.load(context, R.raw.fire_power, 1));
		sounds.put(SND_KILL_MONSTER, pool.load(context, R.raw.enemy_dead, 1));		//怪兽死
		sounds.put(SND_EAT_FOOD, pool.load(context, R.raw.food, 1));
		sounds.put(SND_GET_POWER, pool.load(context, R.raw.power, 1));				//遇到能量块的声音
		sounds.put(SND_POWER_LINE, pool.load(context, R.raw.power_line, 1));
		sounds.put(SND_ROHELP, pool.load(context, R.raw.ro_hurt, 1));				//恐龙被攻击的声音
		sounds.put(SND_WARNING, pool.load(context, R.raw.meterwarn, 1));			//警报声音
		sounds.put(SND_JUMP, pool.load(context, R.raw.jump, 1));					//跳的声音
		sounds.put(SND_LANDON, pool.load(context, R.raw.landon, 1));				//落地声音
		sounds.put(SND_SPEED, pool.load(context, R.raw.speed, 1));					//加速
		sounds.put(SND_ATTACK_BY_SKY, pool.load(context, R.raw.dragon_create, 1));
		sounds.put(SND_ATTACK_BY_SKY, pool.load(context, R.raw.dragon_create, 1));
		sounds.put(SND_MOSTER_DIE, pool.load(context, R.raw.dragon, 1));
		sounds.put(SND_MOSTER_HELP, pool.load(context, R.raw.dragon2, 1));
		sounds.put(SND_WOO, pool.load(context, R.raw.woo, 1));
		sounds.put(SND_COIN0, pool.load(context, R.raw.coin_0, 1));					//金币
		sounds.put(SND_COIN1, pool.load(context, R.raw.coin_1, 1));
		sounds.put(SND_COIN2, pool.load(context, R.raw.coin_2, 1));
		sounds.put(SND_COIN3, pool.load(context, R.raw.coin_3, 1));
		sounds.put(SND_COIN4, pool.load(context, R.raw.coin_4, 1));
		sounds.put(SND_AS_SHADOW, pool.load(context, R.raw.boss_come_up, 1));		//boss出现
		sounds.put(SND_AS_SHADOWS, pool.load(context, R.raw.boss_rush, 1));			//boss攻击

		// The vibrator is fetched only on the first init, while the pool and the map are rebuilt
		// on every call.
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}

		random = new Random();
		// Each init turns sound and vibration back on, so stored settings take effect only if the
		// setters are called after init.
		soundEnabled = true;
		vibrateEnabled = true;
	}

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public static void setVibrateEnabled(boolean enabled) {
		vibrateEnabled = enabled;
	}

	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Nulling the pool makes a second release a no-op. init has to run again before sounds can
	 * play.
	 */
	public static void release() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
