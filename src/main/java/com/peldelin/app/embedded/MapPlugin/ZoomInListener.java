/*
 * Click listener that zooms the plugin's map in by one level through its controller.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.view.View;

final class ZoomInListener implements View.OnClickListener {
  final MapPlugin plugin;

  ZoomInListener(MapPlugin plugin) {
    this.plugin = plugin;
  }

  public final void onClick(View button) {
    this.plugin.mapView.getController().zoomIn();
  }
}
