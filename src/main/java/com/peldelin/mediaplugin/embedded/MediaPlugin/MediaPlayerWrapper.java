/*
 * Wraps one MediaPlayer and tracks it in an int state that the callbacks and helper runnables
 * update: 11 once SourcePreparer starts async preparation, 12 when prepared, 13 when started, 14
 * after release, 15 on completion and 16 on error. playFile prepares a file on a new thread, and
 * startWhenReady must follow; it acts only in state 12. Errors are reported to the owner's handler
 * as message 16, and the near end of a chunk as message 15.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.MediaPlayer;
import android.os.Handler;

public final class MediaPlayerWrapper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
	int state = -1;
	private Handler handler = null;
	MediaPlayer player = null;

	final String tag = getClass().getName();
	
	public MediaPlayerWrapper(Handler handler) {
		this.handler = handler;
		player = new MediaPlayer();
		
	    player.setOnBufferingUpdateListener(this);
	    player.setOnCompletionListener(this);
	    player.setOnErrorListener(this);
	    player.setOnInfoListener(this);
	    player.setOnPreparedListener(this);
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	    state = 15;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		state = 16;
		handler.sendEmptyMessage(16);
	    // Returning true marks the error as handled, so MediaPlayer does not also call
	    // onCompletion.
	    return true;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
	    return false;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
	    state = 12;
	}

	public final int getState() {
		return state;
	}
	
	public final synchronized void playFile(String filePath) {
		SourcePreparer sp = new SourcePreparer(this, filePath);
		new Thread(sp).start();
	}
	
	public final void startWhenReady() {
	    if (state == 12) {
	    	state = 13;
	    	// notify the owner shortly before this chunk finishes playing
		    handler.sendEmptyMessageDelayed(15, (player.getDuration() - 16));
		    PlaybackStarter starter = new PlaybackStarter(this);
		    new Thread(starter).start();
	    }
	}
	
	public final void release() {
	    player.release();
	    state = 14;
	}
	public final void pause() {
	    player.pause();	
	}
	
	public final void resume() {
	    player.start();
	}
	
	public final void lowerVolume() {
	    player.setVolume(0.7f, 0.7f);
	}
}
