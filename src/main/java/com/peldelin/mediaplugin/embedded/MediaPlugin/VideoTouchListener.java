/*
 * A touch on the video surface posts 8 and 13 at once and 12 after 300 ms to the video handler.
 * Returning false lets the touch continue to other handling.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    VideoTouchListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.videoPlayer.handler.sendEmptyMessage(8);
        this.videoPlayer.handler.sendEmptyMessage(13);
        this.videoPlayer.handler.sendEmptyMessageDelayed(12, 300L);
        return false;
    }

    final VideoPlayer videoPlayer;
}
