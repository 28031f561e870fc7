/*
 * Maps a seek-bar drag to a playback position and performs the seek only when the finger lifts.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.view.MotionEvent;
import android.view.View;

final class SeekBarTouchListener implements View.OnTouchListener
{
    final VideoPlayer player;

    SeekBarTouchListener(VideoPlayer videoPlayer)
    {
	player = videoPlayer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev)
    {
	player.countdown = 100;
	player.seeking = true;
	// Duration is divided before multiplying, so 125000 ms at progress 40 gives 1250 * 40 = 50000.
	player.pos = (player.mp.getDuration()/100) * player.seekBar.getProgress();

	if (ev.getAction() == MotionEvent.ACTION_UP)
        {
	    player.mp.seekTo(player.pos);
	    player.seeking = false;
	    player.countdown = 3;
	}

	return false;
    }
}
