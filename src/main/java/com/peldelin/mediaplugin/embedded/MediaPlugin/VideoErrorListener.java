/*
 * Playback error handler. A streaming source (sourceType 2) falls back to the local cache file and
 * starts the download, while any other source posts 0. Returning true marks the error as handled,
 * so MediaPlayer does not also call the completion listener.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    VideoErrorListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final boolean onError(MediaPlayer player, int what, int extra) {
        if (this.videoPlayer.sourceType == 2) {
            VideoPlayer.useLocalSource(this.videoPlayer);
            VideoPlayer.startDownload(this.videoPlayer);
        } else {
            this.videoPlayer.handler.sendEmptyMessage(0);
        }

        return true;
    }

    final VideoPlayer videoPlayer;
}
