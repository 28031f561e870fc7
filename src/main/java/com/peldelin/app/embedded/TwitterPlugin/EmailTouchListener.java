/*
 * Gives the email link in Description press feedback by recolouring its text while a finger is
 * down.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class EmailTouchListener implements View.OnTouchListener {

    EmailTouchListener(Description description) {
        this.description = description;
    }

    /**
     * The cast assumes the listener is attached only to a TextView. Actions other than UP and
     * DOWN, such as ACTION_CANCEL, leave the colour as it is.
     */
    public final boolean onTouch(View view, MotionEvent motionevent) {
        TextView textview = (TextView) view;
        // ACTION_UP turns the text white and ACTION_DOWN amber (255,204,0). Returning false lets
        // the click listener still fire.
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
            textview.setTextColor(Color.rgb(255, 255, 255));
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            textview.setTextColor(Color.rgb(255, 204, 0));
        return false;
    }

    final Description description;
}
