/*
 * Runnable that finishes the video player activity, reached through the VideoPlayerHandler it was
 * given.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class FinishActivityRunnable implements Runnable {
    FinishActivityRunnable(VideoPlayerHandler handler) {
        this.owner = handler;
    }

    public final void run() {
        this.owner.player.finish();
    }

    final VideoPlayerHandler owner;
}
