/*
 * Stop button for video. It shows the play icon, sets playState 2, pauses and seeks back to 0, so
 * the next play starts from the beginning.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.View;

import com.peldelin.app.R;

final class VideoStopClickListener implements View.OnClickListener {
    VideoStopClickListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onClick(View view) {
        this.videoPlayer.playButton.setImageResource(R.drawable.icon_play);
        this.videoPlayer.playState = 2;
        this.videoPlayer.mediaPlayer.pause();
        this.videoPlayer.mediaPlayer.seekTo(0);
    }

    final VideoPlayer videoPlayer;
}
