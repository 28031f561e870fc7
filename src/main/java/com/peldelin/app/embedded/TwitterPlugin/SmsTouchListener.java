package com.peldelin.app.embedded.TwitterPlugin;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class SmsTouchListener implements View.OnTouchListener {

    SmsTouchListener(Description description) {
        this.description = description;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        TextView textview = (TextView) v;
        // ACTION_UP turns the text white and ACTION_DOWN amber. Returning false lets the click
        // listener still run.
        if (event.getAction() == MotionEvent.ACTION_UP)
            textview.setTextColor(Color.rgb(255, 255, 255));
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            textview.setTextColor(Color.rgb(255, 204, 0));
        return false;
    }

    final Description description;
}
