/*
 * Posts an empty message with what 2 to the activity's handler when an animation ends; in
 * SlideHandler that code calls showMessage. Start and repeat events are ignored.
 */
package com.peldelin.app.PushNotification;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {

    final AppPushNotification activity;

    SlideAnimationListener(AppPushNotification activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
