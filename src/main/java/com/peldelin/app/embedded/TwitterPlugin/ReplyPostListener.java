/*
 * Copies the reply field's text into description.replyText and then sends code 4. An empty field
 * still sends 4, with an empty string as the text.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.DialogInterface;
import android.widget.TextView;

final class ReplyPostListener implements DialogInterface.OnClickListener {

    ReplyPostListener(Description description, TextView textview) {
        this.description = description;
        replyField = textview;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        description.replyText = replyField.getText().toString();
        description.handler.sendEmptyMessage(4);
    }

    final Description description;
    final TextView replyField;
}
