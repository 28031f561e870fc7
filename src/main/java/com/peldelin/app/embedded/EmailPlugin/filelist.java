/*
 * Runs the file browser for picking an attachment, starting at the external storage root.
 * loadFiles refills the shared files list from one folder, and the tap, long-press and back
 * listeners read and change files, pathStack, adapter and currentPath directly, setting a new
 * adapter after each reload. pathStack holds folders to return to, with the root at the bottom.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.peldelin.app.R;

import java.io.File;
import java.util.ArrayList;

public class filelist extends Activity {
	private String                    rootPath;
	private ImageButton               backButton;
	FileBrowserAdapter                adapter;
	ArrayList                         pathStack;
	ArrayList                         files;
	/**
	 * Starts empty and is set only by BrowseUpClickListener, from the parent of the first loaded
	 * entry.
	 */
	String                            currentPath = "";
	ListView                          fileList;

	final void loadFiles(String path) 
	{
		// files is the list the current adapter holds, so it is cleared in place rather than
		// replaced.
		files.clear();
		File[] subfiles = new File(path).listFiles();
		// Unreadable folder: show it empty
		if (subfiles == null) return;

		for (int i = 0; i < subfiles.length; i++) 
		{
			// Names starting with a dot are skipped, so .nomedia is hidden while notes.txt, whose
			// dot comes later, is kept.
			final int dotIndex = subfiles[i].getName().indexOf(".");
			if(dotIndex == 0)continue;
			files.add(subfiles[i]);
		}
	}

	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.embedded_email_fileadd);
		pathStack = new ArrayList();
		files = new ArrayList();	
		fileList = (ListView) findViewById(R.id.lvfileaddlist);    
		backButton = (ImageButton) findViewById(R.id.imButback);
		backButton.setImageResource(R.drawable.embedded_email_folder_back);
		backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The root is pushed before the first load so BrowseUpClickListener has an entry to read
		// even before any folder is opened.
		pathStack.add(rootPath);
		this.loadFiles(rootPath);
		adapter = new FileBrowserAdapter(this, files);
		fileList.setAdapter(adapter);		
		backButton.setOnClickListener(new BrowseUpClickListener(this));
		fileList.setOnItemClickListener(new FolderItemClickListener(this));
		fileList.setOnItemLongClickListener(new FileItemLongClickListener(this));
	}
}
