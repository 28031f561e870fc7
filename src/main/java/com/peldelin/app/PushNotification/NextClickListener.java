package com.peldelin.app.PushNotification;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    final AppPushNotification s;

    NextClickListener(AppPushNotification s) {
        super();
        this.s = s;
    }

    @Override
    public final void onClick(View arg0) {
        s.handler.sendEmptyMessage(1);
    }
}
