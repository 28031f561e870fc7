/*
 * Starts a reply from Description's reply button. Without stored credentials it records REPLY as
 * the pending action and asks for login and password, handing both fields to
 * DescriptionSaveListener. With credentials already set it goes straight to the reply-text dialog,
 * whose Reply button passes the entered text to ReplyPostListener.
 */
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
        // Credentials count as missing only when both are empty. A stored username with an empty
        // password skips the login dialog.
        if (description.username.equals("") && description.password.equals("")) {
            // Set before the dialog opens, so that DescriptionHandler's case 0 can open the reply
            // dialog once the client is built.
            description.pendingAction = "REPLY";
            AlertDialog.Builder builder = new AlertDialog.Builder(description);
            builder.setTitle("Authorization");
            View authLayout = LayoutInflater.from(description).inflate(R.layout.twitter_auth_dialog, null);
            TextView loginField = (TextView) authLayout.findViewById(R.id.twit_login_field);
            TextView passwordField = (TextView) authLayout.findViewById(R.id.twit_pass_field);
            builder.setView(authLayout);
            builder.setPositiveButton("Login", new DescriptionSaveListener(description, loginField, passwordField));
            builder.setNegativeButton("Cancel", new AuthCancelListener(description));
            builder.create().show();
        } else {
            // This is the same dialog that DescriptionHandler's case 0 builds for a pending REPLY.
            AlertDialog.Builder builder = new AlertDialog.Builder(description);
            builder.setTitle("Input reply text");
            View inputLayout = LayoutInflater.from(description).inflate(R.layout.twitter_input_dialog, null);
            TextView replyField = (TextView) inputLayout.findViewById(R.id.twit_reply_field);
            builder.setView(inputLayout);
            builder.setPositiveButton("Reply", new ReplyPostListener(description, replyField));
            builder.setNegativeButton("Cancel", new ReplyCancelListener(description));
            builder.create().show();
        }
    }

    final Description description;
}
