/*
 * Posts an empty message with what 0 to the activity's handler on click; in SlideHandler that code
 * moves to the previous message.
 */
package com.peldelin.app.PushNotification;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {

    final AppPushNotification activity;

    PrevClickListener(AppPushNotification activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.handler.sendEmptyMessage(0);
    }
}
