/*
 * Starts a retweet from Description's retweet button. Without stored credentials it sets RETWIT as
 * the pending action and shows the authorization dialog; DescriptionHandler's case 0 later starts
 * the thread. With credentials it starts the thread at once.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldelin.app.R;

final class RetweetButtonListener implements View.OnClickListener {

    RetweetButtonListener(Description description) {
        this.description = description;
    }

    public final void onClick(View view) {
        // The dialog appears only when username and password are both empty; one non-empty value
        // is enough to skip it.
        if (description.username.equals("") && description.password.equals("")) {
            description.pendingAction = "RETWIT";
            AlertDialog.Builder builder = new AlertDialog.Builder(description);
            builder.setTitle("Authorization");
            View v1 = LayoutInflater.from(description).inflate(R.layout.twitter_auth_dialog, null);
            TextView logint = (TextView) v1.findViewById(R.id.twit_login_field);
            TextView passt = (TextView) v1.findViewById(R.id.twit_pass_field);
            builder.setView(v1);
            builder.setPositiveButton("Login", new DescriptionSaveListener(description, logint, passt));
            builder.setNegativeButton("Cancel", new AuthCancelListener(description));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // The retweet runs off the main thread. Success sends 2, which clears pendingAction; a
            // failure sends 1.
            new StatusThread(description, false).start();
        }
    }

    final Description description;
}
