/*
 * Stops playback: marks the player paused (viewState 2) with the play icon, pauses it, and rewinds
 * to the start.
 */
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
        player.btnPlay.setImageResource(R.drawable.icon_play);
        player.viewState = 2;
        player.mp.pause();
        player.mp.seekTo(0);
    }
}
