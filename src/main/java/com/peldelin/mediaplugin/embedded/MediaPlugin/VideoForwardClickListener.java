/*
 * Moves the video forward five seconds, stopping 256 ms before the end, and posts 7 when playState
 * is 2.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.View;

final class VideoForwardClickListener implements View.OnClickListener {
    VideoForwardClickListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onClick(View view) {
        int duration = this.videoPlayer.mediaPlayer.getDuration();
        this.videoPlayer.position = this.videoPlayer.mediaPlayer.getCurrentPosition() + 5000;
        // Example: with duration 60000 and current position 58000, the target 63000 is cut to
        // 59744.
        if (this.videoPlayer.position > duration - 256) {
            this.videoPlayer.position = duration - 256;
        }

        this.videoPlayer.mediaPlayer.seekTo(this.videoPlayer.position);
        if (this.videoPlayer.playState == 2) {
            this.videoPlayer.handler.sendEmptyMessage(7);
        }

    }

    final VideoPlayer videoPlayer;
}
