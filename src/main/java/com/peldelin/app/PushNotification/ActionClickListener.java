/*
 * Opens the app through the AppPushNotification activity it holds whenever the attached view is
 * clicked.
 */
package com.peldelin.app.PushNotification;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final AppPushNotification activity;

    ActionClickListener(AppPushNotification activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.openApp();
    }
}
