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
	player.controlMode = 100;
	player.seeking = true;
	player.position = (player.mediaPlayer.getDuration()/100) * player.seekBar.getProgress();

	if (ev.getAction() == MotionEvent.ACTION_UP)
        {
	    player.mediaPlayer.seekTo(player.position);
	    player.seeking = false;
	    player.controlMode = 3;
	}

	return false;
    }
}
