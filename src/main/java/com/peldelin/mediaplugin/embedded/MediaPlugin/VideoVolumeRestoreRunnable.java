/*
 * Delayed partner of VideoSeekCompleteListener. It restores the music stream volume saved in
 * pendingCount and clears muted. If playState is 2, it pauses the player again, undoing the brief
 * start used after a seek.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.AudioManager;

final class VideoVolumeRestoreRunnable implements Runnable {
    VideoVolumeRestoreRunnable(VideoSeekCompleteListener listener) {
        this.seekListener = listener;
    }

    public final void run() {
        this.seekListener.videoPlayer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.seekListener.videoPlayer.pendingCount, 0);
        this.seekListener.videoPlayer.muted = false;

        try {
            // Any exception from pausing, such as an IllegalStateException from a player in a
            // state that cannot pause, is ignored.
            if (this.seekListener.videoPlayer.playState == 2) {
                this.seekListener.videoPlayer.mediaPlayer.pause();
            }
        } catch (Exception e) {
            return;
        }
    }

    final VideoSeekCompleteListener seekListener;
}
