/*
 * Runs the game's drawing loop on its own thread. Each pass advances the game model in states 1
 * and 4, then locks the surface canvas and paints a series of layers under the holder's monitor.
 * The layers are the parallax background, the scrolled road, the scrolled world with the player,
 * enemies, boss and weapons, and then the HUD with its overlays. Every frame reads the model and
 * bitmaps held by gameView, and some bitmaps are loaded lazily into gameView's fields the first
 * time they are needed. After posting the canvas, the loop releases unused bitmaps and sleeps so
 * each pass takes about 35 ms. It reports state 3, and the first state 4, to the handler.
 */
package com.ixtalin.game.dinokiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixtalin.game.dinokiller.core.AnimatedSprite;
import com.ixtalin.game.dinokiller.core.Bird;
import com.ixtalin.game.dinokiller.core.Character;
import com.ixtalin.game.dinokiller.core.Cloud;
import com.ixtalin.game.dinokiller.core.Coin;
import com.ixtalin.game.dinokiller.core.Counter;
import com.ixtalin.game.dinokiller.core.Crawler;
import com.ixtalin.game.dinokiller.core.Dino;
import com.ixtalin.game.dinokiller.core.DigitTable;
import com.ixtalin.game.dinokiller.core.DinoPlayer;
import com.ixtalin.game.dinokiller.core.Effect;
import com.ixtalin.game.dinokiller.core.Effect2;
import com.ixtalin.game.dinokiller.core.Enemy;
import com.ixtalin.game.dinokiller.core.GameWorld;
import com.ixtalin.game.dinokiller.core.Helicopter;
import com.ixtalin.game.dinokiller.core.Jumper;
import com.ixtalin.game.dinokiller.core.Level;
import com.ixtalin.game.dinokiller.core.Projectile;
import com.ixtalin.game.dinokiller.core.ScreenScale;
import com.ixtalin.game.dinokiller.core.Shooter;
import com.ixtalin.game.dinokiller.core.Walker;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps only frame timing, the handler, the surface holder and two digit tables of its own; all
 * game data comes from gameView.
 */
final class GameRenderThread extends Thread {

	/**
	 * Shared with the UI side: the loop reads gameView.game each frame and writes lazily loaded
	 * bitmaps back into gameView's fields.
	 */
	final GameView gameView;

	/**
	 * Read at the top of every loop pass and written both by setRunning from another thread and by
	 * the loop itself on state 3; volatile makes another thread's write visible to the loop.
	 */
	private volatile boolean running = true;

	private SurfaceHolder surfaceHolder;
	private Context context;
	/**
	 * Holds the frame start time at the top of a pass, then is overwritten with the elapsed
	 * milliseconds for frame pacing.
	 */
	private long lastFrameTime;

	/**
	 * Receives a Message whose Bundle carries the int "gameStatus" when the game reaches state 3,
	 * or state 4 for the first time.
	 */
	private Handler handler;
	/**
	 * Digit table used by drawDigits for milestone numbers; its sumBelow and sumUpTo values serve
	 * as a digit's left and right edges in the strip, and valueAt as its drawn width.
	 */
	private DigitTable distanceDigitFont = new DigitTable(17, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15);
	/**
	 * Digit table used by drawTwoDigits for the hit count in combo popups, read the same way as
	 * the distance table.
	 */
	private DigitTable comboDigitFont = new DigitTable(35, 22, 16, 24, 22, 23, 22, 21, 21, 20, 22);

	/**
	 * Only stores the references; nothing is drawn until the caller starts the thread.
	 */
	public GameRenderThread(GameView gameView, SurfaceHolder surfaceHolder, Context context, Handler handler) {
		super();
		this.gameView = gameView;
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Draws at most the tens and units of number, right-aligned so the text starts at right minus
	 * the table's width for number. Leading zeros are skipped, so 0 draws nothing. For 7, the tens
	 * digit 0 is skipped and 7 is drawn at right minus its width, 3 px below top.
	 */
	private void drawTwoDigits(int number, Bitmap bitmap, Canvas canvas, int right, int top) {
		boolean nonZeroSeen = false;
		// Digits are stored least significant first, so the loop runs from the end of the array to
		// draw the most significant digit first.
		int[] digits = new int[] { number % 10, number / 10 % 10 };
		Rect src = new Rect();
		Rect dst = new Rect();
		int digitX = right - comboDigitFont.getNumberWidth(number);
		// Each drawn digit advances digitX by its own width, so narrow and wide digits pack
		// without gaps.
		for (int index = digits.length - 1; index >= 0; index--) {
			if ((digits[index] != 0) || nonZeroSeen) {
				nonZeroSeen = true;
				int digit = digits[index];
				src.set(comboDigitFont.sumBelow(digit), 0, comboDigitFont.sumUpTo(digit), comboDigitFont.getDigitHeight());
				int width = comboDigitFont.valueAt(digit);
				dst.set(digitX, top + 3, digitX + width, top + comboDigitFont.getDigitHeight() + 3);
				digitX += width;
				canvas.drawBitmap(bitmap, src, dst, null);
			}
		}
	}

	/**
	 * Works the same way as drawTwoDigits but covers up to seven digits with the distance table.
	 * Leading zeros are skipped, and a value of 0 draws nothing.
	 */
	private void drawDigits(int number, Bitmap bitmap, Canvas canvas, int right, int top) {
		int[] digits = new int[] { number % 10, number / 10 % 10, number / 100 % 10, number / 1000 % 10, number / 10000 % 10, number / 100000 % 10, number / 1000000 % 10 };
		Rect src = new Rect();
		Rect dst = new Rect();
		int digitX = right - distanceDigitFont.getNumberWidth(number);
		boolean nonZeroSeen = false;

		for (int index = digits.length - 1; index >= 0; index--) {
			if ((digits[index] != 0) || nonZeroSeen) {
				nonZeroSeen = true;
				int digit = digits[index];
				src.set(distanceDigitFont.sumBelow(digit), 0, distanceDigitFont.sumUpTo(digit), distanceDigitFont.getDigitHeight());
				int width = distanceDigitFont.valueAt(digit);
				dst.set(digitX, top + 3, digitX + width, top + distanceDigitFont.getDigitHeight() + 3);
				digitX += width;
				canvas.drawBitmap(bitmap, src, dst, null);

			}
		}

	}

	/**
	 * Draws a fixed 14 by 16 cell at x, taken from x 140 to 154 of the small number strip,
	 * followed by up to six 14 px digits. digitX starts at x + 5 and grows by 14 before each draw,
	 * so the first digit lands at x + 19. For 42, indices 5 to 2 are skipped, 4 goes to x + 19 and
	 * 2 to x + 33.
	 */
	private void drawCounter(int number, Canvas canvas, int x, int y) {
		int[] digits = new int[] { number % 10, number / 10 % 10, number / 100 % 10, number / 1000 % 10, number / 10000 % 10, number / 100000 % 10 };
		Rect src = new Rect();
		Rect dst = new Rect();
		src.set(140, 0, 154, 16);
		dst.set(x, y, x + 14, y + 16);

		canvas.drawBitmap(gameView.numbersSmallBitmap, src, dst, null);
		boolean nonZeroSeen = false;
		int digitX = x + 5;

		for (int index = digits.length - 1; index >= 0; index--) {
			int digit = digits[index];
			// the last digit is always drawn, so a zero value still shows
			if (((index <= 0) || (digit != 0) || nonZeroSeen) && (digit <= 9) && (digit >= 0)) {
				nonZeroSeen = true;
				// Digit d reads the 14 px cell starting at d * 14, so 3 reads x 42 to 56.
				src.set(digit * 14, 0, (digit + 1) * 14, 16);
				digitX += 14;
				dst.set(digitX, y, digitX + 14, y + 16);
				canvas.drawBitmap(gameView.numbersSmallBitmap, src, dst, null);
			}
		}
	}

	// draws five copies shifted by 8 px each, growing more opaque towards the right
	private void drawShadow(Canvas canvas, Bitmap bitmap, Rect src, Rect dst) {
		// Allocates a new Paint and Rect on every call, and it is called once per visible dart or
		// fireball each frame.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		Rect trailDst = new Rect();
		for (int i = 0; i < 5; i++) {
			int alpha;
			// i stays between 0 and 4, so the default branch is never taken.
			switch (i) {
				case 0:
					alpha = 10;
					break;
				case 1:
					alpha = 20;
					break;
				case 2:
					alpha = 40;
					break;
				case 3:
					alpha = 70;
					break;
				case 4:
					alpha = 225;
					break;
				default:
					alpha = 225;
					break;
			}

			paint.setAlpha(alpha);
			// i from 0 to 4 gives offsets of -24, -16, -8, 0 and +8 px. The copy at dst itself
			// therefore gets alpha 70, and the 225-alpha copy sits 8 px to the right of dst.
			int left = dst.left - (3 - i) * 8;
			trailDst.set(left, dst.top, dst.width() + left, dst.bottom);
			canvas.drawBitmap(bitmap, src, trailDst, paint);
		}
	}

	/**
	 * Covers a black area of alpha 170 from x 0 to width and 320 high; the rect goes through
	 * ScreenScale.scaleRect before drawing. A width of 0 draws nothing.
	 */
	private static void drawDarkOverlay(Canvas canvas, int width) {
		if (width != 0) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(170);
			Rect overlay = new Rect(0, 0, width, 320);
			overlay = ScreenScale.scaleRect(overlay);
			canvas.drawRect(overlay, paint);
		}
	}

