package com.ixtalin.game.dinokiller.core;

/**
 * Begins 140 pixels left of the screen at y 45 and moves to x 0 with a delay of 8.
 */
public final class Projectile extends AnimatedSprite {
    final ProjectileManager manager;
    private int kind;
    private int speed;
    private int damage;

    public Projectile(ProjectileManager manager, int y, int speed, int damage) {
        super();
        this.manager = manager;
        this.posX = -140;
        this.posY = 45;
        // The y argument is stored as kind; reset returns it.
        this.kind = y;
        this.speed = speed;
        this.damage = damage;
        this.setDelay(8);
        super.start(-140, 0, 22, true);
    }

    public final int reset() {
        return this.kind;
    }

    public final int restart() {
        return this.damage;
    }

    public final int getSpeed() {
        return this.speed;
    }
}
