/*
 * Runs when the loading dialog from loadTweets is cancelled. It interrupts the load thread if that
 * thread is still alive, ignores any exception from doing so, and always finishes the activity.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {

    LoadCancelListener(TwitterPlugin plugin) {
        this.plugin = plugin;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        try {
            if (plugin.worker != null && plugin.worker.isAlive())
                plugin.worker.interrupt();
        } catch (Exception exception) {
        }
        plugin.finish();
    }

    final TwitterPlugin plugin;
}
