/*
 * Dialog cancel callback that only posts message 14 to the video player's handler and leaves the
 * reaction to it.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
    VideoCancelListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onCancel(DialogInterface dialog) {
        this.videoPlayer.handler.sendEmptyMessage(14);
    }

    final VideoPlayer videoPlayer;
}
