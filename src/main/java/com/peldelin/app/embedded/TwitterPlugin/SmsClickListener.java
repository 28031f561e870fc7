/*
 * Opens the messaging app with an "sms:" URI and the captured tweet text as sms_body. This happens
 * only when Description's intent has a text extra; otherwise the click does nothing.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SmsClickListener implements View.OnClickListener {

    SmsClickListener(Description description, String s) {
        this.description = description;
        text = s;
    }

    public final void onClick(View v) {
        if (description.getIntent().getStringExtra("text") != null) {
            Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse("sms:"));
            sendIntent.putExtra("sms_body", text);
            description.startActivity(sendIntent);
        }
    }

    final Description description;
    final String text;
}
