package com.ixtalin.game.dinokiller.core;

/**
 * Holds a value that never goes above 0; penalties accumulate as negative numbers.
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
