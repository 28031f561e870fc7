/*
 * Loads the push messages kept as a serialized list on external storage and shows one at a time in
 * a single TextView, starting from the last element of the list. The prev, next, close and action
 * buttons each get a listener built on this activity, and handler is built on it too. Those
 * objects use currentIndex and the package-visible slide, showMessage and openApp.
 */
package com.peldelin.app.PushNotification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.peldelin.app.AppBuilder;
import com.peldelin.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the stored push messages, newest first, sliding from one to the next.
 */
public class AppPushNotification extends Activity {
    SlideHandler handler;
    /**
     * Index into messages of the message shown; it is -1 when the list is empty.
     */
    int currentIndex = 0;
    List messages = new ArrayList();
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification);
        handler = new SlideHandler(this);
        File file = new File(Environment.getExternalStorageDirectory() + "/AppBuilder/" + getPackageName() + "/.notifications");
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            // A missing or unreadable file throws before this assignment, so messages stays the
            // empty list made at construction.
            messages = (List) in.readObject();
            in.close();
        } catch (Exception e) {
            // no stored messages yet
        }
        // With no messages this gives -1, and showMessage then shows empty text instead of calling
        // get.
        currentIndex = messages.size() - 1;
        messageView = (TextView) findViewById(R.id.push_message);
        findViewById(R.id.push_prev).setOnClickListener(new PrevClickListener(this));
        findViewById(R.id.push_next).setOnClickListener(new NextClickListener(this));
        findViewById(R.id.push_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.push_action).setOnClickListener(new ActionClickListener(this));
        showMessage();
    }

    /**
     * Slides the message out by dx pixels; the current message shows when the slide ends.
     */
    final void slide(int dx) {
        TranslateAnimation animation = new TranslateAnimation(0, dx, 0, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new SlideAnimationListener(this));
        messageView.startAnimation(animation);
    }

    final void showMessage() {
        messageView.setText(currentIndex < 0 ? "" : (String) messages.get(currentIndex));
    }

    /**
     * Brings the app to the front and closes the messages.
     */
    final void openApp() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses a running AppBuilder and closes the activities above it
        // instead of stacking a new copy.
        startActivity(new Intent(this, AppBuilder.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
