/*
 * Starts the wrapped MediaPlayer on its own thread at full volume, which restores the level that
 * lowerVolume reduces.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class PlaybackStarter implements Runnable {
	final MediaPlayerWrapper owner;

	PlaybackStarter(MediaPlayerWrapper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
	    owner.player.setVolume(1.0f, 1.0f);
	    owner.player.start();
	}
}