	/**
	 * Also drives coin animation, because update() is called here for every coin each frame,
	 * including those skipped afterwards.
	 */
	private void drawCoins(Canvas canvas) {
		Rect src = new Rect();
		Rect dst = new Rect();
		Iterator coinIterator = gameView.game.coins.iterator();
		while (coinIterator.hasNext()) {
			Shooter coin = (Shooter) coinIterator.next();
			coin.update();
			int state = coin.getState();
			int frame = coin.getFrame();
			// State 0 or frame 0 means the coin is not drawn this frame, though it has already
			// been animated.
			if ((state == 0) || (frame == 0)) continue;
			Bitmap bitmap;
			int width;
			int height;
			// State 1 uses the 37 by 40 coin strip, and every other drawn state uses the 140 by
			// 140 dead strip. Frames count from 1, so frame 2 of state 1 reads x 37 to 74.
			if (state == 1) {
				bitmap = gameView.coinBitmap;
				width = 37;
				height = 40;
			} else {
				bitmap = gameView.coinDeadBitmap;
				width = 140;
				height = 140;
			}
			src.set((frame - 1) * width, 0, (frame - 1) * width + width, height);
			dst.set(coin.getBounds());
			canvas.drawBitmap(bitmap, src, dst, null);

		}

	}

	/**
	 * Draws each unfinished effect at its own position; this method does not remove finished
	 * effects from the list.
	 */
	private void drawWooEffects(Canvas canvas) {
		LinkedList effects = gameView.game.wooEffects;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		Iterator effectIterator = effects.iterator();
		while (effectIterator.hasNext()) {
			Effect2 effect = (Effect2) effectIterator.next();
			if (effect.isFinished()) {
				continue;
			}
			// The effect fades as its alpha counts down.
			paint.setAlpha(effect.getAlpha());
			canvas.drawBitmap(gameView.wooBitmap, effect.posX, effect.posY, paint);
		}
	}

	/**
	 * For each popup, draws the background at the popup's x and y, then the hit count
	 * right-aligned to x + 53. A nonzero tier adds a 100 by 15 bar at x + 54, and a nonzero bonus
	 * adds a 60 by 25 icon at x + 10, y + 45. Tier 2, for example, reads bar x 100 to 200.
	 */
	private void drawComboPopups(Canvas canvas) {
		Iterator popupIterator = gameView.game.getPopups().getProjectiles().iterator();
		while (popupIterator.hasNext()) {
			Projectile popup = (Projectile) popupIterator.next();
			Rect source = new Rect();
			Rect destination = new Rect();
			int x = popup.getX();
			int y = popup.getY();
			canvas.drawBitmap(gameView.killBgBitmap, x, y, null);
			drawTwoDigits(popup.getHitCount(), gameView.killNumBitmap, canvas, x + 53, y);
			int tier = popup.getTier();
			if (tier != 0) {
				int barIndex = tier - 1;
				source.set(barIndex * 100, 0, barIndex * 100 + 100, 15);
				destination.set(x + 54, y, x + 54 + 100, y + 15);
				canvas.drawBitmap(gameView.killLevelBitmap, source, destination, null);
				int bonusCoins = popup.getBonusCoins();
				if (bonusCoins != 0) {
					int iconIndex;
					// Bonus counts 2, 5 and 8 map to icons 1 to 3; every other nonzero count shows
					// icon 4.
					if (bonusCoins == 2) {
						iconIndex = 1;
					} else if (bonusCoins == 5) {
						iconIndex = 2;
					} else if (bonusCoins == 8) {
						iconIndex = 3;
					} else {
						iconIndex = 4;
					}
					int sourceOffset = iconIndex - 1;
					source.set(sourceOffset * 60, 0, sourceOffset * 60 + 60, 25);
					destination.set(x + 10, y + 40 + 5, x + 10 + 60, y + 40 + 5 + 25);
					canvas.drawBitmap(gameView.killBonusBitmap, source, destination, null);
				}
			}
		}
	}

