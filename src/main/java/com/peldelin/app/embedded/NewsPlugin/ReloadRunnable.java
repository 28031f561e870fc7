/*
 * Calls reload on the FeedDetails held by the handler; FeedDetailsHandler posts it five seconds
 * after a no-connection message.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class ReloadRunnable
        implements Runnable {
    final FeedDetailsHandler handler;

    ReloadRunnable(FeedDetailsHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.details.reload();
    }
}
