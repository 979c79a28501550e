package com.ixtalin.game.dinokiller.core;

/**
 * A platform segment: position, segment type, roadblock state and a roadblock hit box that is
 * offset from the position.
 */
public final class Character {
    private int y;
    private int stateTimer;
    private int x;
    private int height;
    private int velocityY;
    private int gravity;
    private int jumpVelocity;
    private int groupId;
    private int hitWidth;
    private int hitHeight;
    private int hitOffsetX;
    private int hitOffsetY;
    private int width;
    private int segmentType;
    private int standWidth;
    private int standHeight;
    private int state;

    public Character(int groupId, int x, int y, int width, int height, int segmentType, int gravity, int state, int hitOffsetX) {
        this.groupId = groupId;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.segmentType = segmentType;
        this.velocityY = 0;
        this.standWidth = 57;
        this.standHeight = 140;
        this.gravity = gravity;
        // With the stand height of 140 this gives -136.
        this.jumpVelocity = -(this.standHeight - 4);
        this.state = state;
        this.hitWidth = 50;
        this.hitHeight = 60;
        // Only a nonzero starting state uses the given horizontal offset; the box is lifted by
        // hitHeight - 2, which is 58, so it sits above the y + 25 line.
        if (this.state != 0) {
            this.hitOffsetX = hitOffsetX;
            this.hitOffsetY = -(this.hitHeight - 2);
        } else {
            this.hitOffsetX = 0;
            this.hitOffsetY = 0;
        }

    }

    public final int getX() {
        return this.x;
    }

    public final void moveX(int dx) {
        this.x += dx;
    }

    public final int getRight() {
        return this.x + this.width;
    }

    public final void moveY(int dy) {
        this.y += dy;
    }

    public final int getY() {
        return this.y;
    }

    public final int getHeadY() {
        return this.y + 20;
    }

    public final int getFootY() {
        return this.y + 55;
    }

    public final int getMidY() {
        return this.y + 25;
    }

    public final int getSegmentType() {
        return this.segmentType;
    }

    // States 2 and 3 each last 10 ticks, then the roadblock is gone (state 0).
    public final int advanceState() {
        // States 0 and 1 are left as they are, so a roadblock in state 1 stands until
        // knockDownRoadblock is called.
        if (this.state == 2 || this.state == 3) {
            ++this.stateTimer;
            if (this.stateTimer >= 10) {
                this.stateTimer = 0;
                if (this.state == 2) {
                    this.state = 3;
                } else {
                    this.state = 0;
                }
            }
        }

        return this.state;
    }

    public final void knockDownRoadblock() {
        // Only a standing roadblock (state 1) can be knocked down, not one already falling in states
        // 2 or 3, nor a segment without one (state 0).
        if (this.hasRoadblock()) {
            this.stateTimer = 0;
            this.state = 2;
        }

    }

    public final boolean hasRoadblock() {
        return this.state > 0 && this.state <= 1;
    }

    public final int getHitX() {
        return this.x + this.hitOffsetX;
    }

    public final int getHitRight() {
        return this.getHitX() + this.hitWidth;
    }

    public final int getHitY() {
        // For example, with y = 100 and the lift of -58 the box spans 67 to 127.
        return this.y + 25 + this.hitOffsetY;
    }

    public final int getHitBottom() {
        return this.getHitY() + this.hitHeight;
    }

    public final int getGroupId() {
        return this.groupId;
    }
}
