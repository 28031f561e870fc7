package com.peldelin.app.PushNotification;

import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler {

    final AppPushNotification s;

    SlideHandler(AppPushNotification s) {
        super();
        this.s = s;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 0: // '\0'
                if (s.currentIndex > 0) {
                    s.currentIndex--;
                    s.slide(500);
                }
                break;
            case 1: // '\001'
                if (s.currentIndex < s.messages.size() - 1) {
                    s.currentIndex++;
                    s.slide(-500);
                }
                break;
            case 2: // '\002'
                s.showMessage();
                break;
        }
    }
}
