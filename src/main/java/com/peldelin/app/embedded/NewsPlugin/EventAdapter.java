/*
 * Fills event rows from a list of FeedItem objects: each row gets the item's title and title
 * color, its description fetched with a limit of 75, and the day and upper-cased month drawn from
 * its date. Recycled rows are reused, and every row is painted with one background color fixed at
 * construction.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldelin.app.R;

import java.util.ArrayList;

public final class EventAdapter
        extends ArrayAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Opaque white is used when the caller passes 0.
     */
    private int rowColor = Color.WHITE;

    EventAdapter(Context context, ArrayList items, int color) {
        super(context, R.layout.events_item, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        if (color != 0)
            this.rowColor = color;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled one; reused rows still show the
        // right item because every field below is set again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.events_item, null);
        }
        convertView.setBackgroundColor(this.rowColor);
        // Any failure while binding, such as a missing view id or an out-of-range position, is
        // swallowed and the row is still returned.
        try {
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView description = (TextView) convertView.findViewById(R.id.description);
            TextView day = (TextView) convertView.findViewById(R.id.day);
            TextView month = (TextView) convertView.findViewById(R.id.month);
            title.setText(((FeedItem) this.items.get(position)).getTitle());
            title.setTextColor(((FeedItem) this.items.get(position)).getTitleColor());
            description.setText(((FeedItem) this.items.get(position)).getDescription(75));
            day.setText(((FeedItem) this.items.get(position)).getDate("dd"));
            month.setText(((FeedItem) this.items.get(position)).getDate("MMM").toUpperCase());
        } catch (Exception ignored) {
        }
        return convertView;
    }
}
