package com.peldelin.app.embedded.NewsPlugin;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener
{
    final VideoPlayer player;

    ForwardClickListener(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final void onClick(View v)
    {
        int duration = player.mediaPlayer.getDuration();
        player.position = player.mediaPlayer.getCurrentPosition() + 5000;

        if (player.position > (duration - 256))
        {
            player.position = duration - 256;
        }

        player.mediaPlayer.seekTo(player.position);

        if (player.playState == 2)
        {
            player.handler.sendEmptyMessage(7);
        }
    }
}
