/*
 * Touch listener that holds an AudioPlayer and consumes every touch it receives, because onTouch
 * always returns true and does nothing else.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.MotionEvent;
import android.view.View;

final class AudioBlockTouchListener implements View.OnTouchListener {
    AudioBlockTouchListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    final AudioPlayer audioPlayer;
}
