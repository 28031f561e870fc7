package com.peldelin.app.PushNotification;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final AppPushNotification s;

    ActionClickListener(AppPushNotification s) {
        super();
        this.s = s;
    }

    @Override
    public final void onClick(View arg0) {
        s.openApp();
    }
}