	/**
	 * Skips walkers in state 0 and those whose left edge is past x 569. Only the left edge is
	 * tested, so walkers off the left side are still drawn.
	 */
	private void drawWalkers(Canvas canvas) {

		Iterator walkerIterator = gameView.game.enemies.iterator();
		while (walkerIterator.hasNext()) {
			Enemy walker = (Enemy) walkerIterator.next();
			int phase = walker.getState();
			if ((phase != 0) && (walker.getX() <= 569)) {
				Bitmap sprite;
				int sourceWidth;
				int sourceHeight;
				int sourceOffset;
				int variant = walker.getFrame() - 1;
				// Frames count from 1, so state 1 frame 3 reads x 230 to 345 of the 115 px strip.
				// State 2 uses 75 by 80 cells, and any other nonzero state uses 150 by 120 dead
				// cells.
				if (phase == 1) {
					sourceWidth = 115;
					sourceHeight = 65;
					sourceOffset = variant * 115;
					// State 1 picks between two bitmaps by the walker's kind; other states use one
					// bitmap each.
					if (walker.getKind() == 1) sprite = gameView.enemyRunBitmap;
					else sprite = gameView.enemyRunBackBitmap;
				} else if (phase == 2) {
					sourceWidth = 75;
					sourceHeight = 80;
					sourceOffset = variant * 75;
					sprite = gameView.enemyDropBitmap;
				} else {
					sourceWidth = 150;
					sourceHeight = 120;
					sourceOffset = variant * 150;
					sprite = gameView.enemyDeadBitmap;
				}
				Rect source = new Rect(sourceOffset, 0, sourceOffset + sourceWidth, sourceHeight);
				canvas.drawBitmap(sprite, source, walker.getBounds(), null);
			}
		}
	}

	/**
	 * Draws flyers from the flying-enemy list. Unlike walkers, these are also culled when their
	 * right edge is left of -30.
	 */
	private void drawFlyers(Canvas canvas) {
		Iterator flyerIterator = gameView.game.getFlyingEnemies().iterator();
		while (flyerIterator.hasNext()) {
			Effect flyer = (Effect) flyerIterator.next();
			int phase = flyer.getState();
			if ((phase != 0) && (flyer.getX() <= 569) && (flyer.getRightEdge() >= -30)) {
				Bitmap sprite;
				int sourceWidth;
				int sourceHeight;
				int variant = flyer.getFrame() - 1;
				// State 1 uses 120 by 50 cells; any other nonzero state uses the 150 by 120 dead
				// strip. The destination rect is built from the flyer's own edges.
				if (phase == 1) {
					sourceWidth = 120;
					sourceHeight = 50;
					sprite = gameView.dragonFlyBitmap;
				} else {
					sourceWidth = 150;
					sourceHeight = 120;
					sprite = gameView.enemyDeadRefBitmap;
				}
				int sourceOffset = variant * sourceWidth;
				Rect source = new Rect(sourceOffset, 0, sourceOffset + sourceWidth, sourceHeight);
				Rect destination = new Rect(flyer.getX(), flyer.getY(), flyer.getRightEdge(), flyer.getBottomEdge());
				canvas.drawBitmap(sprite, source, destination, null);
			}
		}
	}

	private void drawPortraitAndLives(Canvas canvas) {
		int frameIndex = gameView.game.player.getMood();
		int width = GameWorld.portraitWidth;
		int height = GameWorld.portraitHeight;
		int left = GameWorld.portraitX;
		int top = GameWorld.portraitY;

		// The portrait strip uses cells as wide as the portrait, indexed from 1.
		Rect source = new Rect(width * (frameIndex - 1), 0, width * (frameIndex - 1) + width, height);
		Rect destination = new Rect(left, top, left + width, height + top);
		canvas.drawBitmap(gameView.roleLifeBitmap, source, destination, null);

		// getLives() is re-read on every pass; zero lives draws no icons.
		for (int n = 0; n < gameView.game.getLives(); n++) {
			// Life icons are laid out right to left from the right margin, each a life icon width
			// plus 6 px apart.
			int iconX = 569 - GameWorld.marginSize - GameWorld.lifeIconWidth * (n + 1) - n * 6;
			canvas.drawBitmap(gameView.bloodBitmap, iconX, GameWorld.lifeIconY, null);
		}
	}

	/**
	 * Draws the sword sweep first, then darts and then fireballs, so fireballs paint over darts.
	 * Darts and fireballs go through drawShadow and so leave a fading trail.
	 */
	private void drawWeapons(Canvas canvas) {
		Rect src = new Rect();
		Rect dst = new Rect();
		Level weapon = gameView.game.getWeapon();
		DinoPlayer player = gameView.game.player;
		// The sword sweep draws only when the weapon is active and its phase is nonzero.
		if (weapon.getActive() == 1) {
			int shape = weapon.getPhase();
			// Both Log.v calls run every frame while the weapon is active.
			Log.v("GameView", "drawWeapon(): shape=" + shape);
			if (shape != 0) {
				Log.v("GameView", "drawWeapon()....");
				// Shape counts from 1 in 90 by 90 cells; shape 2 reads x 90 to 180.
				src.set((shape - 1) * 90, 0, (shape - 1) * 90 + 90, 90);
				int x = weapon.getStartX();
				int y = weapon.getStartY();
				dst.set(x, y, x + 90, y + 90);
				canvas.drawBitmap(gameView.broadswordBitmap, src, dst, null);
			}
		}
		LinkedList darts = weapon.getDarts();
		if (!darts.isEmpty()) {
			Iterator dartIterator = darts.iterator();
			while (dartIterator.hasNext()) {
				Walker dart = (Walker) dartIterator.next();
				if (dart.getState() != 0) {
					int frame = dart.getFrame();
					// Darts use 21 by 21 cells, and fireballs below use 60 by 60, both counted
					// from 1.
					src.set((frame - 1) * 21, 0, frame * 21, 21);
					dst.set(dart.getBounds());
					drawShadow(canvas, gameView.dartBitmap, src, dst);
				}
			}

		}
		Iterator fireballIterator = weapon.getFireballs().iterator();
		while (fireballIterator.hasNext()) {
			Walker fireball = (Walker) fireballIterator.next();
			if (fireball.getState() != 0) {
				int frame = fireball.getFrame();
				src.set((frame - 1) * 60, 0, frame * 60, 60);
				dst.set(fireball.getBounds());
				drawShadow(canvas, gameView.dartPowerBitmap, src, dst);
			}
		}

	}

