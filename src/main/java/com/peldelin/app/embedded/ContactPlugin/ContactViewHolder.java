/*
 * Holds a contact row's title, description and icon views; ContactAdapter stores it as the row's
 * tag.
 */
package com.peldelin.app.embedded.ContactPlugin;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder
{
	
  public TextView title;
  public TextView description;
  public ImageView icon;
}
