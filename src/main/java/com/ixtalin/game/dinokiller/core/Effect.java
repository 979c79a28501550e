/*
 * A two-phase animated effect. In state 1 it loops frames 1 to 4 every animMax updates.
 * setState(2) shifts it right, enlarges it and plays frames 1 to 6 once before setting animState
 * to 0. Its own animState and animFrame drive getState and getFrame instead of the inherited
 * fields.
 */
package com.ixtalin.game.dinokiller.core;

public final class Effect extends Sprite {
    public int animMax;
    public int animState;
    public int animFrame;
    public int animCounter;
    private boolean diving;

    public Effect(int x, int y, boolean diving) {
        // animState is 0 in every fresh object, so this block always runs.
        if (this.animState == 0) {
            this.posX = x;
            this.posY = y;
            this.width = 120;
            this.height = 50;
            this.animState = 1;
            this.animFrame = 1;
            this.animCounter = 0;
            this.animMax = 3;
            this.setInset(5, 0, 10, 5);
            this.diving = diving;
        }

    }

    public final boolean isDiving() {
        return this.diving;
    }

    @Override
    public final void setState(int state) {
        this.animState = state;
        if (state == 1) {
            this.animFrame = 1;
            this.animCounter = 0;
            this.animMax = 3;
        } else if (state == 2) {
            this.animFrame = 1;
            this.animCounter = 0;
            this.animMax = 3;
            // The 10 px shift is applied before the resize from 120x50 to 150x120.
            this.posX += 10;
            this.resize(150, 120);
        }

    }

    @Override
    public final int getState() {
        // Reports the animation state, not the inherited state field.
        return this.animState;
    }

    @Override
    public final int getFrame() {
        return this.animFrame;
    }

    @Override
    public final void update() {
        ++this.animCounter;
        // With animMax 3 a frame changes every third update, so state 1 cycles all four frames in
        // 12 updates.
        if (this.animCounter >= this.animMax) {
            this.animCounter = 0;
            if (this.animState == 1) {
                if (this.animFrame == 1) {
                    this.animFrame = 2;
                } else if (this.animFrame == 2) {
                    this.animFrame = 3;
                } else if (this.animFrame == 3) {
                    this.animFrame = 4;
                } else if (this.animFrame == 4) {
                    this.animFrame = 1;
                }
            } else if (this.animState == 2) {
                if (this.animFrame == 1) {
                    this.animFrame = 2;
                } else if (this.animFrame == 2) {
                    this.animFrame = 3;
                } else if (this.animFrame == 3) {
                    this.animFrame = 4;
                } else if (this.animFrame == 4) {
                    this.animFrame = 5;
                } else if (this.animFrame == 5) {
                    this.animFrame = 6;
                } else if (this.animFrame == 6) {
                    // From frame 1, six advances of 3 updates each end state 2 after 18 updates;
                    // afterwards update only keeps counting, because neither branch matches state
                    // 0.
                    this.animState = 0;
                    this.animFrame = 0;
                }
            }

        }
    }
}
