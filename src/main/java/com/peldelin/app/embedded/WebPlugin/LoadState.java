/*
 * Stages of a page load, moved forward by the WebViewClient callbacks.
 */
package com.peldelin.app.embedded.WebPlugin;

enum LoadState { EMPTY, LOAD_START, LOAD_PROGRESS, LOAD_COMPLETE };
