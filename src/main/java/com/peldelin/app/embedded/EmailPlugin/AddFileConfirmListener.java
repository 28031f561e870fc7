/*
 * On confirm, builds an Attachment from the name and folder that addfile read from its intent,
 * appends it to EmailPlugin's static attachment list and closes the screen.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.view.View;

final class AddFileConfirmListener implements View.OnClickListener{
	final addfile parent;
	AddFileConfirmListener(addfile context)
	{
		parent = context;
	}

	@Override
	public final void onClick(final View v) {
		Attachment file = new Attachment();
		file.setName(parent.name);
		file.setPath(parent.path);
		// EmailPlugin.onResume builds a new adapter over this list, so the new entry shows once
		// the mail screen is back on top.
		EmailPlugin.getAttachments().add(file);
		parent.finish();
	}
}
