package com.peldelin.app.embedded.NewsPlugin;

import android.view.View;

import com.peldelin.app.R;

final class StopClickListener implements View.OnClickListener
{
    final VideoPlayer player;

    StopClickListener(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final void onClick(View v)
    {
        player.playButton.setImageResource(R.drawable.icon_play);
        player.playState = 2;
        player.mediaPlayer.pause();
        player.mediaPlayer.seekTo(0);
    }
}
