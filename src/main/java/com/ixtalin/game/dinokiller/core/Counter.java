package com.ixtalin.game.dinokiller.core;

/**
 * The vertical view offset, never above 0: raise() moves the view up (more negative), lower()
 * moves it back toward 0.
 */
public final class Counter {
	private int count;

	public Counter() {
		super();
		this.count = 0;
	}

	private void add(int count) {
		this.count += count;
		// The value is clamped at 0, so lower() only reduces an existing deficit. For example, -6
		// becomes -3, and -3 becomes 0.
		if (this.count > 0) {
			this.count = 0;
		}
	}

	public final void raise() {
		this.add(-3);
	}

	public final void lower() {
		this.add(3);
	}

	public final void reset() {
		this.count = 0;
	}

	public final int getValue() {
		return this.count;
	}
}
