/*
 * Marks a tapped news row with a half-transparent gray background and asks NewsPlugin to open the
 * item at that position.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class NewsItemClickListener implements AdapterView.OnItemClickListener
{
    final NewsPlugin plugin;

    NewsItemClickListener(NewsPlugin newsPlugin)
    {
        super();
        
        plugin = newsPlugin;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long rowId)
    {
        float[] hsv = new float[3];
        // Gray goes through HSV so HSVToColor can add alpha 127, about half of 255.
        Color.colorToHSV(Color.GRAY, hsv);
        view.setBackgroundColor(Color.HSVToColor(127, hsv));
        plugin.readEvent(position);
    }
}
