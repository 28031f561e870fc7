/*
 * Routes to the marker chosen in a drop-down list. The list's entries are offset by one from the
 * plugin's points. The chosen marker's point becomes toPoint, then message 7 asks the handler to
 * show the route.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.view.View;
import android.widget.AdapterView;

final class MarkerSelectionListener implements AdapterView.OnItemSelectedListener {
  final MapPlugin plugin;

  MarkerSelectionListener(MapPlugin plugin) {
    this.plugin = plugin;
  }

  public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    // the first entry is not a marker
    if (position == 0) {
      return;
    }

    try
    {
      // Entry 3 maps to points index 2. A NullPointerException is caught, so no route message is
      // sent.
      this.plugin.toPoint = ((MapMarker)this.plugin.points.get(position - 1)).getPoint();

      this.plugin.handler.sendEmptyMessage(7);
    }
    catch (NullPointerException e)
    {
    }
  }

  public final void onNothingSelected(AdapterView parent)
  {
  }
}
