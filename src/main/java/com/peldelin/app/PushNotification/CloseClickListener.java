package com.peldelin.app.PushNotification;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final AppPushNotification s;

    CloseClickListener(AppPushNotification s) {
        super();
        this.s = s;
    }

    @Override
    public final void onClick(View arg0) {
        s.finish();
    }
}
