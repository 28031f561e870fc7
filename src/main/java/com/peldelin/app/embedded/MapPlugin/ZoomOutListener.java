/*
 * Click listener that zooms the plugin's map out by one level through its controller.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.view.View;

final class ZoomOutListener implements View.OnClickListener {
  final MapPlugin plugin;

  ZoomOutListener(MapPlugin plugin) {
    this.plugin = plugin;
  }

  public final void onClick(View button) {
    this.plugin.mapView.getController().zoomOut();
  }
}
