/*
 * Renders twitter4j Status items as twitter_post_element rows, each showing the screen name, the
 * text with URL-like words coloured, and the creation time. Rows are recycled through a
 * TweetViewHolder kept in the view tag, so findViewById runs only when a row is first inflated.
 * When highlight is true, all three text views turn opaque cyan (0xff00ffff).
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldelin.app.R;

import java.util.List;
import java.util.regex.Pattern;

public final class TweetAdapter extends ArrayAdapter {

    /**
     * The same list handed to ArrayAdapter; getView reads each row's Status from it by position.
     */
    public List items;
    public LayoutInflater inflater;
    public boolean highlight;
    private int highlightColor;

    public TweetAdapter(Activity activity, List list, boolean flag) {
        super(activity, R.layout.twitter_post_element, list);
        highlight = false;
        highlightColor = 0xff00ffff;
        inflater = LayoutInflater.from(activity);
        items = list;
        highlight = flag;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        TweetViewHolder holder;
        if (view == null) {
            // With a null parent, attachToRoot has no effect and no parent layout params are
            // applied to the row's root.
            view = inflater.inflate(R.layout.twitter_post_element, null, true);
            holder = new TweetViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.post_title);
            holder.dateView = (TextView) view.findViewById(R.id.post_pubDate);
            holder.bodyView = (TextView) view.findViewById(R.id.discription);
            view.setTag(holder);
        } else {
            holder = (TweetViewHolder) view.getTag();
        }

        // A null screen name shows as an empty title.
        String userName = ((twitter4j.Status) items.get(i)).getUser().getScreenName() != null ? ((twitter4j.Status) items.get(i)).getUser().getScreenName() : "";
        if (((twitter4j.Status) items.get(i)).getUser().getDescription() != null)
            ((twitter4j.Status) items.get(i)).getUser().getDescription();
        if (((twitter4j.Status) items.get(i)).getUser().getLocation() != null)
            ((twitter4j.Status) items.get(i)).getUser().getLocation();

        holder.titleView.setText(userName);

        String tweetText = ((twitter4j.Status) items.get(i)).getText();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String URL_REGEX = "^(http:\\/\\/|https:\\/\\/)?([^\\.\\/]+\\.)*([a-zA-Z0-9])([a-zA-Z0-9-]*)\\.([a-zA-Z]{2,4})(\\/.*)?$";
        Pattern p = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
        // This local array shadows the items field, which is why the date line below reads
        // this.items.
        String[] items = tweetText.split(" ");
        int posBegin;
        // The same whole-token URL test as in Description. Matching words get a colour span each
        // only, no URLSpan, so they are not clickable here.
        for (int j = 0; j < items.length; j++)
            if (p.matcher(items[j]).matches()) {
                posBegin = sb.length();
                int posEnd = posBegin + items[j].length();
                sb.append(items[j]);
                sb.append(" ");
                sb.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0xcc, 0xff)), posBegin, posEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                sb.append(items[j]);
                sb.append(" ");
            }

        holder.bodyView.setText(sb);
        // getCreatedAt must return non-null for every item. toLocaleString formats the date with
        // the device locale.
        holder.dateView.setText(((twitter4j.Status) this.items.get(i)).getCreatedAt().toLocaleString());
        // Colours are only ever set, never reset here, so a recycled row keeps the colours it
        // already had.
        if (highlight) {
            holder.titleView.setTextColor(highlightColor);
            holder.bodyView.setTextColor(highlightColor);
            holder.dateView.setTextColor(highlightColor);
        }
        return view;
    }
}
