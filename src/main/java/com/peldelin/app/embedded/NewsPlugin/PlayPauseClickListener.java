package com.peldelin.app.embedded.NewsPlugin;

import android.view.View;

import com.peldelin.app.R;

final class PlayPauseClickListener implements View.OnClickListener
{
    final VideoPlayer player;

    PlayPauseClickListener(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final void onClick(View v)
    {
        if (player.playState == 1)
        {
            player.playButton.setImageResource(R.drawable.icon_play);
            player.mediaPlayer.pause();
            player.playState = 2;
        }
        else if (player.playState == 2)
        {
            player.playButton.setImageResource(R.drawable.icon_pause);
            player.mediaPlayer.start();
            player.playState = 1;
            player.handler.sendEmptyMessage(12);
            player.handler.sendEmptyMessage(7);
        }
    }
}
