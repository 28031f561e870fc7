/*
 * Shows one tweet's detail screen. create reads the "Widget" AppSettings and the "twit" Status
 * from the launching intent, fills the name, description, location, text and date views, then
 * wires the email, SMS, reply and retweet controls. For each text view the intent's string extra
 * is set first, and the Status's own value overwrites it when that value is non-null. The fields
 * username, password, pendingAction, replyText, twitter and handler are shared state, read and
 * written by the listener classes and DescriptionHandler through the Description reference each
 * one holds.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;

import java.util.regex.Pattern;

public class Description extends AppBuilderModule {


    /**
     * These codes match the literal cases in DescriptionHandler: 0 runs the pending action, 2
     * clears it, 3 builds the client and 4 posts the reply. The handler compares numbers directly,
     * so renumbering these fields alone changes nothing.
     */
    private final int MSG_ACTION = 0;
    private final int MSG_ERROR = 1;
    private final int MSG_DONE = 2;
    private final int MSG_CONNECT = 3;
    private final int MSG_SEND_REPLY = 4;
    private AppSettings widget = null;
    twitter4j.Status tweet = null;


    twitter4j.Twitter twitter = null;
    /**
     * An empty value means not logged in. The reply and retweet buttons open the authorization
     * dialog only when username and password are both empty.
     */
    String username = "";
    String password = "";
    /**
     * Holds "REPLY" or "RETWIT". It is set before the authorization dialog opens, acted on by
     * handler case 0 once the client exists, and reset to "" by case 2.
     */
    String pendingAction = "";
    /**
     * Written by ReplyPostListener just before it sends code 4, which starts the StatusThread.
     */
    String replyText = "";

    /**
     * The listeners and DescriptionHandler write and compare these same literals directly, so the
     * two must stay in step by hand.
     */
    private final String RETWEET_KEYWORD = "RETWIT";
    private final String REPLY_KEYWORD = "REPLY";

    /**
     * Built when the Description instance is constructed, so messages run on the looper of the
     * constructing thread.
     */
    Handler handler = new DescriptionHandler(this);

    /**
     * The intent must carry extras, because getExtras() is dereferenced directly. Without a Widget
     * value no layout is set. Without a twit value the layout is shown but no view is filled.
     */
    public final void create() {
        widget = (AppSettings) getIntent().getExtras().getSerializable("Widget");
        if (widget != null) {
            setContentView(R.layout.twitter_details);
            tweet = (twitter4j.Status) getIntent().getSerializableExtra("twit");
            if (tweet != null) {
                TextView nameView = (TextView) findViewById(R.id.twitter_user_name);
                nameView.setText("");
                String userName = getIntent().getStringExtra("user_name");
                if (nameView != null) {
                    nameView.setText(userName);
                }
                if (tweet.getUser().getName() != null) {
                    nameView.setText(tweet.getUser().getName());
                }

                TextView descriptionView = (TextView) findViewById(R.id.twitter_user_description);
                descriptionView.setText("");
                String userDescription = getIntent().getStringExtra("user_description");
                if (userDescription != null) {
                    descriptionView.setText(userDescription);
                }
                if (tweet.getUser().getDescription() != null) {
                    descriptionView.setText(tweet.getUser().getDescription());
                }

                TextView locationView = (TextView) findViewById(R.id.twitter_user_location);
                locationView.setText("");
                String userLocation = getIntent().getStringExtra("user_location");
                if (userLocation != null) {
                    locationView.setText(userLocation);
                }
                if (tweet.getUser().getLocation() != null) {
                    locationView.setText(tweet.getUser().getLocation());
                }

                TextView txtView = (TextView) findViewById(R.id.twitter_text);
                txtView.setText("");
                String text = getIntent().getStringExtra("text");
                if (text != null) {
                    txtView.setText(userLocation);
                }
                if (tweet.getText() != null) {
                    txtView.setText(tweet.getText());
                }

                TextView pubDateView = (TextView) findViewById(R.id.twitter_pubdate);
                pubDateView.setText("");
                String pubDate = getIntent().getStringExtra("pubdate");
                if (pubDate != null) {
                    pubDateView.setText(pubDate);
                }
                if (tweet.getCreatedAt() != null) {
                    tweet.getCreatedAt();
                    String timeAgo = "";
                    // Age in whole seconds, bucketed as follows. Under 60 gives e.g. "42 seconds";
                    // under 120 gives "a minute ago"; under 2700 gives whole minutes (1500 s gives
                    // "25 minutes"); under 7200 gives "an hour ago"; under 86400 gives whole hours
                    // (36000 s gives "10 hours"); under 172800 gives "1 day"; anything older gives
                    // whole days.
                    long ago = (System.currentTimeMillis() - tweet.getCreatedAt().getTime()) / 1000;
                    if (ago < 60) {
                        timeAgo = ago + " seconds";
                    } else if (ago < 60 * 2) {
                        timeAgo = "a minute ago";
                    } else if (ago < 60 * 45) {
                        timeAgo = (int) (ago / 60) + " minutes";
                    } else if (ago < 60 * 60 * 2) {
                        timeAgo = "an hour ago";

                    } else if (ago < 60 * 60 * 24) {
                        timeAgo = (int) (ago / (60 * 60)) + " hours";
                    } else if (ago < 60 * 60 * 24 * 2) {
                        timeAgo = "1 day";
                    } else {
                        timeAgo = (int) (ago / (60 * 60 * 24)) + " days";

                    }
                    // Whenever the Status has a creation time, this computed string replaces the
                    // pubdate extra set just above.
                    pubDateView.setText(timeAgo);

                }

                final TextView textViewEmail = (TextView) findViewById(R.id.twitter_link_email);

                textViewEmail.setOnTouchListener(new EmailTouchListener(this));
                // The email action receives the raw text extra, which is null when the intent
                // carries none.
                textViewEmail.setOnClickListener(new EmailClickListener(this, text));

                ImageView replyButton = (ImageView) findViewById(R.id.twit_reply_button);
                replyButton.setOnClickListener(new ReplyButtonListener(this));

                ImageView rtButton = (ImageView) findViewById(R.id.twit_retwit_button);
                rtButton.setOnClickListener(new RetweetButtonListener(this));

                ImageView inReplyButton = (ImageView) findViewById(R.id.twit_inreply_button);
                inReplyButton.setOnClickListener(new InReplyButtonListener(this));
                // The in-reply button gets a listener but starts hidden, and that listener's
                // onClick is empty.
                inReplyButton.setVisibility(View.INVISIBLE);


                // The SMS link is made visible only for widgets with a send_sms extra. Otherwise
                // it keeps the visibility it has in the layout.
                if (widget.hasExtra("send_sms")) {
                    final TextView textViewPhone = (TextView) findViewById(R.id.twitter_link_sms);
                    textViewPhone.setVisibility(View.VISIBLE);

                    textViewPhone.setOnTouchListener(new SmsTouchListener(this));
                    textViewPhone.setOnClickListener(new SmsClickListener(this, text));

                }


                SpannableStringBuilder sb = new SpannableStringBuilder();
                ForegroundColorSpan fcs_link = new ForegroundColorSpan(Color.rgb(0x33, 0xcc, 0xff));

                // The links are built from the "text" extra, or from tweet.getText() when the
                // intent has none.
                String textString = (text != null) ? text : tweet.getText();

                String URL_REGEX = "^(http:\\/\\/|https:\\/\\/)?([^\\.\\/]+\\.)*([a-zA-Z0-9])([a-zA-Z0-9-]*)\\.([a-zA-Z]{2,4})(\\/.*)?$";
                int posBegin, posEnd;
                Pattern p = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
                // Splitting on single spaces keeps empty tokens for runs of spaces and leaves
                // newlines inside words. Every token is re-appended with one space after it, so
                // the shown text always ends in a space.
                String strs[] = textString.split(" ");
                for (int i = 0; i < strs.length; i++) {
                    if (p.matcher(strs[i]).matches()) {
                        posBegin = sb.length();
                        posEnd = posBegin + strs[i].length();
                        sb.append(strs[i]);
                        sb.append(" ");

                        // posEnd stops before the appended space, so both spans cover only the URL
                        // itself.
                        sb.setSpan(fcs_link, posBegin, posEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        URLSpan link = new URLSpan(strs[i]);
                        sb.setSpan(link, posBegin, posEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        sb.append(strs[i]);
                        sb.append(" ");
                    }
                }
                // This spannable replaces the plain text set earlier on the same view.
                txtView.setText(sb);
                // The URLSpans respond to taps only while this movement method is set.
                txtView.setMovementMethod(LinkMovementMethod.getInstance());


                setTitle("");
            }
        }
    }


}
