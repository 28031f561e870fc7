/*
 * Runnable that only posts message 6 to the video player's handler when it runs.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class VideoMessageRunnable implements Runnable {
    VideoMessageRunnable(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void run() {
        this.videoPlayer.handler.sendEmptyMessage(6);
    }

    final VideoPlayer videoPlayer;
}
