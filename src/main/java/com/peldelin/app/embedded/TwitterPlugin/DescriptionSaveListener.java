/*
 * Dialog click handler that copies the two text fields into the description's username and
 * password, then sends message 3 to the description's handler.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.content.DialogInterface;
import android.widget.TextView;

final class DescriptionSaveListener implements android.content.DialogInterface.OnClickListener {
	final Description description;
	final TextView titleView;
	final TextView bodyView;

	DescriptionSaveListener(Description description, TextView titleView, TextView bodyView) {
		this.description = description;
		this.titleView = titleView;
		this.bodyView = bodyView;
	}

	/**
	 * The which argument is ignored, and the field text is read when the click happens, not when
	 * the listener is built.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		description.username = titleView.getText().toString();
		description.password = bodyView.getText().toString();
		description.handler.sendEmptyMessage(3);
	}
}
