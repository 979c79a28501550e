package com.ixtalin.game.dinokiller.core;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds live projectiles and drops each one the first time isRunning reports false.
 */
public final class ProjectileManager {
    /**
     * Raw LinkedList, so updateAll casts each element to Projectile.
     */
    private LinkedList projectiles = new LinkedList();

    public final void updateAll() {
        Iterator iterator = this.projectiles.iterator();

        while (iterator.hasNext()) {
            Projectile projectile;
            if ((projectile = (Projectile) iterator.next()).isRunning()) {
                projectile.tick();
            } else {
                // Removing through the iterator avoids ConcurrentModificationException; a
                // projectile that stops during its tick is removed on the next updateAll.
                iterator.remove();
            }
        }
    }

    public final void spawn(int hitCount, int bonusCoins, int tier) {
        this.projectiles.add(new Projectile(this, hitCount, bonusCoins, tier));
    }

    /**
     * Returns the live list itself, so callers see later spawns and removals and any change they
     * make affects updateAll.
     */
    public final LinkedList getProjectiles() {
        return this.projectiles;
    }
}
