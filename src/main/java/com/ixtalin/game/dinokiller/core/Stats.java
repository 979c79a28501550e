/*
 * Plain public counters, all starting at 0, with no methods; callers read and change the fields
 * directly.
 */
package com.ixtalin.game.dinokiller.core;

public final class Stats {
	public int sweepKills;
	public int deaths;
	public int kills;
	public int combo;
	public int rideKills;
	public int dragonFireKills;

	public Stats() {
		super();
		this.sweepKills = 0;
		this.dragonFireKills = 0;
		this.kills = 0;
		this.deaths = 0;
		this.combo = 0;
		this.rideKills = 0;
	}
}
