/*
 * Toggles video playback between playState 1, set when started, and 2, set when paused, and
 * switches the button icon to match. Any other state is ignored. Resuming also posts 12 and then 7
 * to the video handler.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.View;

import com.peldelin.app.R;

final class VideoPlayPauseListener implements View.OnClickListener {
    VideoPlayPauseListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onClick(View view) {
        if (this.videoPlayer.playState == 1) {
            this.videoPlayer.playButton.setImageResource(R.drawable.icon_play);
            this.videoPlayer.mediaPlayer.pause();
            this.videoPlayer.playState = 2;
        } else if (this.videoPlayer.playState == 2) {
            this.videoPlayer.playButton.setImageResource(R.drawable.icon_pause);
            this.videoPlayer.mediaPlayer.start();
            this.videoPlayer.playState = 1;
            this.videoPlayer.handler.sendEmptyMessage(12);
            this.videoPlayer.handler.sendEmptyMessage(7);
        }

    }

    final VideoPlayer videoPlayer;
}
