/*
 * Finishes the AppPushNotification activity it holds when the attached view is clicked, closing
 * the notification screen.
 */
package com.peldelin.app.PushNotification;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final AppPushNotification activity;

    CloseClickListener(AppPushNotification activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.finish();
    }
}
