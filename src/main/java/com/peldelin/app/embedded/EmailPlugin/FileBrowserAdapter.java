/*
 * Binds filelist's ArrayList of File entries to the browser list, showing a folder icon for
 * directories, a file icon for regular files, and each entry's name. filelist and its click
 * listeners create a new one after every reload of the list.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.app.R;

import java.io.File;
import java.util.ArrayList;

public final class FileBrowserAdapter extends ArrayAdapter
{
	private ArrayList items = null;
	public LayoutInflater inflater;

	public FileBrowserAdapter(Activity activity, ArrayList list) 
	{
		// items is the same list that filelist clears and refills in place.
		super(activity, R.layout.embedded_email_fileadadpte, list);
		this.items = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new holder is made on every call and is not stored on the row, so the lookups run each
		// time.
		FileViewHolder holder = new FileViewHolder(this); 
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.embedded_email_fileadadpte, null, true);
		}
		holder.nameView = (TextView) convertView.findViewById(R.id.textviewfilename);
		holder.iconView = (ImageView) convertView.findViewById(R.id.imviewicon);
		//Choose category icon
		if(((File)items.get(position)).isDirectory())
		{
			holder.iconView.setImageResource(R.drawable.embedded_email_folder_icon1);
		}
		if(((File)items.get(position)).isFile())
		{
			holder.iconView.setImageResource(R.drawable.embedded_email_file_icon);
		}
		holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		//Get name
		holder.nameView.setText(((File)items.get(position)).getName());
		return convertView;
	}
}
