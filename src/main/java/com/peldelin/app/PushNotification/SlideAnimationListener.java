package com.peldelin.app.PushNotification;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {

    final AppPushNotification s;

    SlideAnimationListener(AppPushNotification s) {
        super();
        this.s = s;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        s.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
