/*
 * Holds a row's title, date and body views so that TweetAdapter can reuse them from the view tag.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.widget.TextView;

final class TweetViewHolder {

    TweetViewHolder() {
    }

    public TextView titleView;
    public TextView dateView;
    public TextView bodyView;
}
