/*
 * Carries the name and icon views of one file-browser row while FileBrowserAdapter.getView fills
 * them, along with that adapter.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
	final FileBrowserAdapter adapter;
	
	FileViewHolder(FileBrowserAdapter adapter) {
		this.adapter = adapter;
	}

	public  TextView  nameView;
	public  ImageView iconView;
}
