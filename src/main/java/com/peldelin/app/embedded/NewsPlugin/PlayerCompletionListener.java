/*
 * When playback ends, rewinds to the start, marks the player paused with the play icon, and sends
 * message 8 so the controls are shown again.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.media.MediaPlayer;

import com.peldelin.app.R;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoPlayer player;

    PlayerCompletionListener(VideoPlayer videoPlayer)
    {
	player = videoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
	player.pos = 0;
	player.viewState = 2;
	player.btnPlay.setImageResource(R.drawable.icon_play);
	mp.seekTo(player.pos);

	player.handler.sendEmptyMessage(8);
    }
}
