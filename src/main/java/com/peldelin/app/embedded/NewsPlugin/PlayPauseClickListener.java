/*
 * Toggles playback. Playing (viewState 1) pauses and shows the play icon; paused (viewState 2)
 * starts, shows the pause icon, and sends 12 for the progress tick and 7 for the seek bar.
 */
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
        // Any other viewState makes the click do nothing.
        if (player.viewState == 1)
        {
            player.btnPlay.setImageResource(R.drawable.icon_play);
            player.mp.pause();
            player.viewState = 2;
        }
        else if (player.viewState == 2)
        {
            player.btnPlay.setImageResource(R.drawable.icon_pause);
            player.mp.start();
            player.viewState = 1;
            player.handler.sendEmptyMessage(12);
            player.handler.sendEmptyMessage(7);
        }
    }
}
