/*
 * Delayed action posted for message 1. It finishes the audio activity, which it reaches through
 * the AudioPlayerHandler that posted it.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class NoInternetFinishRunnable implements Runnable {
    NoInternetFinishRunnable(AudioPlayerHandler playerHandler) {
        this.handler = playerHandler;
    }

    public final void run() {
        this.handler.audioPlayer.finish();
    }

    final AudioPlayerHandler handler;
}
