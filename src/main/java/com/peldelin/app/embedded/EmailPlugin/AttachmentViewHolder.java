/*
 * Carries the name and icon views of one attachment row while AttachmentAdapter.getView fills
 * them, along with a reference to that adapter.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.widget.ImageView;
import android.widget.TextView;

final class AttachmentViewHolder {
	final AttachmentAdapter adapter;
	
	AttachmentViewHolder(AttachmentAdapter adapter) {
		this.adapter = adapter;
	}

	public  TextView  nameView;
	public  ImageView iconView;
}
