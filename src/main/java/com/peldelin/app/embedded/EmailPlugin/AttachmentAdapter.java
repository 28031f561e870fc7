/*
 * Binds an ArrayList of Attachment objects to list rows, giving every row the same icon and the
 * attachment's name. EmailPlugin builds one over its static attachment list in onCreate and again
 * in each onResume.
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

import java.util.ArrayList;

public final class AttachmentAdapter extends ArrayAdapter
{
	private ArrayList items = null;
	public LayoutInflater inflater;

	public AttachmentAdapter(Activity activity, ArrayList list) 
	{
		// The same list goes to the superclass, so the row count follows items and each position
		// passed to getView indexes into it.
		super(activity, R.layout.embedded_email_fileaddadapte, list);
		this.items = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new holder is made on every call and is not stored on the row, so the view lookups
		// below run each time.
		AttachmentViewHolder holder = new AttachmentViewHolder(this); 
		// A recycled row keeps its inflated layout; only a null convertView inflates a new one.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.embedded_email_fileaddadapte, null, true);
		}
		holder.nameView = (TextView) convertView.findViewById(R.id.textviewfilenameadd);
		holder.iconView = (ImageView) convertView.findViewById(R.id.imviewiconadd);
		holder.iconView.setImageResource(R.drawable.embedded_email_skrepka);
		
		holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		//Get name
		holder.nameView.setText(((Attachment)items.get(position)).getName());
		return convertView;
	}
}
