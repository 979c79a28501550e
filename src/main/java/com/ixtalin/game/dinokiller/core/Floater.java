/*
 * An animated sprite that starts 175x35 at x 0 and the given y with blinking off. While running
 * and in phase 2, it changes width by 5 and height by 1 every second tick, reversing between a
 * high and a low limit.
 */
package com.ixtalin.game.dinokiller.core;

public final class Floater extends AnimatedSprite {
    private boolean growing;
    private int tickCount;

    public Floater(int baseY) {
        super(0, baseY, 175, 35);
        this.growing = true;
        this.tickCount = 0;
        this.stopBlinking();
    }

    @Override
    public final void tick() {
        if (this.isRunning()) {
            super.tick();
            if (this.phase == 2) {
                ++this.tickCount;
                if (this.tickCount == 2) {
                    this.tickCount = 0;
                    if (this.growing) {
                        // Each limit is tested before the step, so the size overshoots: growth
                        // ends 210 to 215 and shrinking ends 175 to 170, giving widths 170 to 215
                        // and heights 34 to 43.
                        if (this.width >= 210) {
                            this.growing = false;
                        }

                        this.setWidth(this.width + 5);
                        this.setHeight(this.height + 1);
                    } else {
                        if (this.width <= 175) {
                            this.growing = true;
                        }

                        this.setWidth(this.width - 5);
                        this.setHeight(this.height - 1);
                    }

                }
            }
        }
    }
}
