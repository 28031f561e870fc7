/*
 * Click handler for the in-reply button, which Description keeps hidden; its onClick body is
 * empty.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.view.View;

final class InReplyButtonListener implements View.OnClickListener {

    InReplyButtonListener(Description description) {
        this.description = description;
    }

    public final void onClick(View view) {
    }

    final Description description;
}
