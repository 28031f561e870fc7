/*
 * Forwards a tap on a list row to the plugin's openDetail with the row's position; the view and
 * the id are unused.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final TwitterPlugin plugin;

	ItemClickListener(TwitterPlugin plugin) {
		this.plugin = plugin;
	}

	public final void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		plugin.openDetail(position);
	}
}
