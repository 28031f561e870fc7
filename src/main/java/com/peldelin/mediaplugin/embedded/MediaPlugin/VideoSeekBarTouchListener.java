/*
 * Seek bar touch handler for video. Every touch event recomputes the target position from the
 * bar's percent progress, and the seek itself happens on release.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.MotionEvent;
import android.view.View;

final class VideoSeekBarTouchListener implements View.OnTouchListener {
    VideoSeekBarTouchListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // retryCountdown is held at 100 while the bar is being dragged and set to 3 on release.
        this.videoPlayer.retryCountdown = 100;
        this.videoPlayer.seeking = true;
        // The division comes first: duration 125050 gives 1250 per percent, so progress 40 targets
        // 50000.
        this.videoPlayer.position = this.videoPlayer.mediaPlayer.getDuration() / 100 * this.videoPlayer.seekBar.getProgress();
        // Seeking happens only on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.videoPlayer.mediaPlayer.seekTo(this.videoPlayer.position);
            this.videoPlayer.seeking = false;
            this.videoPlayer.retryCountdown = 3;
        }

        return false;
    }

    final VideoPlayer videoPlayer;
}
