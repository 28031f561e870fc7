package com.peldelin.app.embedded.NewsPlugin;

import android.view.View;

final class RewindClickListener implements View.OnClickListener
{
    final VideoPlayer player;

    RewindClickListener(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final void onClick(View v)
    {
        player.position = player.mediaPlayer.getCurrentPosition() - 5000;

        if (player.position < 0)
        {
            player.position = 0;
        }

        player.mediaPlayer.seekTo(player.position);

        if (player.playState == 2)
        {
            player.handler.sendEmptyMessage(7);
        }
    }
}
