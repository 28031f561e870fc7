/*
 * On a long press in the file browser, opens addfile for the pressed entry when it is a regular
 * file, passing its name and parent folder as the name and path extras; directories are ignored.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final filelist parent;
	FileItemLongClickListener(filelist context)
	{
		parent = context;
	}
	@Override
	public final boolean onItemLongClick(
			final AdapterView arg0, 
			final View view, 
			final int position, 
			final long id) {
		if (((File) parent.files.get(position)).isFile()) 
		{
			final Intent intent = new Intent(parent, addfile.class);
			final Bundle bundle = new Bundle();
			bundle.putString("name", ((File) parent.files.get(position)).getName());
			// Name and folder travel apart and are rejoined by Attachment.getFullPath, so
			// /sdcard/docs/a.txt is sent as a.txt and /sdcard/docs.
			bundle.putString("path", ((File) parent.files.get(position)).getParent());
			intent.putExtras(bundle);            
			parent.startActivity(intent);
		}	
		return false;
	}
}
