package com.ixtalin.game.dinokiller.core;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds the dart and fireball lists, plus a timed sword sweep region that starts at 40x90 and widens to 90 on its
 * second step.
 */
public final class Level {
	private LinkedList darts;
	private LinkedList fireballs = new LinkedList();
	private int startX;
	private int startY;
	private int width;
	private int height;
	private int dartMode = 0;
	public int ammo;
	private int active = 0;
	private int tick;
	private int phase = 0;

	public Level() {
		super();
		this.darts = new LinkedList();
	}

	public final void moveFireballs() {
		Iterator iterator = this.fireballs.iterator();

		while (iterator.hasNext()) {
			((Walker) iterator.next()).moveX(7);
		}
	}

	/**
	 * This is refused while dartMode is nonzero. dartMode is set only through setDartMode.
	 */
	public final boolean startSweep(int x, int y) {
		boolean ret = true;
		if (this.dartMode == 0) {
			this.active = 1;
			this.phase = 1;
			this.tick = 0;
			this.startX = x;
			this.startY = y;
			this.width = 40;
			this.height = 90;
		} else {
			ret = false;
		}
		return ret;
	}

	public final boolean throwDart(int x, int y, boolean free) {
		boolean ret = false;
		// Unless free is set, each dart uses one ammo. When ammo is used up it stays at 0 and
		// no dart is added.
		if (!free && --this.ammo < 0) {
			this.ammo = 0;
		} else {
			this.darts.add(new Walker(x, y, 21, 21));
			ret = true;
		}
		return ret;
	}

	public final LinkedList getFireballs() {
		return this.fireballs;
	}

	public final boolean spawnFireball(int x, int y) {
		this.fireballs.add(new Walker(x, y, 60, 60));
		return true;
	}

	public final void moveDarts() {
		Iterator iterator = this.darts.iterator();
		while (iterator.hasNext()) {
			((Walker) iterator.next()).moveX(7);
		}
	}

	/**
	 * A mode of 0 clears ammo and ends the region. Any other mode adds to the ammo that is already
	 * there.
	 */
	public final void setDartMode(int mode, int ammo) {
		this.dartMode = mode;
		if (this.dartMode == 0) {
			this.phase = 0;
			this.active = 0;
			this.ammo = 0;
		} else {
			this.ammo += ammo;
		}
	}

	public final LinkedList getDarts() {
		return this.darts;
	}

	public final int getActive() {
		return this.active;
	}

	public final int getPhase() {
		return this.phase;
	}

	/**
	 * Every 2 calls the region advances one phase: 1 goes to 2, then 2 goes to inactive. The
	 * region therefore lasts about 4 steps.
	 */
	public final void tickStep() {
		if (this.active != 0) {
			++this.tick;
			if (this.tick >= 2) {
				this.tick = 0;
				if (this.phase == 1) {
					this.phase = 2;
					this.width = 90;
				} else if (this.phase == 2) {
					this.phase = 0;
					this.active = 0;
				}
			}
		}

		// Only visible items are updated, and hidden ones stay in the lists.
		Iterator iterator = this.darts.iterator();
		while (iterator.hasNext()) {
			Walker dart = (Walker)iterator.next();
			if (dart.getState() != 0) {
				dart.update();
			}
		}

		iterator = this.fireballs.iterator();
		while (iterator.hasNext()) {
			Walker fireball = (Walker)iterator.next();
			if (fireball.getState() != 0) {
				fireball.update();
			}
		}
	}

	public final int getDartMode() {
		return this.dartMode;
	}

	public final int getStartX() {
		return this.startX;
	}

	public final int getStartY() {
		return this.startY;
	}

	public final int getRightEdge() {	//返回区域的右边
		return this.startX + this.width;
	}

	public final int getBottomEdge() {	//返回区域的下边
		return this.startY + this.height;
	}
}
