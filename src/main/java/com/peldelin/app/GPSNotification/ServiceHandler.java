package com.peldelin.app.GPSNotification;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {

    final GPSService s;

    ServiceHandler(GPSService s) {
        super();
        this.s = s;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 1:
                s.updateLocation();
                break;
            case 2:
                s.stop();
                break;
            case 0:
                s.startTracking();
                break;            
        }
    }
}
