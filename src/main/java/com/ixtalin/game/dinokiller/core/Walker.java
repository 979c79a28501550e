package com.ixtalin.game.dinokiller.core;

/**
 * Always starts visible with frame 1. The tick count from getLeft is separate from the frame ticks
 * that update uses.
 */
public final class Walker extends Sprite {
    private int ticks;
    private int frameTicks;

    public Walker(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        this.visible = 1;
        this.type = 1;
        this.frameTicks = 0;
        this.ticks = 0;
    }

    public final void getLeft() {
        ++this.ticks;
    }

    public final int getRight() {
        return this.ticks;
    }

    @Override
    public final void setState(int state) {
        // Any other state changes only visible and leaves the frame as it is.
        if (state == 0) {
            this.type = 0;
        } else if (state == 1) {
            this.type = 1;
        }

        this.visible = state;
    }

    @Override
    public final void update() {
        if (this.visible != 0) {
            ++this.frameTicks;
            // Frames 1-4 loop every third update, and any other value starts again at 1.
            if (this.frameTicks >= 3) {
                this.frameTicks = 0;
                if (this.type == 1) {
                    this.type = 2;
                } else if (this.type == 2) {
                    this.type = 3;
                } else if (this.type == 3) {
                    this.type = 4;
                } else {
                    this.type = 1;
                }
            }
        }
    }
}
