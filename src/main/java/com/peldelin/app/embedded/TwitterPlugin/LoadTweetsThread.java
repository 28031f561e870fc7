/*
 * Fetches the configured user's timeline on a background thread with the given Paging and stores
 * it in plugin.tweets. It then dismisses the progress dialog and sends 0 to the plugin's handler,
 * even when the user is empty or the call throws; in those cases tweets keeps its previous value.
 */
package com.peldelin.app.embedded.TwitterPlugin;

final class LoadTweetsThread extends Thread {

    LoadTweetsThread(TwitterPlugin twitterplugin, twitter4j.Paging search) {
        plugin = twitterplugin;
        api = search;
    }

    public final void run() {
        try {
            if (!plugin.searchSettings.getUser().equalsIgnoreCase(""))
                plugin.tweets = plugin.api.getUserTimeline(plugin.searchSettings.getUser(), api);
        } catch (Exception exception) {
        }
        if (plugin.progressDialog != null)
            plugin.progressDialog.dismiss();
        plugin.handler.sendEmptyMessage(0);
    }

    final TwitterPlugin plugin;
    final twitter4j.Paging api;
}
