/*
 * Opens the details view for a tapped grid cell, using its position as the index into the plugin's
 * items.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener 
{
	final ImagesPlugin plugin;
	
	
	ItemClickListener(ImagesPlugin plugin) {
		this.plugin = plugin;
	}


	public final void onItemClick(AdapterView parent, View v, int index, long id)	{
		plugin.showDetails(index);
	}

	
}
