/*
 * Run on a new thread by playFile. It resets the player, loads the file as a music stream, starts
 * async preparation and sets state 11, which onPrepared later raises to 12.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.AudioManager;

import java.io.FileInputStream;

final class SourcePreparer implements Runnable {
	final String path;
	final MediaPlayerWrapper owner;
	
	SourcePreparer(MediaPlayerWrapper owner, String path) {
		this.owner = owner;
		this.path = path;
	}
	
	@Override
	public final void run() {
		try {
		    owner.player.reset();
		    owner.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    FileInputStream fis = new FileInputStream(path);
		    owner.player.setDataSource(fis.getFD());
		    owner.player.prepareAsync();
		    owner.state = 11;
		} catch (Exception e) {
		}
	}
}
