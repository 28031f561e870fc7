package com.peldelin.app.embedded.TwitterPlugin;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldelin.app.R;

final class ReplyButtonListener implements View.OnClickListener {

    ReplyButtonListener(Description description) {
        this.description = description;
    }

    public final void onClick(View view) {
        // The auth dialog appears only when both username and password are empty. If either is
        // set, the reply dialog opens directly.
        if (description.username.equals("") && description.password.equals("")) {
            // Set before the dialog so that message 0 knows to show the reply input after login.
            description.pendingAction = "REPLY";
            AlertDialog.Builder builder = new AlertDialog.Builder(description);
            builder.setTitle("Authorization");
            View view1 = LayoutInflater.from(description).inflate(R.layout.twitter_auth_dialog, null);
            TextView textview = (TextView) view1.findViewById(R.id.twit_login_field);
            TextView textview1 = (TextView) view1.findViewById(R.id.twit_pass_field);
            builder.setView(view1);
            // DescriptionSaveListener receives both fields. Cancel leaves pendingAction set to
            // "REPLY".
            builder.setPositiveButton("Login", new DescriptionSaveListener(description, textview, textview1));
            builder.setNegativeButton("Cancel", new AuthCancelListener(description));
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(description);
            builder.setTitle("Input reply text");
            View view2 = LayoutInflater.from(description).inflate(R.layout.twitter_input_dialog, null);
            TextView textview2 = (TextView) view2.findViewById(R.id.twit_reply_field);
            builder.setView(view2);
            builder.setPositiveButton("Reply", new ReplyPostListener(description, textview2));
            builder.setNegativeButton("Cancel", new ReplyCancelListener(description));
            builder.create().show();
        }
    }

    final Description description;
}
