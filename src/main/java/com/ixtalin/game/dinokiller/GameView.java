/*
 * Runs the game screen: the constructor decodes the sprites, fonts and paints, and opens the
 * "caveman" preferences that hold the speed mode and the best score. surfaceChanged creates the
 * GameModel once, sizing ScreenScale first, and then starts a GameRenderThread that is given this
 * view, the holder and a GameStatusHandler built on this view. Touch input enters through
 * handlePress and handleLongPress, which map screen pixels to logical coordinates before passing
 * them to the model. The static helpers take the view as an argument and read or swap its
 * package-visible bitmap fields, switch stage art when the model's scene type changes, and start
 * GameoverActivity with the run's results. surfaceDestroyed stops and joins the thread, saves the
 * speed mode and, once the activity has stopped running, releases the art.
 */
package com.ixtalin.game.dinokiller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixtalin.game.dinokiller.core.BitmapCache;
import com.ixtalin.game.dinokiller.core.GameModel;
import com.ixtalin.game.dinokiller.core.GameWorld;
import com.ixtalin.game.dinokiller.core.ScreenScale;
import com.ixtalin.game.dinokiller.core.SoundManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * SurfaceView for the game screen. It loads every sprite once in the constructor, starts a
 * GameRenderThread when the surface changes and none is running, and frees the bitmaps when the
 * surface is destroyed while the activity is no longer running.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Public flag that starts false; nothing in this file reads it or changes it again.
	 */
	public boolean paused;
	/**
	 * A GameStatusHandler bound to this view; each render thread created in surfaceChanged
	 * receives it.
	 */
	private Handler uiHandler;
	/**
	 * Set through setActivity; showGameOver and surfaceDestroyed use it, so it must be set before
	 * either one runs.
	 */
	MainActivity activity;
	private GameRenderThread gameThread;
	/**
	 * Never assigned in this file, so recycleBitmap receives null for it and skips it.
	 */
	private Bitmap spareBitmap;
	Bitmap scoreFrameBitmap;
	Bitmap numbersSmallBitmap;
	Bitmap bloodBitmap;
	Bitmap jumpButtonBitmap;
	Bitmap fireButtonBitmap;
	Bitmap roleRunFrames;
	Bitmap roleJumpFrames;
	Bitmap roleAttackFrames;
	Bitmap roleFalldownBitmap;
	Bitmap wooBitmap;
	Bitmap roleLifeBitmap;
	Bitmap touchLeftAreaBitmap;
	Bitmap touchRightAreaBitmap;
	Bitmap bgBitmap1;
	Bitmap roadblockBitmap;
	Bitmap roleHurtBitmap;
	Bitmap screenCounterBitmap;
	Bitmap screenCounterNumBitmap;
	Bitmap foodBitmap;
	Bitmap rideFoodBitmap;
	Bitmap broadswordBitmap;
	Bitmap dartBitmap;
	Bitmap dartPowerBitmap;
	Bitmap powerLineBitmap;
	Bitmap powerFireBitmap;
	Bitmap powerBarTotalBitmap;
	Bitmap powerBarFillBitmap;
	Bitmap dragonButtonBitmap;
	Bitmap bossFyBitmap;
	Bitmap bossFeBitmap;
	Bitmap bossTailABitmap;
	Bitmap bossTailWeaponBitmap;
	Bitmap bossHeadWeaponBitmap;
	Bitmap bossHeadWeaponDeadBitmap;
	Bitmap bossRhBitmap;
	Bitmap bossHtBitmap;
	Bitmap bossBloodBitmap;
	Bitmap bossLifeBitmap;
	Bitmap bgChangeBitmap;
	Bitmap killBgBitmap;
	Bitmap killLevelBitmap;
	Bitmap killBonusBitmap;
	Bitmap killNumBitmap;
	GameModel game;
	/**
	 * Starts at -1, meaning no stage art has been loaded yet; after that it holds the scene type
	 * whose background and road are currently loaded.
	 */
	int lastStage;
	Paint leftTextPaint;
	Context context;
	SharedPreferences prefs;
	Typeface boldFont;
	private Typeface numberFont;
	private Paint rightTextPaint;
	private Bitmap speedButtonBitmap;
	private Bitmap lightBitmap;
	Bitmap distanceHintBgBitmap;
	Bitmap distanceHintNumBitmap;
	private Bitmap pauseInfoBitmap;
	Bitmap enemyRunBitmap;
	Bitmap enemyRunBackBitmap;
	Bitmap enemyDropBitmap;
	Bitmap enemyDeadBitmap;
	Bitmap dragonFlyBitmap;
	Bitmap enemyDeadRefBitmap;
	Bitmap pauseButtonBitmap;
	Bitmap powerButtonBitmap;
	Bitmap bgBitmap2;
	Bitmap roadLeftBitmap;
	Bitmap roadMidBitmap;
	Bitmap roadRightBitmap;
	Bitmap rideRunBitmap;
	Bitmap rideFallDownBitmap;
	Bitmap rideTimeBarBitmap;
	Bitmap rewardLifeBitmap;
	Bitmap gameOverSmallBitmap;
	Bitmap tapBitmap;
	Bitmap roleFailBitmap;
	Bitmap pauseTipsBitmap;
	Bitmap coinBitmap;
	Bitmap coinDeadBitmap;
	/**
	 * Source of the background and road bitmaps that loadStageBackground fetches; surfaceDestroyed
	 * clears it.
	 */
	BitmapCache bitmapCache;

	public GameView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.paused = false;
		this.lastStage = -1;
		this.context = context;
		getHolder().addCallback(this);
		this.uiHandler = new GameStatusHandler(this);
		// Asks the VM for a collection before the large batch of decodes below.
		System.gc();
		this.bitmapCache = new BitmapCache();
		// The cache needs the context to decode resources, so it gets it before any stage art is
		// requested.
		this.bitmapCache.setContext(this.context);
		this.roleRunFrames = loadAssetBitmap("data/r_r.bin");
		this.roleJumpFrames = loadAssetBitmap("data/r_j.bin");
		this.roleAttackFrames = loadAssetBitmap("data/r_a.bin");
		this.roleFalldownBitmap = loadResBitmap(R.drawable.role_falldown);
		this.wooBitmap = loadResBitmap(R.drawable.wooo);
		this.roleLifeBitmap = loadResBitmap(R.drawable.role_life_em);
		this.enemyRunBitmap = loadResBitmap(R.drawable.enemy_run);
		this.enemyRunBackBitmap = loadResBitmap(R.drawable.enemy_run_back);
		this.enemyDropBitmap = loadResBitmap(R.drawable.enemy_drop);
		this.enemyDeadBitmap = loadResBitmap(R.drawable.enemy_dead);
		this.dragonFlyBitmap = loadResBitmap(R.drawable.dragon_fly);
		// Aliases the same Bitmap object as enemyDeadBitmap. When both are freed, recycleBitmap's
		// isRecycled check turns the second call into a no-op.
		this.enemyDeadRefBitmap = this.enemyDeadBitmap;
		this.scoreFrameBitmap = loadScaledBitmap(R.drawable.score_frame,
				GameWorld.scoreFrameWidth, GameWorld.scoreFrameHeight);
		this.numbersSmallBitmap = loadResBitmap(R.drawable.numbers_small);
		this.bloodBitmap = loadScaledBitmap(R.drawable.blood,
				GameWorld.lifeIconWidth, GameWorld.lifeIconHeight);
		this.jumpButtonBitmap = loadResBitmap(R.drawable.btn_jump);
		this.fireButtonBitmap = loadResBitmap(R.drawable.btn_fire);
		this.pauseButtonBitmap = loadScaledBitmap(R.drawable.btn_pause, 30, 30);
		this.speedButtonBitmap = loadScaledBitmap(R.drawable.btn_speed, 60, 30);
		this.powerButtonBitmap = loadScaledBitmap(R.drawable.btn_img_power,
				390, 130);
		this.roadblockBitmap = loadScaledBitmap(R.drawable.roadblock, 150, 60);
		this.roleHurtBitmap = loadResBitmap(R.drawable.role_hurt);
		this.pauseInfoBitmap = loadScaledBitmap(R.drawable.pause_info,
				168, 63);
		this.screenCounterBitmap = loadResBitmap(R.drawable.screen_counter);
		this.screenCounterNumBitmap = loadResBitmap(R.drawable.screen_counter_num);
		this.foodBitmap = loadScaledBitmap(R.drawable.food,
				210, 30);
		this.rideFoodBitmap = loadResBitmap(R.drawable.ride_food);
		this.broadswordBitmap = loadResBitmap(R.drawable.broadsword);
		this.dartBitmap = loadResBitmap(R.drawable.dart);
		this.dartPowerBitmap = loadResBitmap(R.drawable.dart_power);
		this.powerLineBitmap = loadResBitmap(R.drawable.power_line2);
		this.powerFireBitmap = loadResBitmap(R.drawable.power_fire);
		this.lightBitmap = loadScaledBitmap(R.drawable.light,
				110, 55);
		this.powerBarTotalBitmap = loadResBitmap(R.drawable.powerbar_total);
		this.powerBarFillBitmap = loadResBitmap(R.drawable.powerbar_fill);
		this.dragonButtonBitmap = loadResBitmap(R.drawable.btn_dragon);
		this.coinBitmap = loadResBitmap(R.drawable.coin);
		this.coinDeadBitmap = loadResBitmap(R.drawable.coin_dead);
		this.bossFyBitmap = loadAssetBitmap("data/b_fy.bin");
		this.bossFeBitmap = loadAssetBitmap("data/b_fe.bin");
		this.bossTailABitmap = loadAssetBitmap("data/b_t_a.bin");
		this.bossRhBitmap = loadAssetBitmap("data/b_rh.bin");
		this.bossHtBitmap = loadAssetBitmap("data/b_ht.bin");
		this.bossTailWeaponBitmap = loadResBitmap(R.drawable.boss_tail_weapon);
		this.bossHeadWeaponBitmap = loadResBitmap(R.drawable.boss_head_weapon);
		this.bossHeadWeaponDeadBitmap = loadResBitmap(R.drawable.boss_head_weapon_dead);
		this.bossBloodBitmap = loadResBitmap(R.drawable.boss_blood);
		this.bossLifeBitmap = loadResBitmap(R.drawable.boss_life);
		this.bgChangeBitmap = loadResBitmap(R.drawable.bg_change);
		this.distanceHintBgBitmap = loadResBitmap(R.drawable.distance_hint_bg);
		this.distanceHintNumBitmap = loadResBitmap(R.drawable.distance_hint_num);
		this.killBgBitmap = loadResBitmap(R.drawable.kill_bg);
		this.killLevelBitmap = loadResBitmap(R.drawable.kill_level);
		this.killBonusBitmap = loadResBitmap(R.drawable.kill_bonus);
		this.killNumBitmap = loadResBitmap(R.drawable.kill_num);
		this.boldFont = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/b.ttf");
		this.numberFont = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/n.ttf");
		this.rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.rightTextPaint.setColor(Color.YELLOW);
		this.rightTextPaint.setStyle(Paint.Style.FILL);
		this.rightTextPaint.setTextSize(16.0f);
		this.rightTextPaint.setTextAlign(Paint.Align.RIGHT);
		this.rightTextPaint.setTypeface(this.boldFont);
		this.leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.leftTextPaint.setColor(Color.YELLOW);
		this.leftTextPaint.setStyle(Paint.Style.FILL);
		this.leftTextPaint.setTextSize(18.0f);
		this.leftTextPaint.setTextAlign(Paint.Align.LEFT);
		// Read after the bitmaps and fonts are loaded, so prefs is ready before surfaceChanged
		// calls getInt("isFast").
		this.prefs = this.context.getSharedPreferences("caveman", Context.MODE_PRIVATE);
		setFocusable(true);
	}

	/**
	 * Decodes at the resource's native size and then scales to exactly width x height, so the
	 * aspect ratio is not kept. A failed decode passes null to createScaledBitmap.
	 */
	private Bitmap loadScaledBitmap(int resId, int width, int height) {
		InputStream inputStream = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			// noop
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded. Only a decode that returns null is
	 * logged, and any exception is dropped silently, so callers must accept null fields.
	 */
	private Bitmap loadAssetBitmap(String assetName) {
		Bitmap image = null;

		try {
			InputStream inputStream = context.getAssets().open(assetName);
			Bitmap decodedImage = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			if (decodedImage != null)
				image = decodedImage;
			else
				Log.v("GameView", "loadImage():decodeResource() error");
		} catch (Exception e) {
			// noop
		}
		return image;
	}

	/**
	 * Safe to call with null or with a bitmap that is already recycled. It does not clear the
	 * field that was passed, so the field still points to the recycled object.
	 */
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && bitmap.isRecycled() == false)
			bitmap.recycle();
	}

	/**
	 * Draws nothing when the canvas or the bitmap is null, so a bitmap that has been released or
	 * failed to load is simply skipped.
	 */
	static void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top,
			Paint paint) {
		if (canvas != null && bitmap != null)
			canvas.drawBitmap(bitmap, left, top, paint);
	}

	/**
	 * The caller's src Rect is changed in place when it reaches past the bitmap.
	 */
	static void drawBitmapClipped(Canvas canvas, Bitmap bitmap, Rect src,
			Rect dst, Paint paint) {
		if (canvas != null && bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// keep the source rectangle inside the bitmap
			if (src.right > width || src.bottom > height) {
				src.set(src.left >= width ? 0 : src.left,
						src.top < height ? src.top : 0, width, height);
			}
			canvas.drawBitmap(bitmap, src, dst, paint);
		}
	}

	/**
	 * The speed mode is always saved. The best score is written only when curScore is above the
	 * stored value: with 900 stored and a score of 1200, 1200 is committed. The extra is then read
	 * back, so the next screen receives 1200. The run's coin count is read from the model.
	 */
	static void showGameOver(GameView view, int gameStatus, int isFast,
			int curScore) {
		view.saveFastMode(isFast);
		if (curScore > view.getHighScore()
				&& view.prefs.getInt("highScore", 0) < curScore)
			view.prefs.edit().putInt("highScore", curScore).commit();
		Intent intent = new Intent();
		intent.setClass(view.activity, GameoverActivity.class);
		intent.putExtra("gameStatus", gameStatus);
		intent.putExtra("curScore", curScore);
		intent.putExtra("highScore", view.getHighScore());
		intent.putExtra("collectCoin", view.game.getCoinCount());
		view.activity.startActivity(intent);
	}

	/**
	 * The cast requires the view to have been inflated with a MainActivity context; any other
	 * context throws ClassCastException.
	 */
	static void finishActivity(GameView view) {
		((MainActivity) view.context).finish();
	}

	/**
	 * commit() writes the value synchronously before it returns.
	 */
	final void saveFastMode(int isFast) {
		prefs.edit().putInt("isFast", isFast).commit();
	}

	/**
	 * Drops references only; the bitmaps are not recycled here. pauseTipsBitmap is kept only while
	 * gameState is 2, and each touch-area bitmap only while its panel is running.
	 */
	static void releaseUnusedBitmaps(GameView view) {
		if (view.game.gameState != 2 && view.pauseTipsBitmap != null)
			view.pauseTipsBitmap = null;
		// Each touch-hint panel reports through isRunning whether its area bitmap is still needed.
		GameWorld world = view.game.getHud();
		if (!world.getLeftTouchHint().isRunning() && view.touchLeftAreaBitmap != null)
			view.touchLeftAreaBitmap = null;
		if (!world.getRightTouchHint().isRunning() && view.touchRightAreaBitmap != null)
			view.touchRightAreaBitmap = null;
	}

	/**
	 * Returns 0 when no best score has been stored yet.
	 */
	final int getHighScore() {
		return prefs.getInt("highScore", 0);
	}

	/**
	 * Decodes at the resource's density-scaled size with no extra resizing, and returns null if
	 * decoding fails.
	 */
	final Bitmap loadResBitmap(int resourceId) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId);
	}

	// reloads background and road images when the stage changes
	static void loadStageBackground(GameView view) {
		if (view.game != null) {
			GameWorld world = view.game.getHud();
			boolean stageChanged = false;
			if (view.lastStage == -1) {
				view.lastStage = world.getSceneType();
				stageChanged = true;
			} else if (view.lastStage != world.getSceneType()) {
				SoundManager.playSound(SoundManager.SND_CHANGE);
				view.lastStage = world.getSceneType();
				stageChanged = true;
			}
			if (stageChanged) {
				// The old references are dropped before the cache lookups, so the previous stage's
				// art is not held by these fields during the switch.
				view.bgBitmap1 = null;
				view.bgBitmap2 = null;
				view.roadLeftBitmap = null;
				view.roadMidBitmap = null;
				view.roadRightBitmap = null;
				int bg1Id;
				int bg2Id;
				int roadLeftId;
				int roadMidId;
				int roadRightId;
				if (view.lastStage == 1) {
					bg1Id = R.drawable.bg_0_1;
					bg2Id = R.drawable.bg_0_2;
					roadLeftId = R.drawable.road_0_left;
					roadMidId = R.drawable.road_0_mid;
					roadRightId = R.drawable.road_0_right;
				} else if (view.lastStage == 2) {
					bg1Id = R.drawable.bg_1_1;
					bg2Id = R.drawable.bg_1_2;
					roadLeftId = R.drawable.road_1_left;
					roadMidId = R.drawable.road_1_mid;
					roadRightId = R.drawable.road_1_right;
				} else {
					bg1Id = R.drawable.bg_2_1;
					bg2Id = R.drawable.bg_2_2;
					roadLeftId = R.drawable.road_2_left;
					roadMidId = R.drawable.road_2_mid;
					roadRightId = R.drawable.road_2_right;
				}
				view.bgBitmap1 = view.bitmapCache.getBitmap(bg1Id);
				view.bgBitmap2 = view.bitmapCache.getBitmap(bg2Id);
				view.roadLeftBitmap = view.bitmapCache.getBitmap(roadLeftId);
				view.roadMidBitmap = view.bitmapCache.getBitmap(roadMidId);
				view.roadRightBitmap = view.bitmapCache.getBitmap(roadRightId);
			}
		}
	}

	/**
	 * Requires the model, which is first created in surfaceChanged.
	 */
	public final int getGameState() {
		return game.gameState;
	}

	/**
	 * Coordinates are converted before the null check. While no model exists the press is ignored
	 * and 0 is returned; otherwise the model's result is returned as it stands.
	 */
	public final int handlePress(int x, int y) {
		x = ScreenScale.toLogicalX(x);
		y = ScreenScale.toLogicalY(y);
		if (game == null)
			return 0;
		return game.onPress(x, y);
	}

	/**
	 * Like getGameState, this needs the model to exist already.
	 */
	public final void setGameState(int gameState) {
		game.gameState = gameState;
	}

	public final void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing until the model exists.
	 */
	public final void releaseButtons() {
		if (game != null)
			game.releaseButtons();
	}

	/**
	 * Uses the same logical-coordinate mapping as handlePress; the press is dropped when there is
	 * no model.
	 */
	public final void handleLongPress(int x, int y) {
		x = ScreenScale.toLogicalX(x);
		y = ScreenScale.toLogicalY(y);
		if (game != null)
			game.onLongPress(x, y);
	}

	/**
	 * Only calls the superclass; frames are drawn by the render thread on the holder's canvas.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (game == null) {
			// The width given to ScreenScale is one more than the surface width. It is set only
			// when the model is first created, so later size changes do not update it.
			ScreenScale.setScreenSize(width + 1, height);
			// Restores the speed mode that surfaceDestroyed or showGameOver saved; 0 when none is
			// stored.
			int isFast = prefs.getInt("isFast", 0);
			// The model is created only once. Later surface changes keep the current game and only
			// start a new render thread when the last one has ended.
			this.game = new GameModel(isFast);
		}

		// A new thread is started unless one is still running; surfaceDestroyed stops and joins
		// it.
		if (this.gameThread != null && this.gameThread.isAlive())
			return;
		this.gameThread = new GameRenderThread(this, holder, getContext(),
				uiHandler);
		// The running flag is set before start(), so the thread's loop sees it as true from its
		// first check.
		this.gameThread.setRunning(true);
		this.gameThread.start();
	}

	/**
	 * Work that needs the surface waits for surfaceChanged, which always follows creation and
	 * supplies the size.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// no-op
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stores the current speed mode so the next GameModel starts with it.
		if (gameThread != null && game != null)
			saveFastMode(game.getSpeedMode());

		// Clearing the flag lets the thread's loop exit; the join below then waits for it to
		// finish.
		gameThread.setRunning(false);

		boolean retry = true;

		// join is retried after each interruption, so this method returns only once the render
		// thread has actually ended and no longer touches the bitmaps.
		while (retry) {
			try {
				gameThread.join();
				retry = false;
			} catch (InterruptedException e) {
				Log.d("", "Surface destroy failure:", e);
			}
		}

		// While the activity is still running, every bitmap stays loaded, so a surface that is
		// recreated later draws with the art it already has. Full release happens only once the
		// activity has stopped.
		if (!activity.isRunning()) {
			Log.v("GameView", "freeImageRes()...ok");
			// Drops the cached stage art; the five stage fields are then cleared so they do not
			// point at it.
			this.bitmapCache.clear();
			this.bgBitmap1 = null;
			this.bgBitmap2 = null;
			this.roadLeftBitmap = null;
			this.roadMidBitmap = null;
			this.roadRightBitmap = null;
			// This reference is cleared here, so the recycle check for roleFalldownBitmap further
			// down never runs. The same holds for pauseTipsBitmap, rideRunBitmap,
			// rideFallDownBitmap and rideTimeBarBitmap.
			this.roleFalldownBitmap = null;
			this.pauseTipsBitmap = null;
			this.rideRunBitmap = null;
			this.rideFallDownBitmap = null;
			this.rideTimeBarBitmap = null;
			this.touchLeftAreaBitmap = null;
			this.touchRightAreaBitmap = null;
			// Each block like this one recycles its bitmap and then nulls the field. The
			// recycleBitmap calls further down recycle without nulling.
			if (this.roadblockBitmap != null
					&& !this.roadblockBitmap.isRecycled()) {
				this.roadblockBitmap.recycle();
				this.roadblockBitmap = null;
			}
			if (this.coinBitmap != null && !this.coinBitmap.isRecycled()) {
				this.coinBitmap.recycle();
				this.coinBitmap = null;
			}
			if (this.coinDeadBitmap != null
					&& !this.coinDeadBitmap.isRecycled()) {
				this.coinDeadBitmap.recycle();
				this.coinDeadBitmap = null;
			}
			if (this.roleRunFrames != null
					&& !this.roleRunFrames.isRecycled()) {
				this.roleRunFrames.recycle();
				this.roleRunFrames = null;
			}
			if (this.roleJumpFrames != null
					&& !this.roleJumpFrames.isRecycled()) {
				this.roleJumpFrames.recycle();
				this.roleJumpFrames = null;
			}
			if (this.roleAttackFrames != null
					&& !this.roleAttackFrames.isRecycled()) {
				this.roleAttackFrames.recycle();
				this.roleAttackFrames = null;
			}
			if (this.roleFalldownBitmap != null
					&& !this.roleFalldownBitmap.isRecycled()) {
				this.roleFalldownBitmap.recycle();
				this.roleFalldownBitmap = null;
			}
			if (this.rideTimeBarBitmap != null && !this.rideTimeBarBitmap.isRecycled()) {
				this.rideTimeBarBitmap.recycle();
				this.rideTimeBarBitmap = null;
			}
			if (this.roleLifeBitmap != null
					&& !this.roleLifeBitmap.isRecycled()) {
				this.roleLifeBitmap.recycle();
				this.roleLifeBitmap = null;
			}
			if (this.gameOverSmallBitmap != null && !this.gameOverSmallBitmap.isRecycled()) {
				this.gameOverSmallBitmap.recycle();
				this.gameOverSmallBitmap = null;
			}
			if (this.tapBitmap != null && !this.tapBitmap.isRecycled()) {
				this.tapBitmap.recycle();
				this.tapBitmap = null;
			}
			if (this.roleFailBitmap != null && !this.roleFailBitmap.isRecycled()) {
				this.roleFailBitmap.recycle();
				this.roleFailBitmap = null;
			}
			recycleBitmap(this.enemyRunBitmap);
			recycleBitmap(this.enemyRunBackBitmap);
			recycleBitmap(this.enemyDropBitmap);
			recycleBitmap(this.enemyDeadBitmap);
			recycleBitmap(this.enemyDeadRefBitmap);
			recycleBitmap(this.dragonFlyBitmap);
			recycleBitmap(this.pauseButtonBitmap);
			recycleBitmap(this.speedButtonBitmap);
			recycleBitmap(this.jumpButtonBitmap);
			recycleBitmap(this.fireButtonBitmap);
			recycleBitmap(this.powerButtonBitmap);
			recycleBitmap(this.spareBitmap);
			recycleBitmap(this.scoreFrameBitmap);
			recycleBitmap(this.pauseInfoBitmap);
			recycleBitmap(this.numbersSmallBitmap);
			recycleBitmap(this.bloodBitmap);
			recycleBitmap(this.pauseTipsBitmap);
			recycleBitmap(this.roleHurtBitmap);
			recycleBitmap(this.screenCounterBitmap);
			recycleBitmap(this.screenCounterNumBitmap);
			recycleBitmap(this.foodBitmap);
			recycleBitmap(this.rideFoodBitmap);
			recycleBitmap(this.broadswordBitmap);
			recycleBitmap(this.dartBitmap);
			recycleBitmap(this.dartPowerBitmap);
			recycleBitmap(this.powerLineBitmap);
			recycleBitmap(this.powerFireBitmap);
			recycleBitmap(this.lightBitmap);
			recycleBitmap(this.powerBarTotalBitmap);
			recycleBitmap(this.powerBarFillBitmap);
			recycleBitmap(this.dragonButtonBitmap);
			recycleBitmap(this.rideRunBitmap);
			recycleBitmap(this.rideFallDownBitmap);
			if (this.bossFyBitmap != null && !this.bossFyBitmap.isRecycled()) {
				this.bossFyBitmap.recycle();
				this.bossFyBitmap = null;
			}
			if (this.bossFeBitmap != null && !this.bossFeBitmap.isRecycled()) {
				this.bossFeBitmap.recycle();
				this.bossFeBitmap = null;
			}
			if (this.bossTailABitmap != null
					&& !this.bossTailABitmap.isRecycled()) {
				this.bossTailABitmap.recycle();
				this.bossTailABitmap = null;
			}
			if (this.bossTailWeaponBitmap != null
					&& !this.bossTailWeaponBitmap.isRecycled()) {
				this.bossTailWeaponBitmap.recycle();
				this.bossTailWeaponBitmap = null;
			}
			if (this.bossHeadWeaponBitmap != null
					&& !this.bossHeadWeaponBitmap.isRecycled()) {
				this.bossHeadWeaponBitmap.recycle();
				this.bossHeadWeaponBitmap = null;
			}
			if (this.bossHeadWeaponDeadBitmap != null
					&& !this.bossHeadWeaponDeadBitmap.isRecycled()) {
				this.bossHeadWeaponDeadBitmap.recycle();
				this.bossHeadWeaponDeadBitmap = null;
			}
			if (this.bossRhBitmap != null && !this.bossRhBitmap.isRecycled()) {
				this.bossRhBitmap.recycle();
				this.bossRhBitmap = null;
			}
			if (this.bossHtBitmap != null && !this.bossHtBitmap.isRecycled()) {
				this.bossHtBitmap.recycle();
				this.bossHtBitmap = null;
			}
			recycleBitmap(this.bossBloodBitmap);
			recycleBitmap(this.bossLifeBitmap);
			recycleBitmap(this.bgChangeBitmap);
			recycleBitmap(this.killBgBitmap);
			recycleBitmap(this.killLevelBitmap);
			recycleBitmap(this.killBonusBitmap);
			recycleBitmap(this.killNumBitmap);
			// Requests a collection after the many references have been released.
			System.gc();
		}
	}
}
