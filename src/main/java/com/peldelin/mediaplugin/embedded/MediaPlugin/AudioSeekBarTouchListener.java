package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

final class AudioSeekBarTouchListener implements View.OnTouchListener {
    AudioSeekBarTouchListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.audioPlayer.isSeeking = true;
        // isSeeking is cleared on ACTION_UP even when the remote seek fails, or when the
        // service is not connected and there is nothing to seek.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.audioPlayer.remotePlayer != null) try {
                AudioPlayer player = this.audioPlayer;
                // getPlayMode is used as the total length. For example, 200000 gives 2000 per
                // step, so progress 25 seeks to 50000.
                int step = this.audioPlayer.remotePlayer.getPlayMode() / 100;
                int progress = this.audioPlayer.seekBar.getProgress();
                player.remotePlayer.seekTo(step * progress);
            } catch (RemoteException e) {
                ;
            }

            this.audioPlayer.isSeeking = false;
        }

        return false;
    }

    final AudioPlayer audioPlayer;
}
