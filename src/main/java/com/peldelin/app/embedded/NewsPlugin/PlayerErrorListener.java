/*
 * A failing stream (loadingState 2) is marked stopped and handed to prefetch; any other media
 * error goes to the invalid-link path through message 0.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
    final VideoPlayer player;

    PlayerErrorListener(VideoPlayer videoPlayer)
    {    	
	player = videoPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
	if (player.loadingState == 2)
        {
	    VideoPlayer.setLoadingStopped(player);
	    VideoPlayer.prefetch(player);
	}
	else
        {
	    player.handler.sendEmptyMessage(0);
	}

	// Returning true keeps MediaPlayer from also calling the completion listener.
	return true;
    }
}
