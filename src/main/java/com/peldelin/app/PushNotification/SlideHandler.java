/*
 * Pages through the activity's messages. Code 0 steps back and 1 steps forward, keeping
 * currentIndex between 0 and messages.size()-1 and calling slide with 500 or -500; code 2 calls
 * showMessage.
 */
package com.peldelin.app.PushNotification;

import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler {

    final AppPushNotification activity;

    SlideHandler(AppPushNotification activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 0:
                // At the first message a backward request does nothing and starts no slide.
                if (activity.currentIndex > 0) {
                    activity.currentIndex--;
                    activity.slide(500);
                }
                break;
            case 1:
                // For example, with 3 messages index 2 is the last, so a further forward request
                // leaves the index unchanged.
                if (activity.currentIndex < activity.messages.size() - 1) {
                    activity.currentIndex++;
                    activity.slide(-500);
                }
                break;
            case 2:
                activity.showMessage();
                break;
        }
    }
}
