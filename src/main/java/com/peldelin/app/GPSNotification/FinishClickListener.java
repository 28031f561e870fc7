package com.peldelin.app.GPSNotification;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final GPSLocationText s;

    FinishClickListener(GPSLocationText s) {
        super();
        this.s = s;
    }

    @Override
    public final void onClick(View arg0) {
        s.finish();
    }
}
