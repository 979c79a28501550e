/*
 * A sprite that idles until its counter passes spawnThreshold. From then on each update has a
 * one-in-two chance to place it at a random spot and play a short spark sequence. getFrame reports
 * sparkFrame, and after the sequence the counter restarts from 0.
 */
package com.ixtalin.game.dinokiller.core;

import java.util.Random;

public final class Spawner extends Sprite {
    private int timer;
    private int counter;
    private Random random;
    private boolean spawning;
    private int sparkFrame;
    private int spawnThreshold;

    public Spawner() {
        this.spawnThreshold = 100;
        this.counter = 0;
        this.timer = 0;
        this.spawning = false;
        this.random = new Random();
        this.posX = 0;
        this.posY = 0;
        this.width = 55;
        this.height = 55;
    }

    @Override
    public final int getFrame() {
        return this.sparkFrame;
    }

    @Override
    public final void update() {
        if (!this.spawning) {
            ++this.counter;
            // The first chance comes on the 101st idle update, and each later try succeeds half
            // the time, so the wait averages one extra update.
            if (this.counter > this.spawnThreshold && this.random.nextInt(2) == 0) {
                this.timer = 0;
                this.spawning = true;
                this.sparkFrame = 1;
                // x lands in 100 to 399 and y in 10 to 24.
                this.posX = this.random.nextInt(300) + 100;
                this.posY = this.random.nextInt(15) + 10;
            }
        } else {
            ++this.timer;
            if (this.timer >= 3) {
                this.timer = 0;
                // sparkFrame shows 1, then 0, then 2, each for 3 updates, so a spawn lasts 9
                // updates before it hides.
                if (this.sparkFrame == 1) {
                    this.sparkFrame = 0;
                } else if (this.sparkFrame == 0) {
                    this.sparkFrame = 2;
                } else {
                    this.spawning = false;
                    this.sparkFrame = 0;
                    this.counter = 0;
                }
            }

        }
    }
}
