package com.ixtalin.game.dinokiller.core;

/**
 * Plain holder for counters, all of which start at 0.
 */
public final class Stats {
	public int coins;
	public int deaths;
	public int kills;
	public int combo;
	public int level;
	public int distance;

	public Stats() {
		super();
		this.coins = 0;
		this.distance = 0;
		this.kills = 0;
		this.deaths = 0;
		this.combo = 0;
		this.level = 0;
	}
}
