package com.ixtalin.game.dinokiller.core;

/**
 * Always starts visible with frame 1. The hit count from addHit is separate from the frame ticks
 * that update uses.
 */
public final class Walker extends Sprite {
    private int hitCount;
    private int frameTicks;

    public Walker(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        this.state = 1;
        this.frame = 1;
        this.frameTicks = 0;
        this.hitCount = 0;
    }

    public final void addHit() {
        ++this.hitCount;
    }

    public final int getHitCount() {
        return this.hitCount;
    }

    @Override
    public final void setState(int state) {
        // Any other state changes only the state and leaves the frame as it is.
        if (state == 0) {
            this.frame = 0;
        } else if (state == 1) {
            this.frame = 1;
        }

        this.state = state;
    }

    @Override
    public final void update() {
        if (this.state != 0) {
            ++this.frameTicks;
            // Frames 1-4 loop every third update, and any other value starts again at 1.
            if (this.frameTicks >= 3) {
                this.frameTicks = 0;
                if (this.frame == 1) {
                    this.frame = 2;
                } else if (this.frame == 2) {
                    this.frame = 3;
                } else if (this.frame == 3) {
                    this.frame = 4;
                } else {
                    this.frame = 1;
                }
            }
        }
    }
}
