/*
 * Opens EmailPlugin with an empty Subject and, as Text, the string captured at construction, which
 * is Description's text extra and may be null.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.Intent;
import android.view.View;

import com.peldelin.app.embedded.EmailPlugin.EmailPlugin;

final class EmailClickListener implements View.OnClickListener {

    EmailClickListener(Description description, String s) {
        this.description = description;
        text = s;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(description, EmailPlugin.class);
        intent.putExtra("Subject", "");
        intent.putExtra("Text", text);
        description.startActivity(intent);
    }

    final Description description;
    final String text;
}
