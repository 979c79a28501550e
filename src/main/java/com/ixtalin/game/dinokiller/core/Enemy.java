/*
 * An enemy that enters at x 579 at the given y and animates through three states. In state 1 it
 * runs a four-frame walk loop whose set is picked by kind. setState(2) and setState(3) reset the
 * animation and resize the box, and state 3 plays six frames before setting state 0. The fast and
 * patrolling flags are only stored here and read back through their getters.
 */
package com.ixtalin.game.dinokiller.core;

public final class Enemy extends Sprite {
    private boolean fast;
    private int frameCounter;
    private int kind;
    private int frameMax;
    private boolean patrolling;

    public Enemy(int y, boolean fast, boolean backward, boolean patrolling) {
        this.frameCounter = 0;
        this.posX = 579;
        this.posY = y;
        this.width = 115;
        this.height = 65;
        this.frameCounter = 0;
        this.frameMax = 3;
        this.fast = fast;
        this.state = 1;
        this.frame = 1;
        // backward picks kind 2 and otherwise kind 1; both begin at frame 1.
        if (backward) {
            this.kind = 2;
            this.frame = 1;
        } else {
            this.kind = 1;
            this.frame = 1;
        }

        this.patrolling = patrolling;
        this.setInset(5, 5, 15, 0);
    }

    public final void setKind(int kind) {
        // Kind changes only in state 1 and only to a new value, restarting the loop; setKind(2) on
        // a kind 1 enemy at frame 3 sets frame 1, while setKind(1) leaves frame 3.
        if (this.state == 1 && this.kind != kind) {
            this.kind = kind;
            this.frame = 1;
        }

    }

    public final boolean isFast() {
        return this.fast;
    }

    public final int getKind() {
        return this.kind;
    }

    public final boolean isPatrolling() {
        return this.patrolling;
    }

    @Override
    public final void setState(int state) {
        // state is set before the size change, unlike in the other sprites; other states keep
        // their frame and counter.
        this.state = state;
        if (state == 2) {
            this.frame = 1;
            this.frameCounter = 0;
            this.resize(75, 80);
        } else if (state == 3) {
            this.frame = 1;
            this.frameCounter = 0;
            this.resize(150, 120);
        }

    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final int getFrame() {
        return this.frame;
    }

    @Override
    public final void update() {
        ++this.frameCounter;
        // This test uses == rather than >=, so frameCounter must stay below frameMax; with
        // frameMax 3 a frame advances on every third update.
        if (this.frameCounter == this.frameMax) {
            this.frameCounter = 0;
            if (this.state == 1) {
                // Kind 1 and any other kind step through the same 1 to 4 loop, and an unexpected
                // frame value restarts at 1.
                if (this.kind == 1) {
                    if (this.frame == 1) {
                        this.frame = 2;
                    } else if (this.frame == 2) {
                        this.frame = 3;
                    } else if (this.frame == 3) {
                        this.frame = 4;
                    } else if (this.frame == 4) {
                        this.frame = 1;
                    } else {
                        this.frame = 1;
                    }
                } else if (this.frame == 1) {
                    this.frame = 2;
                } else if (this.frame == 2) {
                    this.frame = 3;
                } else if (this.frame == 3) {
                    this.frame = 4;
                } else if (this.frame == 4) {
                    this.frame = 1;
                } else {
                    this.frame = 1;
                }
            } else if (this.state == 2) {
                // Every branch in state 2 leaves the frame at 1, so that state shows a single
                // frame.
                if (this.frame == 1) {
                    this.frame = 1;
                } else if (this.frame == 1) {
                    this.frame = 1;
                } else if (this.frame == 1) {
                    this.frame = 1;
                } else {
                    this.frame = 1;
                }
            } else if (this.state == 3) {
                // From frame 1, six advances at 3 updates each reach state 0 with frame 0 after 18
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
                    this.state = 0;
                    this.frame = 0;
                }
            }

        }
    }
}
