/*
 * A cloud sprite parked at x 569 whose showMilestone stores a number for later reading and starts
 * the sprite's motion from 569 to 569 minus its width, 419 for the default 150.
 */
package com.ixtalin.game.dinokiller.core;

public final class Cloud extends AnimatedSprite {
    private int milestone;

    public Cloud() {
        this.posX = 569;
        this.posY = 100;
        this.width = 150;
        this.height = 80;
        this.delay = 10;
    }

    public final void showMilestone(int milestone) {
        this.milestone = milestone;
        super.start(569, 569 - this.width, 22, true);
    }

    public final int getMilestone() {
        return this.milestone;
    }
}
