/*
 * Runnable posted five seconds after the GPS-unavailable toast; its run method performs no action.
 */
package com.peldelin.app.embedded.MapPlugin;

final class GpsUnavailableTask implements Runnable {
  final MapMessageHandler messageHandler;

  GpsUnavailableTask(MapMessageHandler handler) {
    this.messageHandler = handler;
  }

  public final void run() {
  }
}
