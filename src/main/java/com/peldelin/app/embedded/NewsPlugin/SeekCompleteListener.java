/*
 * After every seek, starts playback, muting it first when paused. RestoreVolumeRunnable restores
 * the volume and pauses again 256 ms later, and message 13 resets the control countdown.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
    final VideoPlayer player;

    SeekCompleteListener(VideoPlayer videoPlayer)
    {
	player = videoPlayer;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp)
    {
	// While an earlier seek's mute waits for its restore, the volume saved before it is kept.
	if (!player.muted)
	    player.counter = player.audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

	if (player.viewState == 2)
        {
	    // Muting while paused keeps the short burst of playback silent.
	    player.audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	    player.muted = true;
	}
	
	mp.start();
	Handler handler = new Handler();
	handler.postDelayed(new RestoreVolumeRunnable(this), 256);

	if (player.seekBar.getVisibility() == View.INVISIBLE)
        {
	    player.seekBar.setVisibility(View.VISIBLE);
	}
	
	player.handler.sendEmptyMessage(13);
    }
}
