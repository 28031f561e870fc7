/*
 * Closes the GPSLocationText screen by calling finish on the activity it holds whenever the
 * attached view is clicked.
 */
package com.peldelin.app.GPSNotification;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final GPSLocationText activity;

    FinishClickListener(GPSLocationText activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.finish();
    }
}
