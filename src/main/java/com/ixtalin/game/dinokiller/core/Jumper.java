package com.ixtalin.game.dinokiller.core;

/**
 * Cycles run frames 1-4 while visible is 1; once the timer runs out it switches to state 3 and
 * plays frames 5-7 once before hiding itself.
 */
public final class Jumper extends Sprite {
    private int frameDelay;
    private int frameCounter;
    private int timer;

    public Jumper(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.width = 60;
        this.height = 150;
        this.frameDelay = 3;
        this.frameCounter = 0;
        this.timer = 4;
        this.setState(1);
    }

    /**
     * Each call while alive takes one off the timer; the fourth call starts the state 3 sequence,
     * and calls in state 0 or 3 are ignored.
     */
    public final void getLeft() {
        if (this.visible != 0 && this.visible != 3) {
            --this.timer;
            if (this.timer <= 0) {
                this.setState(3);
            }

        }
    }

    @Override
    public final void setState(int state) {
        if (state == 1) {
            this.type = 1;
            this.resize(60, 150);
        } else if (state == 3) {
            // Zeroing the timer keeps later calls from counting down again after the switch.
            this.timer = 0;
            this.type = 5;
            this.width = 60;
            this.height = 150;
            this.resize(60, 150);
        }

        this.visible = state;
    }

    @Override
    public final void update() {
        // Frames advance every third update because frameDelay is 3.
        if (this.visible != 0) {
            ++this.frameCounter;
            if (this.frameCounter >= this.frameDelay) {
                this.frameCounter = 0;
                if (this.visible == 1) {
                    if (this.type == 1) {
                        this.type = 2;
                    } else if (this.type == 2) {
                        this.type = 3;
                    } else if (this.type == 3) {
                        this.type = 4;
                    } else {
                        this.type = 1;
                    }
                } else if (this.visible == 3) {
                    if (this.type == 5) {
                        this.type = 6;
                    } else if (this.type == 6) {
                        this.type = 7;
                    } else if (this.type == 7) {
                        // After frame 7 the sprite goes to state 0, and update does nothing from
                        // then on.
                        this.visible = 0;
                        this.type = 0;
                    }
                }
            }

        }
    }
}
