/*
 * Runnable posted five seconds after the Internet-error toast; its run method performs no action.
 */
package com.peldelin.app.embedded.MapPlugin;

final class InternetErrorTask implements Runnable {
  final MapMessageHandler messageHandler;

  InternetErrorTask(MapMessageHandler handler) {
    this.messageHandler = handler;
  }

  public final void run() {
  }
}
