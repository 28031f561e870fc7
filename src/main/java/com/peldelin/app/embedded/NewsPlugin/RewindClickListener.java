/*
 * Jumps playback back five seconds, never before the start, and refreshes the seek bar through
 * message 7 when paused.
 */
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
        player.pos = player.mp.getCurrentPosition() - 5000;

        // Example: position 3000 gives -2000, which is clamped to 0.
        if (player.pos < 0)
        {
            player.pos = 0;
        }

        player.mp.seekTo(player.pos);

        if (player.viewState == 2)
        {
            player.handler.sendEmptyMessage(7);
        }
    }
}
