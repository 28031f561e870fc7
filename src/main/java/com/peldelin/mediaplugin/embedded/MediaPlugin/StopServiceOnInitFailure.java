/*
 * Delayed task that the service handler posts after the initialisation-failure toast; running it
 * stops the service.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

final class StopServiceOnInitFailure implements Runnable {

    final ServiceHandler handler;

    StopServiceOnInitFailure(ServiceHandler serviceHandler) {
        super();
        handler = serviceHandler;
    }

    @Override
    public final void run() {
        handler.service.stopSelf();
    }

}
