/*
 * Delayed action posted for message 0. It finishes the audio activity, which it reaches through
 * the AudioPlayerHandler that posted it.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class CannotInitFinishRunnable implements Runnable {
    CannotInitFinishRunnable(AudioPlayerHandler playerHandler) {
        this.handler = playerHandler;
    }

    public final void run() {
        this.handler.audioPlayer.finish();
    }

    final AudioPlayerHandler handler;

}