	/**
	 * Each pass stamps its start time, then updates the model and draws inside an inner try. The
	 * finally block posts the canvas. The pass then releases unused bitmaps, sleeps out the rest
	 * of 35 ms and checks whether to report a state change. An exception during drawing is logged,
	 * and the loop goes on with the next pass.
	 */
	@Override
	public final void run() {

		// Stays 0 until the state-4 message has been sent, and nothing in the loop resets it, so
		// this thread reports state 4 at most once.
		int gameStopNotified = 0;
		while (running) {
			try {
				lastFrameTime = System.currentTimeMillis();
				Canvas canvas = null;
				try {
					// The model advances only in states 1 and 4. In other states, such as the
					// state 2 pause screen, the frame is still drawn, and the draw calls that
					// advance animations still run.
					if (gameView.game.gameState == 1 || gameView.game.gameState == 4) gameView.game.update();

					// lockCanvas can return null when the surface is not ready. The following
					// canvas.save() then throws into the inner catch, and the finally skips the
					// unlock.
					canvas = surfaceHolder.lockCanvas(null);
					synchronized (surfaceHolder) {
						// Its value is used as an upward translation for the road and the world
						// layer, but not for the background or the HUD.
						Counter scrollCounter = gameView.game.getViewOffset();

						GameWorld world = gameView.game.getHud();
						// The first save covers only the background. The swing rotation and the
						// message scale applied here end at the restore after the near layer.
						canvas.save();
						// updateSwing is called every frame, whether or not a swing is active.
						float angle = world.updateSwing();

						boolean swinging = world.isSwinging();
						if (swinging) {
							canvas.clipRect(0, 0, ScreenScale.screenWidth, ScreenScale.screenHeight);
							// The canvas is clipped to the screen before rotating about the screen
							// centre, in screen pixels, because the logical scale is applied only
							// afterwards.
							canvas.rotate(angle, ScreenScale.screenWidth / 2, ScreenScale.screenHeight / 2);

						}
						if (world.isMessageVisible()) {
							canvas.clipRect(0, 0, ScreenScale.screenWidth, ScreenScale.screenHeight);
							// tickMessageFade is called only while the message is visible. Its
							// result stretches the canvas horizontally by 1 + value about the
							// middle of the right edge, so the right edge stays in place.
							angle = world.tickMessageFade();
							canvas.scale(1 + angle, 1, ScreenScale.screenWidth, ScreenScale.screenHeight / 2);

						}
						canvas.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						// Called every frame before the parallax layers draw.
						GameView.loadStageBackground(gameView);

						// The far layer is painted first so the near layer covers it; neither is
						// scrolled.
						gameView.game.farLayer.draw(canvas, gameView.bgBitmap1);
						gameView.game.nearLayer.draw(canvas, gameView.bgBitmap2);
						canvas.restore();

						// The road layer is tilted while swinging, scaled to the screen and moved
						// up by the scroll value.
						canvas.save();
						if (swinging) applyTiltRotation(canvas, angle);
						canvas.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						canvas.translate(0, -scrollCounter.getValue());
						
						Iterator roadIterator = gameView.game.platforms.iterator();
						while (roadIterator.hasNext()) {
							Character road = (Character) roadIterator.next();
							// Segments starting past x 569 or ending left of x -20 are neither
							// drawn nor advanced.
							if ((road.getX() <= 569) && (road.getRight() >= -20)) {

								int skinType = road.getSegmentType();
								final Bitmap roadImage;
								// Types 1 to 3 choose the left, middle or right piece; any other
								// type falls back to the middle piece and logs.
								switch (skinType) {
									case 1:
										roadImage = gameView.roadLeftBitmap;
										break;
									case 2:
										roadImage = gameView.roadMidBitmap;
										break;
									case 3:
										roadImage = gameView.roadRightBitmap;
										break;
									default:
										roadImage = gameView.roadMidBitmap;
										Log.v("GameView", "drawRoad()----default");
										break;
								}
								canvas.drawBitmap(roadImage, road.getX(), road.getY(), null);
								// advanceState runs only for segments that pass the cull, so
								// roadblock animation moves forward only while its segment is on
								// screen.
								int roadblockFrame = road.advanceState();
								if (roadblockFrame != 0) {
									// Sprite strips are indexed from 1, so roadblock frame 3 reads the 50
									// px cell from 100 to 150; a value of 0 means nothing is
									// drawn.
									Rect source = new Rect(50 * (roadblockFrame - 1), 0, 50 * (roadblockFrame - 1) + 50, 60);
									Rect destination = new Rect(road.getHitX(), road.getHitY(), road.getHitRight(), road.getHitBottom());
									canvas.drawBitmap(gameView.roadblockBitmap, source, destination, null);
								}
							}
						}
						
						canvas.restore();
						canvas.save();
						// This save is scaled but not tilted; tilt is added back only for the HUD
						// layer.
						canvas.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						// The scene change backdrop is drawn after the restore, so it is scaled but not
						// tilted by the swing.
						if (world.isSceneChanging()) {
							int changeFrame = world.getSceneChangeFrame();
							if (changeFrame != 0) {
								Rect changeSource = new Rect((changeFrame - 1) * 285, 0, changeFrame * 285, 160);
								Rect changeScreen = new Rect(0, 0, 569, 320);
								canvas.drawBitmap(gameView.bgChangeBitmap, changeSource, changeScreen, null);
							}
						}
						
						// Applied after the backdrop, so the backdrop stays fixed to the screen
						// while everything drawn after it scrolls.
						canvas.translate(0, -scrollCounter.getValue());
						DinoPlayer player = gameView.game.player;
						
						// The player, the reward-life effect and the woo effects are drawn only
						// when the player state is nonzero.
						int playerState = player.getState();
						if (playerState != 0) {

							// A zero roll frame falls back to the current frame, so the player always
							// has a nonzero strip index when the player state is set.
							int frame = player.getRollFrame();
							if (frame == 0) {
								frame = player.getFrame();
							}
							// The two ride strips are loaded on the first night-mode frame and
							// kept in gameView's fields for later frames.
							if (player.isNightMode()) {
								if (gameView.rideRunBitmap == null) {
									gameView.rideRunBitmap = gameView.loadResBitmap(R.drawable.ride_run);
								}
								if (gameView.rideFallDownBitmap == null) {
									gameView.rideFallDownBitmap = gameView.loadResBitmap(R.drawable.ride_falldown);
								}
							}
							Bitmap playerBitmap;
							Rect playerSource;
							// Frames 9 to 15 in day mode always come from the role strip, whatever
							// the player state.
							if (!player.isNightMode() && (frame >= 9) && (frame <= 15)) {
								playerBitmap = gameView.roleRunFrames;
								playerSource = new Rect((frame - 1) * 72, 0, (frame - 1) * 72 + 72, 81);
							} else if ((playerState == 1) || (playerState == 6)) {
								if (!player.isNightMode()) {
									playerBitmap = gameView.roleRunFrames;
									playerSource = new Rect((frame - 1) * 72, 0, (frame - 1) * 72 + 72, 81);
								} else {

									playerBitmap = gameView.rideRunBitmap;
									playerSource = new Rect((frame - 1) * 107, 0, (frame - 1) * 107 + 107, 97);

								}
							} else if (playerState == 5) {
								playerBitmap = gameView.powerLineBitmap;
								playerSource = new Rect((frame - 1) * 90, 0, (frame - 1) * 90 + 90, 320);
							} else {
								// State 4 night frame 2 reads x 110 to 220 and 100 high from the
								// ride fall-down strip; day mode uses 65 by 50 cells.
								if (playerState == 4) {
									int playerWidth;
									int playerHeight;
									if (!player.isNightMode()) {
										playerBitmap = gameView.roleFalldownBitmap;
										playerWidth = 65;
										playerHeight = 50;
									} else {
										playerBitmap = gameView.rideFallDownBitmap;
										playerWidth = 110;
										playerHeight = 100;
									}
									playerSource = new Rect(playerWidth * (frame - 1), 0, playerWidth * (frame - 1) + playerWidth, playerHeight);
								} else {
									// Every state not handled above uses the jump strip in day
									// mode and the ride run strip at night.
									if (!player.isNightMode()) {
										playerBitmap = gameView.roleJumpFrames;
										int playerWidth = 60;
										int playerHeight = 80;
										playerSource = new Rect(playerWidth * (frame - 1), 0, playerWidth * (frame - 1) + playerWidth, playerHeight);
									} else {
										playerBitmap = gameView.rideRunBitmap;
										int playerWidth = 107;
										int playerHeight = 97;
										playerSource = new Rect(playerWidth * (frame - 1), 0, playerWidth * (frame - 1) + playerWidth, playerHeight);
									}
								}
							}
							Rect playerDestination = player.getBounds();
							// The frame index was read before this call, so the cell drawn is the
							// one chosen above, not one picked after the animation advances.
							gameView.game.advanceRoleAnimation();
							canvas.drawBitmap(playerBitmap, playerSource, playerDestination, null);
							if (player.isEffectActive()) {
								// Loaded through bitmapCache, unlike the ride strips, which use
								// loadResBitmap.
								if (gameView.rewardLifeBitmap == null) gameView.rewardLifeBitmap = gameView.bitmapCache.getBitmap(R.drawable.role_reward_life);

								int effectStage = player.getEffectStage();
								if (effectStage != 0) {
									// playerSource is reused for the 220 by 220 effect cell, so it
									// no longer holds the player's cell after this line.
									playerSource.set(220 * (effectStage - 1), 0, 220 * (effectStage - 1) + 220, 220);

									Rect playerBounds = player.getBounds();
									// The effect is centred on the player; a 72 px wide player
									// puts it at left - 74.
									int lifeLeft = playerBounds.left + (playerBounds.width() - 220) / 2;
									int lifeTop = playerBounds.top + (playerBounds.height() - 220) / 2;
									Rect lifeDestination = new Rect(lifeLeft, lifeTop, lifeLeft + 220, lifeTop + 220);

									canvas.drawBitmap(gameView.rewardLifeBitmap, playerSource, lifeDestination, null);
								}
							}

							// Effects are drawn only while the player has a state, so they
							// disappear with the player.
							drawWooEffects(canvas);
						}
						
						// The night time bar is drawn for night mode even when the player state is
						// 0.
						if (player.isNightMode()) {
							if (gameView.rideTimeBarBitmap == null) {
								gameView.rideTimeBarBitmap = gameView.loadResBitmap(R.drawable.ride_time_bar);
							}
							Rect barSource = new Rect();
							Rect barDestination = new Rect();
							int barX = player.getX() - 5;
							int barY = player.getY();
							barSource.set(0, 0, 40, 6);
							barDestination.set(barX, barY, barX + 40, barY + 6);
							canvas.drawBitmap(gameView.rideTimeBarBitmap, barSource, barDestination, null);
							// The fill shrinks as night progress grows; a progress of 0.25 gives a
							// fill width of 30, drawn from barX + 1 to barX + 30.
							int fillWidth = (int) (40.0F * (1.0F - gameView.game.getNightProgress()));
							barSource.set(40, 0, 80, 6);
							barDestination.set(barX + 1, barY + 1, barX + fillWidth, barY + 1 + 4);
							canvas.drawBitmap(gameView.rideTimeBarBitmap, barSource, barDestination, null);
						}
						
						// The effect frame comes from the HUD world, not from the player.
						int effectFrame = gameView.game.getHud().getPlayerEffectFrame();
						// The effect is not drawn over player state 5.
						if ((effectFrame != 0) && (player.getState() != 5)) {
							Rect effectSource = new Rect((effectFrame - 1) * 80, 0, (effectFrame - 1) * 80 + 80, 80);
							Rect playerBounds = player.getBounds();
							// The 80 by 80 attack effect is centred on the player bounds, then
							// moved 15 px left and 15 px down.
							int left = playerBounds.left - 15 + (playerBounds.width() - 80) / 2;
							int top = playerBounds.top + 15 + (playerBounds.height() - 80) / 2;
							Rect effectDestination = new Rect(left, top, left + 80, top + 80);
							canvas.drawBitmap(gameView.roleAttackFrames, effectSource, effectDestination, null);

						}
						// Coins, walkers and flyers are drawn after the player, so they cover it
						// where they overlap.
						drawCoins(canvas);
						drawWalkers(canvas);
						drawFlyers(canvas);
						// Frame 0 or state 0 skips the boss sprite, but the cannons, mines and
						// blood splashes below are still drawn.
						Dino boss = gameView.game.getBoss();
						int imageIndex = boss.getFrame();
						int state = boss.getState();
						// The labelled block lets unknown states skip drawing without a source
						// bitmap.
						drawBoss: if ((state != 0) && (imageIndex != 0)) {

							Bitmap bossBitmap;
							int bossWidth;
							int bossHeight;
							if ((state == 1) || (state == 4) || (state == 5) || (state == 6)) {
								bossBitmap = gameView.bossFyBitmap;
								bossWidth = 150;
								bossHeight = 178;
							} else if (state == 2) {
								bossBitmap = gameView.bossFeBitmap;
								bossWidth = 180;
								bossHeight = 141;

							} else if (state == 3) {
								bossBitmap = gameView.bossTailABitmap;
								bossWidth = 167;
								bossHeight = 180;

							} else if (state == 8) {
								bossBitmap = gameView.bossRhBitmap;
								bossWidth = 165;
								bossHeight = 138;

							} else if (state == 9) {
								bossBitmap = gameView.bossHtBitmap;
								bossWidth = 126;
								bossHeight = 180;

							} else {
								break drawBoss;
							}
							
							// States 1, 4, 5 and 6 share one strip; image index 2 of that strip
							// reads x 150 to 300.
							Rect bossSource = new Rect(bossWidth * (imageIndex - 1), 0, bossWidth * (imageIndex - 1) + bossWidth, bossHeight);
							Rect bossDestination = boss.getBounds();
							canvas.drawBitmap(bossBitmap, bossSource, bossDestination, null);

						}
						drawCannons(canvas);
						drawMines(canvas);
						drawBossBlood(canvas);
						int imageX = 0;
						int imageY = 0;
						Coin food = gameView.game.getFood();
						// Kind 0 means no food. Kind 8 reads the single 100 by 65 ride-food cell;
						// any other kind indexes 30 by 30 cells, so kind 3 reads x 60 to 90.
						if (food.kind != 0) {
							int number;
							Bitmap foodImage = null;
							if (food.kind == 8) {
								imageX = 100;
								imageY = 65;
								number = 1;
								foodImage = gameView.rideFoodBitmap;
							} else {
								foodImage = gameView.foodBitmap;
								number = food.kind;
								imageY = imageX = 30;
							}
							Rect source = new Rect((number - 1) * imageX, 0, (number - 1) * imageX + imageX, imageY);
							Rect destination = new Rect(food.getX(), food.getY(), food.getRightEdge(), food.getBottomEdge());
							canvas.drawBitmap(foodImage, source, destination, null);

						}

						drawWeapons(canvas);
						Helicopter dragonFire = gameView.game.getDragonFire();
						if (dragonFire.isRunning()) {
							int index = dragonFire.getFrame() - 1;
							// Dragon fire cells are 569 by 200, the full logical width, and frames
							// count from 1.
							Rect source = new Rect(569 * index, 0, 569 * index + 569, 200);
							Rect destination = dragonFire.getBounds();
							canvas.drawBitmap(gameView.powerFireBitmap, source, destination, null);
						}
						// Ends the scrolled world layer; the HUD below is tilted while swinging
						// but never scrolled.
						canvas.restore();

						canvas.save();
						if (swinging) applyTiltRotation(canvas, angle);
						canvas.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						// The health bar shows only while the boss has a state and lives left.
						if ((boss.getState() != 0) && (boss.getLives() != 0)) {
							Rect src = new Rect();
							Rect dst = new Rect();
							src.set(0, 0, 200, 43);
							dst.set(174, 270, 374, 313);
							canvas.drawBitmap(gameView.bossLifeBitmap, src, dst, null);
							int length = 0;
							// Checking maxLives guards the division; a zero maximum leaves the
							// fill ending at 212, an empty rect.
							if ((boss.getMaxLives() != 0) && (boss.getLives() != 0)) {
								// The fill grows from x 212 over at most 152 px; 50 lives
								// out of 100 end the fill at 288.
								length = 212 + (int) ((1.0F * boss.getLives()) / boss.getMaxLives() * 152.0F);
							} else {
								length = 212;
							}
							src.set(200, 0, 400, 43);
							dst.set(212, 270, length, 313);
							canvas.drawBitmap(gameView.bossLifeBitmap, src, dst, null);

						}

						GameWorld hudWorld = gameView.game.getHud();
						// HUD buttons are looked up by index: 3 is pause, 1 is jump, 2 is fire and
						// 6 is dragon.
						canvas.drawBitmap(gameView.pauseButtonBitmap, hudWorld.getButtonX(3), hudWorld.getButtonY(3), null);

						// Button frames count from 1 in 60 px cells; frame 2 reads x 60 to 120.
						int cellX = 60 * (hudWorld.getButtonFrame(1) - 1);
						Rect elementSource = new Rect(cellX, 0, cellX + 60, 60);
						Rect elementDestination = new Rect(hudWorld.getButtonX(1), hudWorld.getButtonY(1), hudWorld.getButtonRight(1), hudWorld.getButtonBottom(1));
						canvas.drawBitmap(gameView.jumpButtonBitmap, elementSource, elementDestination, null);
						cellX = 60 * (hudWorld.getButtonFrame(2) - 1);
						elementSource.set(cellX, 0, cellX + 60, 60);
						elementDestination.set(hudWorld.getButtonX(2), hudWorld.getButtonY(2), hudWorld.getButtonRight(2), hudWorld.getButtonBottom(2));
						canvas.drawBitmap(gameView.fireButtonBitmap, elementSource, elementDestination, null);

						// The dragon button shows while charges are left; its counter appears only
						// for more than one.
						if (gameView.game.getDragonCharges() > 0) {
							int dragonCellX = 30 * (hudWorld.getButtonFrame(6) - 1);
							elementSource.set(dragonCellX, 0, dragonCellX + 30, 30);
							elementDestination.set(hudWorld.getButtonX(6), hudWorld.getButtonY(6), hudWorld.getButtonRight(6), hudWorld.getButtonBottom(6));
							canvas.drawBitmap(gameView.dragonButtonBitmap, elementSource, elementDestination, null);
							if (gameView.game.getDragonCharges() > 1) {
								// The counter sits 2 px right of the dragon button, with its 16 px
								// cells lined up on the button's bottom.
								int x = hudWorld.getButtonRight(6) + 2;
								int y = hudWorld.getButtonBottom(6) - 16;
								drawCounter(gameView.game.getDragonCharges(), canvas, x, y);
							}

						}
						AnimatedSprite leftArea = hudWorld.getLeftTouchHint();
						AnimatedSprite rightArea = hudWorld.getRightTouchHint();
						if (leftArea.isRunning()) {
							// Both touch-hint bitmaps are fetched from bitmapCache the first time
							// their hint runs.
							if (gameView.touchLeftAreaBitmap == null) {
								gameView.touchLeftAreaBitmap = gameView.bitmapCache.getBitmap(R.drawable.touch_left_area);
							}
							leftArea.draw(canvas, gameView.touchLeftAreaBitmap, null);
						}
						if (rightArea.isRunning()) {
							if (gameView.touchRightAreaBitmap == null) {
								gameView.touchRightAreaBitmap = gameView.bitmapCache.getBitmap(R.drawable.touch_right_area);
							}
							rightArea.draw(canvas, gameView.touchRightAreaBitmap, null);
						}
						int frameX = gameView.game.getHud().getScoreFrameX();
						int frameY = gameView.game.getHud().getScoreFrameY();
						canvas.drawBitmap(gameView.scoreFrameBitmap, frameX, frameY, null);

						int distance = gameView.game.getDistance();
						// drawScoreValue reads the same score-frame position from the HUD, so
						// digits stay inside the frame drawn just above.
						drawScoreValue(canvas, distance);
						drawPortraitAndLives(canvas);
						int powerBarX = hudWorld.getPowerBarPoint().x;
						int powerBarY = hudWorld.getPowerBarPoint().y;
						Rect hudSrc = new Rect();
						Rect hudDest = new Rect();
						hudSrc.set(0, 0, 85, 35);
						hudDest.set(powerBarX, powerBarY, powerBarX + 85, powerBarY + 35);
						canvas.drawBitmap(gameView.powerBarTotalBitmap, hudSrc, hudDest, null);

						// The power bar fills 56 px over 30 powerProgress points; 15 gives 28 px.
						int barWidth = (int) (56.0F * (1.0F * gameView.game.powerProgress / 30.0F));
						hudSrc.set(0, 0, 56, 9);
						hudDest.set(powerBarX + 22, powerBarY + 18, powerBarX + 22 + barWidth, powerBarY + 18 + 9);
						canvas.drawBitmap(gameView.powerBarFillBitmap, hudSrc, hudDest, null);
						Rect barSrc = new Rect();
						Rect barDest = new Rect();
						// The coin icon is the first 30 px cell of the screen counter strip, at a
						// fixed place; its count follows at x 324.
						barSrc.set(0, 0, 30, 32);
						barDest.set(294, 2, 324, 34);
						canvas.drawBitmap(gameView.screenCounterBitmap, barSrc, barDest, null);
						drawCounter(gameView.game.getCoinCount(), canvas, 324, 10);
						Cloud cloud = gameView.game.getMilestones();
						if (cloud.isRunning()) {
							canvas.drawBitmap(gameView.distanceHintBgBitmap, cloud.getX(), cloud.getY(), null);
							// drawDigits adds 3 to the top, so the digits' bottom edge lands 40 px
							// below the hint's top for any digit height.
							int digitTop = 41 - distanceDigitFont.getDigitHeight() - 4;
							drawDigits(cloud.getMilestone(), gameView.distanceHintNumBitmap, canvas, cloud.getX() + 115, digitTop + cloud.getY());
						}
						if (hudWorld.isIconFlying()) {
							int alpha = hudWorld.getFlyingIconAlpha();
							Paint alphaPaint = new Paint();
							alphaPaint.setColor(Color.BLACK);
							alphaPaint.setAlpha(alpha);
							// The flying icon reads 30 px food cells by type and fades with the
							// HUD's alpha.
							int iconCellX = 30 * (hudWorld.getFlyingIconType() - 1);
							hudSrc.set(iconCellX, 0, iconCellX + 30, 30);
							int iconX = hudWorld.getFlyingIconPos().x;
							int iconY = hudWorld.getFlyingIconPos().y;
							hudDest.set(iconX, iconY, iconX + 30, iconY + 30);
							canvas.drawBitmap(gameView.foodBitmap, hudSrc, hudDest, alphaPaint);
						}
						// In dart mode 1, the second 30 px cell of the screen counter strip is
						// drawn as an ammo icon, with the count 30 px to its right.
						if (1 == gameView.game.getWeapon().getDartMode()) {
							Rect ammoSrc = new Rect();
							Rect ammoDest = new Rect();
							int ammoX = hudWorld.getAmmoIconPoint().x;
							int ammoY = hudWorld.getAmmoIconPoint().y;
							ammoSrc.set(30, 0, 60, 32);
							ammoDest.set(ammoX, ammoY, ammoX + 30, ammoY + 32);
							canvas.drawBitmap(gameView.screenCounterBitmap, ammoSrc, ammoDest, null);
							int ammo = gameView.game.getWeapon().ammo;
							drawCounter(ammo, canvas, ammoX + 30, ammoY + 8);
						}

						int chargePhase = hudWorld.getChargePhase();
						if (hudWorld.isCharging() && chargePhase != 0) {
							// Charge cells are 130 by 130 and count from 1.
							Rect chargeSrc = new Rect(130 * (chargePhase - 1), 0, 130 * (chargePhase - 1) + 130, 130);
							Rect chargeDest = new Rect(hudWorld.getChargeEffectLeft(), hudWorld.getChargeEffectTop(), hudWorld.getChargeEffectRight(), hudWorld.getChargeEffectBottom());
							canvas.drawBitmap(gameView.powerButtonBitmap, chargeSrc, chargeDest, null);

						}
						// advanceHurtFlash is called every frame, so the flash keeps advancing
						// whether or not it is drawn; a nonzero frame stretches a 180 by 120 cell
						// over the whole 569 by 320 screen.
						int hurtFrame = hudWorld.advanceHurtFlash();
						if (hurtFrame != 0) {
							Rect hurtSrc = new Rect(180 * (hurtFrame - 1), 0, 180 * (hurtFrame - 1) + 180, 120);
							Rect hurtDest = new Rect(0, 0, 569, 320);
							canvas.drawBitmap(gameView.roleHurtBitmap, hurtSrc, hurtDest, null);
						}

						if (hudWorld.isCountingDown()) {
							int overlayWidth = hudWorld.getOverlayWidth();
							// The overlay width grows 7 px per frame and is capped at the 569 px
							// logical width.
							if (overlayWidth > 569) overlayWidth = 569;
							drawDarkOverlay(canvas, overlayWidth);
							if (gameView.gameOverSmallBitmap == null) gameView.gameOverSmallBitmap = gameView.loadResBitmap(R.drawable.gameover_small);
							if (gameView.tapBitmap == null) gameView.tapBitmap = gameView.loadResBitmap(R.drawable.tap);
							if (gameView.roleFailBitmap == null) {
								gameView.roleFailBitmap = gameView.loadResBitmap(R.drawable.role_fail);
							}
							// The failure images follow the overlay's growing edge: at the full
							// 569 width, their centre sits at x 285, and at width 300 it sits at x
							// 16.
							int failX = overlayWidth - 284 - gameView.roleFailBitmap.getWidth() / 2;
							canvas.drawBitmap(gameView.roleFailBitmap, failX, 140, null);
							int gameOverX = overlayWidth - 284 - gameView.gameOverSmallBitmap.getWidth() / 2;
							canvas.drawBitmap(gameView.gameOverSmallBitmap, gameOverX, 220, null);
							if (hudWorld.isOverlayComplete()) {
								AnimatedSprite tapButton = hudWorld.getTapButton();
								if (tapButton.isRunning()) {
									tapButton.draw(canvas, gameView.tapBitmap, null);
								}
							}
						}

						// Popups are drawn after the game-over overlay, so they stay on top of it.
						drawComboPopups(canvas);
						// The pause screen uses a full-width dark overlay, the tips image at 84,
						// 5, and the distance with "M" and the coin count in yellow at x 289.
						if (2 == gameView.game.gameState) {
							if (gameView.pauseTipsBitmap == null) {
								gameView.pauseTipsBitmap = gameView.loadResBitmap(R.drawable.pause_tips);
							}
							GameRenderThread.drawDarkOverlay(canvas, 569);
							canvas.drawBitmap(gameView.pauseTipsBitmap, 84, 5, null);
							Typeface originalTypeface = gameView.leftTextPaint.getTypeface();
							this.gameView.leftTextPaint.setTypeface(gameView.boldFont);
							gameView.leftTextPaint.setColor(Color.YELLOW);
							gameView.leftTextPaint.setTextSize(24.0F);
							canvas.drawText(Integer.toString(gameView.game.getDistance()) + "M", 289.0f, 95.0f, gameView.leftTextPaint);
							canvas.drawText(Integer.toString(gameView.game.getCoinCount()), 289.0f, 128.0f, gameView.leftTextPaint);
							// Only the typeface is put back; the yellow colour and the 24 text
							// size stay on the shared leftTextPaint.
							this.gameView.leftTextPaint.setTypeface(originalTypeface);
						}

						canvas.restore();

					}
				}

				catch (Exception e) {
					// Logs and drops the rest of this frame; the finally block still posts
					// whatever was drawn.
					Log.d("", "Error at 'run' method", e);
				}

				finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}

				// Runs every pass, after the canvas has been posted and whether or not drawing
				// failed.
				GameView.releaseUnusedBitmaps(gameView);
				lastFrameTime = System.currentTimeMillis() - lastFrameTime;
				// With 20 ms spent drawing, the thread sleeps 15 ms, so passes run about 35 ms
				// apart; a pass that takes 35 ms or more does not sleep.
				if (lastFrameTime < 35L) Thread.sleep(35L - lastFrameTime);
				// State 3 sends its status and clears running, and continue skips the state-4
				// branch so the loop exits at its next check.
				if (gameView.game.gameState == 3) {
					//stop game
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("gameStatus", gameView.game.gameState);
					msg.setData(data);
					handler.sendMessage(msg);

					running = false;
					continue;
				} else if (gameView.game.gameState == 4 && gameStopNotified == 0) {
					gameStopNotified = 1;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("gameStatus", gameView.game.gameState);
					msg.setData(data);
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				// Also catches an interrupt from the sleep; the loop carries on unless running has
				// been cleared.
				Log.d("", "Error at 'run' method", e);
			}

		}
	}

