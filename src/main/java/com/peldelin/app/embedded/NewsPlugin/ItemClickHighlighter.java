package com.peldelin.app.embedded.NewsPlugin;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handle click on RSS items
 */
final class ItemClickHighlighter implements AdapterView.OnItemClickListener {
	final NewsPlugin plugin;

	ItemClickHighlighter(NewsPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Tints the tapped row, then opens the item at its adapter position.
	 */
	@Override public final void onItemClick(AdapterView parent, View view, int position, long id) {

		float[] f = { 0, 0, 0 };
		Color.colorToHSV(Color.GRAY, f); // sets RGB to that of GRAY
		view.setBackgroundColor(Color.HSVToColor(127, f)); // half-transparent gray
		plugin.readEvent(position);
	}
}
