/*
 * Any touch on its view shows the controls (8), resets the countdown to 3 (13) and queues a
 * progress tick (12) 300 ms later; returning false leaves the touch to other handlers.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.view.MotionEvent;
import android.view.View;

final class ShowControlsTouchListener implements View.OnTouchListener
{
    final VideoPlayer player;

    ShowControlsTouchListener(VideoPlayer videoPlayer)
    {
        player = videoPlayer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev)
    {
        player.handler.sendEmptyMessage(8);
        player.handler.sendEmptyMessage(13);
        player.handler.sendEmptyMessageDelayed(12, 300);

        return false;
    }
}
