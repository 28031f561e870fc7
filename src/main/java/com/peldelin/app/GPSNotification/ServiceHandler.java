/*
 * Routes messages to the GPSService it holds: what 0 starts tracking, 1 updates the location and 2
 * stops it; other codes are ignored. It runs on the looper of the constructing thread.
 */
package com.peldelin.app.GPSNotification;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {

    final GPSService service;

    ServiceHandler(GPSService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 1:
                service.updateLocation();
                break;
            case 2:
                service.stop();
                break;
            case 0:
                service.startTracking();
                break;            
        }
    }
}
