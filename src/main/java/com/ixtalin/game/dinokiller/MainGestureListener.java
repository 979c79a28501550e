package com.ixtalin.game.dinokiller;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Routes gestures to GameView; scrolls, flings and single taps release its buttons.
 */
final class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MainActivity activity;

	MainGestureListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	/**
	 * Touch-down presses the button under the finger: 3 shows the pause panel and stops music, 4 hides
	 * ads and restarts music.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		int value = activity.gameView.handlePress((int) e.getX(), (int) e.getY());
		if (value == 3) {
			activity.showPanel(2);
			activity.stopMusic();
		} else if (value == 4) {
			activity.hideAds();
			activity.startMusic();
		}
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		activity.gameView.releaseButtons();
		return true;
	}

	/**
	 * A long press there is passed to the game, which starts charging near the fire button.
	 */
	@Override
	public final void onLongPress(MotionEvent e) {
		activity.gameView.handleLongPress((int) e.getX(), (int) e.getY());
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		activity.gameView.releaseButtons();
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		activity.gameView.releaseButtons();
		return true;
	}
}
