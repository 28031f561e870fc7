/*
 * Two constants, FREE and BUSY, with no fields or methods.
 */
package com.peldelin.app.embedded.ImagesPlugin;

/**
 * The adapter starts in FREE.
 */
public  enum AdapterState {
	FREE,
    BUSY
}
