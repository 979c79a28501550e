/*
 * A pickup slot that place fills with a kind and position and clear empties. Kind 8 gets a 100x65
 * box and every other kind 30x30.
 */
package com.ixtalin.game.dinokiller.core;

public final class Coin extends Sprite {
    private int spawnCount;
    public int kind;
    public int spawnCooldown;

    public Coin() {
        // Placing kind 0 here leaves spawnCount at 0, so a new coin starts empty.
        this.place(0, 0, 0);
    }

    public final void clear() {
        // Clears the kind and refills the spawn cooldown without changing the spawn count.
        this.kind = 0;
        this.spawnCooldown = 200;
    }

    public final void place(int kind, int x, int y) {
        this.kind = kind;
        this.spawnCooldown = 200;
        this.posX = x;
        this.posY = y;
        if (this.kind == 8) {
            this.width = 100;
            this.height = 65;
        } else {
            this.width = 30;
            this.height = 30;
        }

        // Only non-zero kinds are counted, so spawnCount tallies real placements over the object's
        // life and clear never lowers it.
        if (kind != 0) {
            ++this.spawnCount;
        }

    }

    public final int getSpawnCount() {
        return this.spawnCount;
    }
}
