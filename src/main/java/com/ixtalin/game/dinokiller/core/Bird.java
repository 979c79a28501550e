/*
 * A 140x103 sprite that plays frames 1 to 5 once and then hides itself. Each update call counts
 * ticks, and every third call advances the frame. The step after frame 5 sets frame and state to
 * 0, and after that update does nothing.
 */
package com.ixtalin.game.dinokiller.core;

public final class Bird extends Sprite {
	private int frameLimit;
	private int frameCounter;

	public Bird(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.width = 140;
		this.height = 103;
		this.frame = 1;
		this.state = 1;
		this.frameLimit = 3;
		this.frameCounter = 0;
	}

	public final void update() {
		if (this.state != 0) {
			++this.frameCounter;
			if (this.frameCounter >= this.frameLimit) {
				this.frameCounter = 0;
				if (this.frame == 1) {
					this.frame = 2;
				} else if (this.frame == 2) {
					this.frame = 3;
				} else if (this.frame == 3) {
					this.frame = 4;
				} else if (this.frame == 4) {
					this.frame = 5;
				} else if (this.frame == 5) {
					this.frame = 0;
					this.state = 0;
				}
			}
		}
	}
}
