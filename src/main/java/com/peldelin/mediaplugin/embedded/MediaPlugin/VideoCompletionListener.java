/*
 * When playback ends, it rewinds the video to the start, sets playState 2 and the play icon, seeks
 * the player to 0 and posts 8 to the video handler.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.MediaPlayer;

import com.peldelin.app.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    VideoCompletionListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onCompletion(MediaPlayer player) {
        this.videoPlayer.position = 0;
        this.videoPlayer.playState = 2;
        this.videoPlayer.playButton.setImageResource(R.drawable.icon_play);
        player.seekTo(this.videoPlayer.position);
        this.videoPlayer.handler.sendEmptyMessage(8);
    }

    final VideoPlayer videoPlayer;
}
