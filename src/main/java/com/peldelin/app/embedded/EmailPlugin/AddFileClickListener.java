/*
 * Opens the filelist browser from the mail screen when the add-file button is pressed; a chosen
 * file reaches the attachment list later through addfile.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.content.Intent;
import android.view.View;

final class AddFileClickListener implements View.OnClickListener{
	final EmailPlugin parent;
	AddFileClickListener(EmailPlugin context)
	{
		parent = context;
	}

	@Override
	public final void onClick(final View v) {
		parent.startActivity( new Intent(parent, filelist.class));
	}
}
