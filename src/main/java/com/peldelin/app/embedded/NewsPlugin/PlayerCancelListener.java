/*
 * When its dialog is cancelled, sends message 14, which in PlayerHandler deletes the cached video
 * file and finishes the player.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.content.DialogInterface;

final class PlayerCancelListener implements DialogInterface.OnCancelListener
{
    final VideoPlayer player;

    PlayerCancelListener(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        player.handler.sendEmptyMessage(14);
    }
}
