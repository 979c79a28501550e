package com.ixtalin.game.dinokiller.core;

/**
 * A one-shot animation of 5 frames, 3 ticks each. After the fifth frame it becomes invisible.
 */
public final class Bird extends Sprite {
	private int frameLimit;
	private int frameCounter;

	public Bird(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.width = 140;
		this.height = 103;
		this.type = 1;
		this.state = 1;
		this.frameLimit = 3;
		this.frameCounter = 0;
	}

	public final void update() {
		if (this.state != 0) {
			++this.frameCounter;
			if (this.frameCounter >= this.frameLimit) {
				this.frameCounter = 0;
				if (this.type == 1) {
					this.type = 2;
				} else if (this.type == 2) {
					this.type = 3;
				} else if (this.type == 3) {
					this.type = 4;
				} else if (this.type == 4) {
					this.type = 5;
				} else if (this.type == 5) {
					this.type = 0;
					this.state = 0;
				}
			}
		}
	}
}