	/**
	 * Applies the same clip and centre rotation that the background receives while swinging, in
	 * screen pixels, before the logical scale.
	 */
	private static void applyTiltRotation(Canvas canvas, float angle) {
		canvas.clipRect(0, 0, ScreenScale.screenWidth, ScreenScale.screenHeight);
		canvas.rotate(angle, ScreenScale.screenWidth / 2, ScreenScale.screenHeight / 2);
	}

	/**
	 * Places up to six digits in fixed 15 px slots by place value, starting at frameX + 5 + (5 -
	 * index) * 15. For 42, 4 goes to frameX + 65 and 2 to frameX + 80. Leading zeros leave their
	 * slots empty, and a value of 0 draws nothing. Each source cell is scoreDigitWidth by
	 * scoreDigitHeight, stretched to 15 by 15.
	 */
	private void drawScoreValue(Canvas canvas, int value) {
		int[] digits = new int[] { value % 10, value / 10 % 10, value / 100 % 10, value / 1000 % 10, value / 10000 % 10, value / 100000 % 10 };
		int frameX = gameView.game.getHud().getScoreFrameX();
		int frameY = gameView.game.getHud().getScoreFrameY();
		Rect source = new Rect();
		Rect destination = new Rect();
		int digitIndex = digits.length - 1;
		boolean nonZeroSeen = false;
		while (digitIndex >= 0) {
			if ((digits[digitIndex] != 0) || (nonZeroSeen)) {
				int digit = digits[digitIndex];
				source.set(GameWorld.scoreDigitWidth * digit, 0, GameWorld.scoreDigitWidth * digit + GameWorld.scoreDigitWidth, GameWorld.scoreDigitHeight);
				int left = frameX + 5 + (5 - digitIndex) * 15;
				destination.set(left, frameY + 10, left + 15, frameY + 10 + 15);
				canvas.drawBitmap(gameView.screenCounterNumBitmap, source, destination, null);
				nonZeroSeen = true;
			}
			digitIndex--;
		}
	}

