/*
 * Steps of one page load in TableDetails, cycling from EMPTY through start, progress and complete
 * back to EMPTY.
 */
package com.peldelin.embedded.TablePlugin;

enum LoadState { EMPTY, LOAD_START, LOAD_PROGRESS, LOAD_COMPLETE };
