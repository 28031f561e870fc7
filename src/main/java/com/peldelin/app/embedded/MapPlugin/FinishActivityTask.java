/*
 * Ends the map activity when run; queued five seconds after the initialization-failure toast.
 */
package com.peldelin.app.embedded.MapPlugin;

final class FinishActivityTask implements Runnable {
  final MapMessageHandler messageHandler;

  FinishActivityTask(MapMessageHandler handler) {
    this.messageHandler = handler;
  }

  public final void run() {
    this.messageHandler.plugin.finish();
  }
}
