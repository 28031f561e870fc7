/*
 * Load states for a gallery image; each GalleryItem starts as EMPTY.
 */
package com.peldelin.app.embedded.ImagesPlugin;

public enum LoadState
{
	EMPTY,
	SUCCESS,
	PROGRESS,
	FAILED,
}
