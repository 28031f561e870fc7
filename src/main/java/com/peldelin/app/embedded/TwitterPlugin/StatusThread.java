/*
 * Sends one tweet action from a background thread and reports the result to the handler. The
 * Description supplies the Twitter client, the tweet, the reply text and that handler.
 */
package com.peldelin.app.embedded.TwitterPlugin;

/**
 * Posts the reply in description.replyText to the shown tweet, or retweets it, off the main
 * thread; success sends 2, a failure sends 1.
 */
final class StatusThread extends Thread {

    StatusThread(Description description, boolean reply) {
        this.description = description;
        this.reply = reply;
    }

    @Override
    public final void run() {
        try {
            if (reply) {
                // inReplyToStatusId ties the new status to the shown tweet, so it posts as a reply
                // in that conversation rather than as a standalone tweet.
                description.twitter.updateStatus((new twitter4j.StatusUpdate(description.replyText)).inReplyToStatusId(description.tweet.getId()));
            } else {
                description.twitter.retweetStatus(description.tweet.getId());
            }
            description.handler.sendEmptyMessage(2);
        } catch (twitter4j.TwitterException twitterException) {
            description.handler.sendEmptyMessage(1);
        }
    }

    final Description description;
    final boolean reply;
}
