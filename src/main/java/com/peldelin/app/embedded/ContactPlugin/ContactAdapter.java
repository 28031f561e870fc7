/*
 * Binds ContactItem entries to contact_item rows, picking an icon from the item's type code and
 * showing its title and value. Rows are inflated once and then reused. The views found in a row
 * travel with it as a ContactViewHolder tag, so later bindings skip findViewById.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.app.R;

import java.util.ArrayList;

public final class ContactAdapter extends ArrayAdapter
{

    public ContactAdapter(Activity context, ArrayList items)
    {
        super(context, R.layout.contact_item, items);
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContactViewHolder holder = new ContactViewHolder();
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are cached in the tag. Otherwise the cached holder is reused.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.contact_item, null, true);

            holder.title = (TextView)convertView.findViewById(R.id.embedded_contact_title);
            holder.description = (TextView)convertView.findViewById(R.id.embedded_contact_description);
            holder.icon = (ImageView)convertView.findViewById(R.id.embedded_contact_imgview);

            convertView.setTag(holder);
        } else
        {
            holder = (ContactViewHolder)convertView.getTag();
        }

        // FIT_XY stretches every icon to the full bounds of the image view, whatever its aspect
        // ratio.
        holder.icon.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);

        holder.title.setText(((ContactItem)items.get(position)).getTitle());

	    // Type codes 0 to 4 select the contact, phone, email, web and map icons. Any other code
	    // leaves the icon and description unchanged, and for a reused row that means they still
	    // show the previous item's content.
	    switch (((ContactItem)items.get(position)).getType())
        {
        case 0:
            holder.icon.setImageResource(R.drawable.embedded_contact_contactico);
            holder.description.setText(((ContactItem)items.get(position)).getValue());
            break;

        case 1:
            holder.icon.setImageResource(R.drawable.embedded_contact_phoneico);
            holder.description.setText(((ContactItem)items.get(position)).getValue());
            break;

        case 2:
            holder.icon.setImageResource(R.drawable.embedded_contact_emailico);
            holder.description.setText(((ContactItem)items.get(position)).getValue());
            break;

        case 3:
    	      holder.icon.setImageResource(R.drawable.embedded_contact_webico);
              holder.description.setText(((ContactItem)items.get(position)).getValue());
              break;  
        
        case 4:
	  	      holder.icon.setImageResource(R.drawable.embedded_contact_mapico);
	          holder.description.setText(((ContactItem)items.get(position)).getValue());
	          break;

	     
        }

        // The returned row is either newly inflated or the recycled one, now bound to this
        // position's data.
        return convertView;
    }

    public LayoutInflater inflater;
	public ArrayList items;
}
