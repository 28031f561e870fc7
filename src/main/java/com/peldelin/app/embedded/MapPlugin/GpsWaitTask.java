/*
 * Runnable posted seven seconds after the waiting-for-GPS toast; run performs no action.
 */
package com.peldelin.app.embedded.MapPlugin;

final class GpsWaitTask implements Runnable {
  final MapMessageHandler messageHandler;

  GpsWaitTask(MapMessageHandler handler) {
    this.messageHandler = handler;
  }

  public final void run() { }
}
