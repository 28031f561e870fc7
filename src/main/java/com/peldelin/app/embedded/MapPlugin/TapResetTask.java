/*
 * Runs after a link tap: clears the overlay's tapPending flag and asks the map view to redraw.
 */
package com.peldelin.app.embedded.MapPlugin;

import com.google.android.maps.MapView;

final class TapResetTask implements Runnable {
  final MapOverlay overlay;
  final MapView view;

  TapResetTask(MapOverlay overlay, MapView view) {
    this.overlay = overlay;
    this.view = view;
  }

  public final void run() {
    this.overlay.tapPending = false;
    this.view.invalidate();
  }
}
