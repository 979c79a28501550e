/*
 * A ground enemy with four hits of life. takeHit counts hitsLeft down while it is alive, and the
 * fourth hit calls setState(3). That resets the animation, and update then steps frames every
 * frameDelay ticks until it sets state 0 itself.
 */
package com.ixtalin.game.dinokiller.core;

/**
 * While the state is 1 the frame stays at 1; state 3 enlarges it to 100x100 and plays frames 1-4 at
 * half speed before it hides.
 */
public final class Crawler extends Sprite {
    private int frameDelay;
    private int frameCounter;
    private int hitsLeft;

    public Crawler(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.width = 62;
        this.height = 26;
        this.frameDelay = 3;
        this.frameCounter = 0;
        this.hitsLeft = 4;
        this.setState(1);
    }

    public final void takeHit() {
        // Hits in state 0 or 3 are ignored; starting from 4, four hits reach 0 and start state 3,
        // and a fifth hit changes nothing.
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
        } else if (state == 3) {
            this.frame = 1;
            // Zeroing hitsLeft keeps the count consistent when state 3 is set directly rather than
            // through takeHit.
            this.hitsLeft = 0;
            // frameDelay 6 with the counter reset means frames 1 to 4 and the final hide take 4
            // advances of 6 updates, 24 updates in all.
            this.frameDelay = 6;
            this.frameCounter = 0;
            this.resize(100, 100);
        }

        this.state = state;
    }

    @Override
    public final void update() {
        if (this.state != 0) {
            ++this.frameCounter;
            if (this.frameCounter >= this.frameDelay) {
                this.frameCounter = 0;
                // Every branch here sets frame to 1, so state 1 has only one frame.
                if (this.state == 1) {
                    if (this.frame == 1) {
                        this.frame = 1;
                    } else if (this.frame == 1) {
                        this.frame = 1;
                    } else if (this.frame == 1) {
                        this.frame = 1;
                    }
                } else if (this.state == 3) {
                    if (this.frame == 1) {
                        this.frame = 2;
                    } else if (this.frame == 2) {
                        this.frame = 3;
                    } else if (this.frame == 3) {
                        this.frame = 4;
                    } else if (this.frame == 4) {
                        // Once state is 0 the outer check skips every later update, so the sprite
                        // stays hidden until setState is called again.
                        this.state = 0;
                        this.frame = 0;
                    }
                }
            }
        }
    }
}
