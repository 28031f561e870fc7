/*
 * Delayed task that the service handler posts after the no-connection toast; it stops the service
 * through the handler's service reference.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class StopServiceOnNetworkFailure implements Runnable {

    final ServiceHandler handler;

    StopServiceOnNetworkFailure(ServiceHandler serviceHandler) {
        super();
        handler = serviceHandler;
    }

    @Override
    public final void run() {
        handler.service.stopSelf();
    }

}
