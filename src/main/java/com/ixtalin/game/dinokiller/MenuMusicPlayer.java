/*
 * Wraps one MediaPlayer for the menu track, created on demand and gated by the enabled flag. When
 * enabled, startPlayback releases any current player and creates a new one. resumePlayback
 * continues an existing paused player and falls back to startPlayback only when none exists.
 * releasePlayer stops, releases and nulls the player.
 */
package com.ixtalin.game.dinokiller;

import android.media.MediaPlayer;

final class MenuMusicPlayer {
	boolean enabled;
	final MenuActivity activity;
	MediaPlayer mediaPlayer;

	public MenuMusicPlayer(MenuActivity activity) {
		this.activity = activity;
		this.mediaPlayer = null;
	}

	// Pauses the music if it is playing.
	static void pausePlayback(MenuMusicPlayer player) {
		if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
			player.mediaPlayer.pause();
		}
	}

	final void releasePlayer() {
		if(this.mediaPlayer!=null) {
			if(this.mediaPlayer.isPlaying())
				mediaPlayer.stop();
			
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// Continues a paused player, or creates a new one if none exists.
	static void resumePlayback(MenuMusicPlayer player) {
		if (player.mediaPlayer != null) {
			if (player.enabled && !player.mediaPlayer.isPlaying()) {
				player.mediaPlayer.start();
			}
		} else if (player.enabled) {
			player.startPlayback();
		}
	}

	public final void startPlayback() {
		if(enabled) {
			releasePlayer();
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(this.activity.getBaseContext(),
						R.raw.m_menu);
				// MediaPlayer.create returns null when the track cannot be prepared, and playback
				// is then skipped.
				if (mediaPlayer == null)
					return;
			}
			mediaPlayer.start();
		}
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
