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
	player.position = 0;
	player.playState = 2;
	player.playButton.setImageResource(R.drawable.icon_play);
	mp.seekTo(player.position);

	player.handler.sendEmptyMessage(8);
    }
}
