package com.peldelin.mediaplugin.embedded.MediaPlugin;

/**
 * Possible media types
 *
 */
public enum MediaType {
	/**
	 * undefined media type 
	 */
    UNDEFINED,
    /**
     * audio stream
     */
    AUDIO,
    /**
     * video stream
     */
    VIDEO 
}
