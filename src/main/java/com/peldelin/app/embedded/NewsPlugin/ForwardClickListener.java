/*
 * Skips playback forward five seconds, never past 256 ms before the end.
 */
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
        int duration = player.mp.getDuration();
        player.pos = player.mp.getCurrentPosition() + 5000;

        // Example: duration 60000 and position 57000 give 62000, which is clamped to 59744.
        if (player.pos > (duration - 256))
        {
            player.pos = duration - 256;
        }

        player.mp.seekTo(player.pos);

        // While paused, message 7 asks the handler to update the seek bar.
        if (player.viewState == 2)
        {
            player.handler.sendEmptyMessage(7);
        }
    }
}
