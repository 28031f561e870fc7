package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.MediaPlayer;
import android.os.Handler;

final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final void onSeekComplete(MediaPlayer player) {
        // Stream 3 is STREAM_MUSIC. Its volume is saved so the delayed runnable can restore it;
        // while an earlier seek's mute waits for its restore, the volume saved before it is kept.
        if (!this.videoPlayer.muted)
            this.videoPlayer.pendingCount = this.videoPlayer.audioManager.getStreamVolume(3);
        // Mute while briefly starting a paused player to render the new frame
        if (this.videoPlayer.playState == 2) {
            this.videoPlayer.audioManager.setStreamVolume(3, 0, 0);
            this.videoPlayer.muted = true;
        }

        // Always starts playback. The restore runnable pauses again after 256 ms if the state is
        // still 2.
        player.start();
        (new Handler()).postDelayed(new VideoVolumeRestoreRunnable(this), 256L);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE.
        if (this.videoPlayer.seekBar.getVisibility() == 4) {
            this.videoPlayer.seekBar.setVisibility(0);
        }

        this.videoPlayer.handler.sendEmptyMessage(13);
    }

    VideoSeekCompleteListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    final VideoPlayer videoPlayer;
}