	/**
	 * Skips cannons in state 0 and draws the rest from the boss tail weapon strip into their own
	 * bounds.
	 */
	private void drawCannons(Canvas canvas) {
		Rect source = new Rect();
		Rect destination = new Rect();
		Iterator cannonIterator = gameView.game.getCannons().iterator();
		while (cannonIterator.hasNext()) {
			Jumper cannon = (Jumper) cannonIterator.next();
			if (cannon.getState() == 0) {
				continue;
			}
			// Cannon cells are 60 by 150; frame 1 reads x 0 to 60.
			int frameOffset = (cannon.getFrame() - 1) * 60;
			source.set(frameOffset, 0, frameOffset + 60, 150);
			destination.set(cannon.getBounds());
			canvas.drawBitmap(gameView.bossTailWeaponBitmap, source, destination, null);
		}
	}

	private void drawMines(Canvas canvas) {
		Bitmap spriteImage;
		int spriteHeight;
		int spriteWidth;
		Rect source = new Rect();
		Rect destination = new Rect();
		Iterator mineIterator = gameView.game.getMines().iterator();
		while (mineIterator.hasNext()) {
			Crawler mine = (Crawler) mineIterator.next();
			int state = mine.getState();
			if (state == 0) continue;
			// State 1 uses the small 62 by 26 strip; any other nonzero state uses the 100 by
			// 100 strip.
			if (state == 1) {
				spriteWidth = 62;
				spriteHeight = 26;
				spriteImage = gameView.bossHeadWeaponBitmap;
			} else {
				spriteWidth = 100;
				spriteHeight = 100;
				spriteImage = gameView.bossHeadWeaponDeadBitmap;
			}
			// Frames count from 1, so frame 2 of a state 1 mine reads x 62 to 124.
			int frame = mine.getFrame();
			source.set((frame - 1) * spriteWidth, 0, (frame - 1) * spriteWidth + spriteWidth, 0 + spriteHeight);
			destination.set(mine.getBounds());
			canvas.drawBitmap(spriteImage, source, destination, null);
		}
	}

	/**
	 * Draws boss blood splashes in 140 by 103 cells into each splash's bounds.
	 */
	private void drawBossBlood(Canvas canvas) {
		Iterator splashIterator = gameView.game.getSplashes().iterator();
		while (splashIterator.hasNext()) {
			Bird splash = (Bird) splashIterator.next();
			// Only state 1 draws, and frame 0 is skipped.
			if (splash.getState() != 1) {
				continue;
			}
			int frame = splash.getFrame();
			if (frame == 0) {
				continue;
			}
			Rect source = new Rect(140 * (frame - 1), 0, 140 * (frame - 1) + 140, 103);
			Rect destination = splash.getBounds();
			canvas.drawBitmap(gameView.bossBloodBitmap, source, destination, null);
		}
	}

	/**
	 * Clearing the flag from another thread stops the loop only at its next check, after the
	 * current pass, including its sleep, has finished.
	 */
	public final void setRunning(boolean running) {
		this.running = running;
	}
}
