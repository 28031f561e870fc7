/*
 * Runnable that sends message 6 to the player's handler, the same code DownloadThread sends when a
 * download fails.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class ErrorRunnable implements Runnable
{
    final VideoPlayer player;

    ErrorRunnable(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final void run()
    {
        player.handler.sendEmptyMessage(6);
    }
}
