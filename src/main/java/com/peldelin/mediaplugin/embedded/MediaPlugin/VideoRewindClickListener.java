/*
 * Moves the video back five seconds, never before zero, and posts 7 when playState is 2.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.View;

final class VideoRewindClickListener implements View.OnClickListener {
    VideoRewindClickListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onClick(View view) {
        this.videoPlayer.position = this.videoPlayer.mediaPlayer.getCurrentPosition() - 5000;
        // Example: at 3000 ms the target of -2000 is clamped to 0.
        if (this.videoPlayer.position < 0) {
            this.videoPlayer.position = 0;
        }

        this.videoPlayer.mediaPlayer.seekTo(this.videoPlayer.position);
        if (this.videoPlayer.playState == 2) {
            this.videoPlayer.handler.sendEmptyMessage(7);
        }

    }

    final VideoPlayer videoPlayer;

}
