/*
 * Marks a tapped table row: each visible child of the plugin's list is reset to white, the tapped
 * row turns light grey (0xc4c4c4), and openDetails opens the item at that position.
 */
package com.peldelin.embedded.TablePlugin;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class TableItemClickListener implements AdapterView.OnItemClickListener {

    TableItemClickListener(final TablePlugin tablePlugin) {
        plugin = tablePlugin;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        int j = 0;
        // getChildCount counts only the rows currently attached on screen, so rows scrolled out of
        // view are not reset.
        int k = plugin.listView.getChildCount();
        do {
            if (j >= k) {
                break;
            }
            plugin.listView.getChildAt(j).setBackgroundColor(Color.rgb(255, 255, 255));
            j++;
        } while (true);
        view.setBackgroundColor(Color.rgb(0xc4, 0xc4, 0xc4));
        plugin.openDetails(i);
    }

    final TablePlugin plugin;
}
