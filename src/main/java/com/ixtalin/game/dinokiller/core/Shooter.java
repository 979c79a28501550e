/*
 * For any kind but 1, advance moves the sprite left by stepX each call and recomputes its vertical
 * step so the path ends on the target point. State 1 loops frames 1 to 3 every five updates.
 * setState(2) enlarges it to 140x140 and plays frames 1 to 9 at one per two updates before falling
 * to state 0.
 */
package com.ixtalin.game.dinokiller.core;

/**
 * A coin pickup that, unless kind is 1, moves left by stepX each advance and steers vertically toward a
 * target point.
 */
public final class Shooter extends Sprite {
    private int variant;
    private boolean floating;
    private boolean floatHigh;
    private int kind;
    private int frameCounter;
    private int frameMax;
    private int stepX;
    private int stepY;

    public Shooter(int variant, int x, int y, int kind, boolean floatHigh, int targetX, int targetY, int speed) {
        this.posX = x;
        this.posY = y;
        this.variant = variant;
        this.width = 37;
        this.height = 40;
        this.kind = kind;
        this.floating = true;
        this.floatHigh = floatHigh;
        // Kind 1 keeps stepX and stepY at 0, so advance leaves it in place.
        if (this.kind != 1) {
            // A speed of 0 falls back to 12 px, so stepX is never 0 and the zero check in
            // computeStep always passes here.
            this.stepX = speed == 0 ? 12 : speed;
            this.computeStep(targetX, targetY);
        }

        this.frameCounter = 0;
        this.frameMax = 5;
        this.setState(1);
    }

    // Recomputes the vertical step so the coin heads toward the target.
    private void computeStep(int targetX, int targetY) {
        if (this.kind != 1 && this.stepX != 0) {
            int steps;
            // steps is the number of stepX moves left to targetX, truncated toward zero; x 400 to
            // target 100 at 12 gives 25, and y 200 to target 50 then gives stepY 6.
            if ((steps = (int) (1.0F * (this.posX - targetX) / this.stepX)) != 0) {
                // When under one step remains, steps is 0 and the previous stepY is kept;
                // recomputing every advance lets integer rounding shrink as the target nears.
                this.stepY = (this.posY - targetY) / steps;
            }

        }
    }

    public final int getVariant() {
        return this.variant;
    }

    public final void advance(int targetX, int targetY) {
        this.computeStep(targetX, targetY);
        this.posX -= this.stepX;
        // stepY takes the sign of posY - targetY, so a target below the coin makes stepY negative
        // and moves it down.
        this.posY -= this.stepY;
    }

    public final void stopFloating() {
        this.floating = false;
    }

    public final boolean isFloating() {
        return this.floating;
    }

    public final boolean floatsHigh() {
        return this.floatHigh;
    }

    @Override
    public final void setState(int state) {
        if (state == 1) {
            this.frame = 1;
        } else if (state == 2) {
            this.frame = 1;
            // frameCounter is not reset here, so a count already at 2 or more advances the frame
            // on the very next update.
            this.frameMax = 2;
            this.resize(140, 140);
        } else if (state == 0) {
            this.frame = 0;
            // Going to state 0 also clears floating, so isFloating reports false from then on.
            this.floating = false;
        }

        this.state = state;
    }

    @Override
    public final void update() {
        if (this.state != 0) {
            ++this.frameCounter;
            // The >= test lets a counter left above the smaller frameMax after setState(2) still
            // trigger instead of climbing forever.
            if (this.frameCounter >= this.frameMax) {
                this.frameCounter = 0;
                if (this.state == 1) {
                    if (this.frame == 1) {
                        this.frame = 2;
                    } else if (this.frame == 2) {
                        this.frame = 3;
                    } else if (this.frame == 3) {
                        this.frame = 1;
                    }
                } else if (this.state == 2) {
                    // From frame 1, nine advances at 2 updates each reach state 0 after 18
                    // updates.
                    if (this.frame == 1) {
                        this.frame = 2;
                    } else if (this.frame == 2) {
                        this.frame = 3;
                    } else if (this.frame == 3) {
                        this.frame = 4;
                    } else if (this.frame == 4) {
                        this.frame = 5;
                    } else if (this.frame == 5) {
                        this.frame = 6;
                    } else if (this.frame == 6) {
                        this.frame = 7;
                    } else if (this.frame == 7) {
                        this.frame = 8;
                    } else if (this.frame == 8) {
                        this.frame = 9;
                    } else if (this.frame == 9) {
                        this.state = 0;
                        this.frame = 0;
                    }
                }
            }
        }
    }

    public final int getKind() {
        return this.kind;
    }
}
