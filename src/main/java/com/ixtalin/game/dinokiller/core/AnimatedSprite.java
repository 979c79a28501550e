package com.ixtalin.game.dinokiller.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sprite that slides horizontally from startPos to endPos, blinks in place, and then either
 * slides back or hides.
 */
public class AnimatedSprite extends Sprite {
	protected int delay;
	protected int startPos;
	protected int endPos;
	protected int phase;				//动画阶段：1移入，2原地播放，3移回起点
	protected int holdTicks;
	protected boolean slideBack;				//结束时是否移回起点
	protected int elapsedTicks;			//显示动画效果的时间
	protected int waitCounter;			//等待间隔
	protected int blinkTick;				//闪烁节拍（0-21），控制闪烁效果
	protected boolean blinkOn;
	protected boolean blinkEnabled;		//是否允许闪烁效果

	public AnimatedSprite() {
		reset();
	}

	public AnimatedSprite(int x, int y, int width, int height) {
		reset();
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;
	}

	private void reset() {
		this.startPos = 0;
		this.endPos = 0;
		this.state = 0;
		// With slideBack true, the sprite slides back to startPos after holdTicks ticks instead of
		// hiding at once.
		this.slideBack = true;
		this.phase = 1;
		this.delay = 8;
		this.waitCounter = 0;
		this.blinkEnabled = true;
		this.blinkOn = true;
	}

	private void stop() {
		this.posX = this.startPos;
		this.state = 0;
	}

	public final void setDelay(int interval) {
		this.delay = interval;
	}

	/**
	 * This call is ignored while the animation is running, so a restart has to wait until state
	 * becomes 0 again.
	 */
	public final void start(int startPos, int endPos, int holdTicks, boolean slideBack) {
		if (!this.isRunning()) {
			this.phase = 1;
			this.elapsedTicks = 0;
			this.startPos = startPos;
			this.endPos = endPos;
			this.holdTicks = holdTicks;
			this.slideBack = slideBack;
			this.blinkOn = true;
			this.state = 1;
		}
	}

	public final void draw(Canvas canvas, Bitmap image, Paint paint) {
		// During phase 2 the sprite is drawn only on blink-visible frames; during phases 1 and 3
		// it is always drawn.
		if (this.isRunning() && (this.phase != 2 || this.isBlinkVisible())) {
			super.draw(canvas, image, paint);
		}
	}

	public final boolean isRunning() {
		return 1 == this.state;
	}

	public final void stopBlinking() {
		this.blinkEnabled = false;
	}

	public final boolean isBlinkVisible() {
		return this.phase != 2 ? true : this.blinkOn;
	}

	/**
	 * Moves 10 px per tick. The sprite snaps to endPos, so an offset that is not a multiple of 10
	 * cannot overshoot.
	 */
	public void tick() {
		if (this.isRunning()) {
			if (this.phase == 1) {
				// waitCounter is never set above 0 here, so the slide-in starts on the first tick.
				--this.waitCounter;
				if (this.waitCounter <= 0) {
					this.waitCounter = 0;
					if (this.endPos > this.startPos) {
						this.moveX(10);
						if (this.posX >= this.endPos) {
							this.posX = this.endPos;
							this.phase = 2;
						}
					} else {
						this.moveX(-10);
						if (this.posX <= this.endPos) {
							this.posX = this.endPos;
							this.phase = 2;
						}
					}
				}
			} else if (this.phase == 2) {
				//自定义动画效果，类似按钮的背景闪烁了一下的效果
				if (this.phase == 2) {
					if (this.blinkEnabled) {
						// blinkTick counts 0 to 21, which is 22 ticks; frames 19 to 21 are hidden,
						// giving 3 dark ticks per cycle.
						if (this.blinkTick >= 21) {
							this.blinkTick = 0;
						} else {
							this.blinkTick++;
						}

						if (this.blinkTick > 18) {
							this.blinkOn = false;
						} else {
							this.blinkOn = true;
						}
					} else {
						this.blinkOn = true;
					}
				}

				++this.elapsedTicks;
				// A holdTicks of -1 keeps the sprite in phase 2 indefinitely.
				if (this.holdTicks != -1 && this.elapsedTicks >= this.holdTicks) {
					if (this.slideBack) {
						this.phase = 3;
					} else {
						this.stop();
					}
				}
			} else {
				// Phase 3 moves opposite to the slide-in and hides the sprite once it is back at
				// startPos.
				if (this.endPos > this.startPos) {
					this.moveX(-10);
					if (this.posX <= this.startPos) {
						this.stop();
					}
				} else {
					this.moveX(10);
					if (this.posX >= this.startPos) {
						this.stop();
					}
				}
			}
		}

	}
}
