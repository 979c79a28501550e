/*
 * A 569x200 sprite that start parks at x -569 just off the left edge. Each advance then moves it
 * 11 px right until it reaches x 569 and stops running.
 */
package com.ixtalin.game.dinokiller.core;

public final class Helicopter extends Sprite {
    private int ticks;
    private boolean running;
    private int fireFrame;
    private int frameLimit;

    public Helicopter() {
        this.ticks = 0;
        this.running = false;
        this.frameLimit = 4;
        this.fireFrame = 1;
        this.posX = -569;
        this.posY = 30;
        this.width = 569;
        this.height = 200;
    }

    public final void start() {
        this.running = true;
        this.posX = -569;
        this.fireFrame = 1;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void advance() {
        if (this.running) {
            this.moveX(11);
            // From -569 it takes 104 calls to pass 569, since 1138 / 11 rounds up to 104, ending
            // at x 575.
            if (this.posX >= 569) {
                this.running = false;
            }
        }

    }

    @Override
    public final int getFrame() {
        // Each call bumps ticks, but the returned fireFrame is only ever set to 1.
        ++this.ticks;
        return this.fireFrame;
    }
}
