package com.peldelin.app.PushNotification;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {

    final AppPushNotification s;

    PrevClickListener(AppPushNotification s) {
        super();
        this.s = s;
    }

    @Override
    public final void onClick(View arg0) {
        s.handler.sendEmptyMessage(0);
    }
}
