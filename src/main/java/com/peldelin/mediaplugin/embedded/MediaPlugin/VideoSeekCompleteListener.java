package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final void onSeekComplete(MediaPlayer player) {
        // The music stream's volume is saved so the delayed runnable can restore it;
        // while an earlier seek's mute waits for its restore, the volume saved before it is kept.
        if (!this.videoPlayer.muted)
            this.videoPlayer.pendingCount = this.videoPlayer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Mute while briefly starting a paused player to render the new frame
        if (this.videoPlayer.playState == 2) {
            this.videoPlayer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            this.videoPlayer.muted = true;
        }

        // Always starts playback. The restore runnable pauses again after 256 ms if the state is
        // still 2.
        player.start();
        (new Handler()).postDelayed(new VideoVolumeRestoreRunnable(this), 256L);
        if (this.videoPlayer.seekBar.getVisibility() == View.INVISIBLE) {
            this.videoPlayer.seekBar.setVisibility(View.VISIBLE);
        }

        this.videoPlayer.handler.sendEmptyMessage(13);
    }

    VideoSeekCompleteListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    final VideoPlayer videoPlayer;
}
