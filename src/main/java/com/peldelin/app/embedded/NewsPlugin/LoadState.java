/*
 * Lists loading stages, from EMPTY through start and progress to LOAD_COMPLETE.
 */
package com.peldelin.app.embedded.NewsPlugin;

/**
 * Loading states
 *
 */
enum LoadState {
	EMPTY,
	LOAD_START,
	LOAD_PROGRESS,
	LOAD_COMPLETE
}
