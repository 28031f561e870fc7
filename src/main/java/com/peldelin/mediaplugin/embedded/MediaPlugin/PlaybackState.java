package com.peldelin.mediaplugin.embedded.MediaPlugin;

/**
 * Possible playback state
 * 
 */
public enum PlaybackState {
    /**
     * There are only two states, with no paused value.
     */
    PLAY,
    STOP
}
