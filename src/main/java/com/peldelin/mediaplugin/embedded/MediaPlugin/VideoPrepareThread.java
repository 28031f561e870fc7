/*
 * Prepares mediaPlayer synchronously, off the main thread. It uses mediaUrl when sourceType is 2
 * and cacheFilePath when it is 1. If preparing the stream fails, it dismisses the loading dialog,
 * switches to the local source and starts the download.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class VideoPrepareThread extends Thread {
    VideoPrepareThread(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void run() {
        String source = "";
        if (this.videoPlayer.sourceType == 2) {
            source = this.videoPlayer.mediaUrl;
        } else if (this.videoPlayer.sourceType == 1) {
            source = this.videoPlayer.cacheFilePath;
        }

        try {
            this.videoPlayer.mediaPlayer.reset();
            this.videoPlayer.mediaPlayer.setDataSource(source);
            this.videoPlayer.mediaPlayer.prepare();
        } catch (Exception e) {
            this.videoPlayer.dismissLoadingDialog();
            // A failure while preparing the local file only dismisses the dialog, and no fallback
            // follows.
            if (this.videoPlayer.sourceType == 2) {
                VideoPlayer.useLocalSource(this.videoPlayer);
                VideoPlayer.startDownload(this.videoPlayer);
            }

        }

    }

    final VideoPlayer videoPlayer;
}
