/*
 * Handles the GPS button by picking a start point and routing towards the markers. If the "gps"
 * provider is off it sends message 2. If neither a current nor a last fix exists it sends message
 * 6. Otherwise the fix's point becomes fromPoint. With one marker that marker is the destination
 * and message 7 follows. With several markers message 8 lets the user choose.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.view.View;

final class GpsButtonListener implements View.OnClickListener {
  final MapPlugin plugin;

  GpsButtonListener(MapPlugin plugin) {
    this.plugin = plugin;
  }

  public final void onClick(View view) {
    if (!this.plugin.locationManager.isProviderEnabled("gps")) {
      this.plugin.handler.sendEmptyMessage(2);

      return;
    }

    if (this.plugin.currentLocation == null) {
      if (this.plugin.lastLocation == null) {
        this.plugin.handler.sendEmptyMessage(6);
        return;
      }

      this.plugin.selectedPoint = this.plugin.lastLocation;
    } else
    {
      this.plugin.lastLocation = this.plugin.currentLocation;
      this.plugin.selectedPoint = this.plugin.lastLocation;
    }

    this.plugin.fromPoint = this.plugin.selectedPoint.getPoint();
 
    // With no markers the start point is set but no message is sent.
    if (this.plugin.points.isEmpty())  return;
  
    if (this.plugin.points.size() == 1) {
      this.plugin.toPoint = ((MapMarker)this.plugin.points.get(0)).getPoint();
      this.plugin.handler.sendEmptyMessage(7);
    } else {
      this.plugin.handler.sendEmptyMessage(8);
    }
  }
}
