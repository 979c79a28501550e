/*
 * An animated sprite that stores the hit count, bonus coins and tier it was spawned with and
 * starts its animation in the constructor with start(-140, 0, 22, true). ProjectileManager creates
 * it through spawn and drops it from its list once isRunning turns false.
 */
package com.ixtalin.game.dinokiller.core;

public final class Projectile extends AnimatedSprite {
    final ProjectileManager manager;
    private int hitCount;
    private int bonusCoins;
    private int tier;

    public Projectile(ProjectileManager manager, int hitCount, int bonusCoins, int tier) {
        super();
        this.manager = manager;
        this.posX = -140;
        this.posY = 45;
        this.hitCount = hitCount;
        this.bonusCoins = bonusCoins;
        this.tier = tier;
        this.setDelay(8);
        super.start(-140, 0, 22, true);
    }

    public final int getHitCount() {
        return this.hitCount;
    }

    public final int getTier() {
        return this.tier;
    }

    public final int getBonusCoins() {
        return this.bonusCoins;
    }
}
