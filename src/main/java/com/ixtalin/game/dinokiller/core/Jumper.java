package com.ixtalin.game.dinokiller.core;

/**
 * Cycles run frames 1-4 while state is 1; once hitsLeft runs out it switches to state 3 and
 * plays frames 5-7 once before hiding itself.
 */
public final class Jumper extends Sprite {
    private int frameDelay;
    private int frameCounter;
    private int hitsLeft;

    public Jumper(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.width = 60;
        this.height = 150;
        this.frameDelay = 3;
        this.frameCounter = 0;
        this.hitsLeft = 4;
        this.setState(1);
    }

    /**
     * Each call while alive takes one off hitsLeft; the fourth call starts the state 3 sequence,
     * and calls in state 0 or 3 are ignored.
     */
    public final void takeHit() {
        if (this.state != 0 && this.state != 3) {
            --this.hitsLeft;
            if (this.hitsLeft <= 0) {
                this.setState(3);
            }

        }
    }

    @Override
    public final void setState(int state) {
        if (state == 1) {
            this.frame = 1;
            this.resize(60, 150);
        } else if (state == 3) {
            // Zeroing hitsLeft keeps later calls from counting down again after the switch.
            this.hitsLeft = 0;
            this.frame = 5;
            this.width = 60;
            this.height = 150;
            this.resize(60, 150);
        }

        this.state = state;
    }

    @Override
    public final void update() {
        // Frames advance every third update because frameDelay is 3.
        if (this.state != 0) {
            ++this.frameCounter;
            if (this.frameCounter >= this.frameDelay) {
                this.frameCounter = 0;
                if (this.state == 1) {
                    if (this.frame == 1) {
                        this.frame = 2;
                    } else if (this.frame == 2) {
                        this.frame = 3;
                    } else if (this.frame == 3) {
                        this.frame = 4;
                    } else {
                        this.frame = 1;
                    }
                } else if (this.state == 3) {
                    if (this.frame == 5) {
                        this.frame = 6;
                    } else if (this.frame == 6) {
                        this.frame = 7;
                    } else if (this.frame == 7) {
                        // After frame 7 the sprite goes to state 0, and update does nothing from
                        // then on.
                        this.state = 0;
                        this.frame = 0;
                    }
                }
            }

        }
    }
}
