/*
 * Runs Description's login, reply and retweet steps on the thread that owns the handler, using the
 * Description fields as shared state between the dialogs, listeners and threads.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldelin.app.R;

/**
 * Runs the network steps of Description as message codes. Each step reports success with 2 or
 * failure with 1; the posts run in a StatusThread.
 */
final class DescriptionHandler extends Handler {

    final Description description;

    DescriptionHandler(Description description) {
        super();
        this.description = description;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent once a client exists. For REPLY it opens the reply-text dialog, whose Reply
            // button stores the text and sends 4. For RETWIT it starts the retweet thread. Any
            // other pendingAction, including "", does nothing.
            case 0:
                if (description.pendingAction != null && description.pendingAction.equals("REPLY")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(description);
                    builder.setTitle("Input reply text");
                    View dialogLayout = LayoutInflater.from(description).inflate(R.layout.twitter_input_dialog, null);
                    TextView editEnter = (TextView) dialogLayout.findViewById(R.id.twit_reply_field);
                    builder.setView(dialogLayout);
                    builder.setPositiveButton("Reply", new ReplyPostListener(description, editEnter));
                    builder.setNegativeButton("Cancel", new ReplyCancelListener(description));
                    builder.create().show();
                } else if (description.pendingAction != null && description.pendingAction.equals("RETWIT")) {
                    new StatusThread(description, false).start();
                }
                break;

            case 2:
                // With pendingAction empty, a later code 0 finds nothing to run, so the action is
                // not repeated.
                description.pendingAction = "";
                break;

            case 3:
                // Builds a fresh client from the stored username and password each time this code
                // arrives, replacing description.twitter. It then sends 0, or 1 when the factory
                // returned null. Code 1 has no case of its own and lands in default.
                twitter4j.conf.ConfigurationBuilder cb = new twitter4j.conf.ConfigurationBuilder();
                cb.setUser(description.username);
                cb.setPassword(description.password);
                cb.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
                cb.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
                cb.setOAuthAccessToken("YOUR_ACCESS_TOKEN");
                cb.setOAuthAccessTokenSecret("YOUR_ACCESS_TOKEN_SECRET");

                description.twitter = new twitter4j.TwitterFactory(cb.build()).getInstance();
                if (description.twitter != null)
                    description.handler.sendEmptyMessage(0);
                else
                    description.handler.sendEmptyMessage(1);
                break;

            case 4:
                // Reads description.replyText, so ReplyPostListener must store the text before it
                // sends 4. The post runs off the main thread.
                new StatusThread(description, true).start();
            default:
                break;
        }

        // Runs for every code once the switch is done.
        super.handleMessage(msg);
    }
}
