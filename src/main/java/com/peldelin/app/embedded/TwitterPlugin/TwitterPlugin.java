/*
 * Activity that loads one user's Twitter timeline and lists it. create parses the WidgetData XML
 * into searchSettings and stops with a message when there is neither a positive count nor a user.
 * Otherwise it creates the client, sets the OAuth consumer, requests a token and calls loadTweets.
 * loadTweets shows a cancellable progress dialog and starts LoadTweetsThread, which fills tweets
 * and sends 0 to handler. openDetail packs one tweet's fields into an intent for Description.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

public class TwitterPlugin extends AppBuilderModule {
	
	
	/**
	 * Written by LoadTweetsThread off the main thread; openDetail indexes into it.
	 */
	List<twitter4j.Status> tweets;
	Thread worker;
	
	ProgressDialog progressDialog;

	
	/**
	 * Static so that the static setListBackground can reach it. It holds the list view of the
	 * activity that ran create most recently.
	 */
	public static ListView listView;
	TweetAdapter adapter;
	
	boolean busy = false;
	twitter4j.Twitter api = null;
	String lastQuery = "";
	
	private AppSettings widget = null;
	SearchSettings searchSettings = new SearchSettings();
	
	final Handler handler = new MainHandler(TwitterPlugin.this);
	
    /**
     * For example, "news" becomes the title "Twitter: news".
     */
    static void showTitle(TwitterPlugin plugin, String title) {
        plugin.setTitle("Twitter: " + title);
    }

    // Uses the image file at the given path as the list background
    static void setListBackground(String path) {
        // An empty path leaves the background unchanged. createFromPath returns null for an
        // unreadable file, and a null background removes the current one.
        if (!path.equalsIgnoreCase("")) {
            Drawable drawable = Drawable.createFromPath(path);
            listView.setBackgroundDrawable(drawable);
        }
    }

    static void startBackgroundLoad(TwitterPlugin plugin) {
        ImageCache task = new ImageCache();
        ListHandler callback = new ListHandler(plugin);
        new ImageLoadThread(plugin, task, callback).start();
    }

    final void loadTweets() {    	
    	twitter4j.Paging search = new twitter4j.Paging();
        search.getCount();
    	
        // The dialog is indeterminate and cancelable. Cancelling it runs LoadCancelListener, which
        // interrupts worker and finishes the activity.
        progressDialog = ProgressDialog.show(TwitterPlugin.this, null, "Loading...", true, true, new LoadCancelListener(TwitterPlugin.this));
    	    
    	// Kept in a field so LoadCancelListener can interrupt it. The Paging goes in with its
    	// default settings.
    	worker = new LoadTweetsThread(this, search);    	
        worker.start();
        
    }
    
    protected final void openDetail(int index) {
    	Bundle bundle = new Bundle();
		bundle.putSerializable("Widget", widget);
    	    	
    	// "10 hours" string for pubDate
		long ago = (System.currentTimeMillis() - tweets.get(index).getCreatedAt().getTime()) / 1000;
		String timeAgo = "";
		// Same buckets as Description.create. For example, 259200 seconds (3 days) gives "3 days".
		// index must lie within tweets.
		if (ago < 60) {
			timeAgo = ago + " seconds";
		} else if (ago < 60 * 2) {
			timeAgo = "a minute ago";
		} else if (ago < 60 * 45) {
			timeAgo = (int)(ago / 60) + " minutes";
		} else if (ago < 60 * 60 * 2) {
			timeAgo = "an hour ago";
			
		} else if (ago < 60 * 60 * 24) {
			timeAgo = (int)(ago / (60 * 60)) + " hours";
		} else if (ago < 60 * 60 * 24 * 2) {
			timeAgo = "1 day";
		} else {
			timeAgo = (int)(ago / (60 * 60 *24)) + " days";
			
		}

		
		// Text of tweet
		String tweetText = tweets.get(index).getText();
		// Nulls become empty strings so every extra is present. Description still prefers the
		// Status's own fields when they are non-null.
		if (tweetText == null) {
			tweetText = "";
		}
		String userName = tweets.get(index).getUser().getScreenName();
		if (userName == null) {
			userName = "";
		}
		String userDescription = tweets.get(index).getUser().getDescription();
		if (userDescription == null) {
			userDescription = "";
		}
		
		
		String userLocation = tweets.get(index).getUser().getLocation();
		if (userLocation == null) {
			userLocation = "";
		}
				
		bundle.putString("text", tweetText);
		bundle.putString("pubdate", timeAgo);
		
		bundle.putString("user_name", userName);
		bundle.putString("user_description", userDescription);
		bundle.putString("user_location", userLocation);
		
		// The cast requires the Status object to be Serializable, since it travels inside the
		// Bundle.
		bundle.putSerializable("twit", (Serializable) tweets.get(index));
		    	        
		Intent intent = new Intent(this, Description.class);
    	intent.putExtras(bundle);
    	startActivity(intent);
       	
    }
    
    public final void create() {
    	
        this.setContentView(R.layout.twitter_main);
        setTitle("");
        
        // As in Description, the intent must carry extras.
        widget = (AppSettings) getIntent().getExtras().getSerializable("Widget");
        
        listView = (ListView) findViewById(R.id.twitter_list);
        
        String xmlData = "";
        FeedParser parser = new FeedParser();
        
        xmlData = getIntent().getStringExtra("WidgetData");
        
        // Without WidgetData the activity finishes, and no list listeners are set.
        if(xmlData == null){
        	finish();
        }else{        
	        parser.setXmlData(xmlData);
	        searchSettings = parser.parse();
	        // Data that does not parse counts as no data.
	        if (searchSettings == null) searchSettings = new SearchSettings();
	        
	        
	        
	        // Stop Fetching if No twitts selected
	        String userName = searchSettings.getUser();
	        // Input is rejected only when both conditions hold. A count of 5 with no user still
	        // loads, but LoadTweetsThread fetches only when the user is non-empty.
	        if(searchSettings.getCount() <= 0 && (userName==null || userName.length() ==0)){
	        	Toast.makeText(TwitterPlugin.this, "Invalid input data", Toast.LENGTH_LONG).show();
	        	setTitle("Invalid input data");
	        	
	        	Timer timer = new Timer();
	        	// FinishTimerTask closes the activity after 5 seconds, leaving the message
	        	// readable until then.
	        	timer.schedule(new FinishTimerTask(this), 5000);

	        }else{
		        
		        api = new twitter4j.TwitterFactory().getInstance();

				try {
					api.setOAuthConsumer("YOUR_CONSUMER_KEY",	"YOUR_CONSUMER_SECRET");
					// This request runs on the thread calling create. Any exception from it or
					// from loadTweets shows a toast, and FinishRunnable closes the activity 2
					// seconds later.
					api.getOAuthRequestToken("");
					
					
					twitter4j.Paging search = new twitter4j.Paging();
					search.getCount();
					loadTweets();

				} catch (Exception e) {
					Toast.makeText(TwitterPlugin.this, "Network Host not responding", Toast.LENGTH_SHORT).show();
					Handler handler = new Handler();
					handler.postDelayed(new FinishRunnable(this), 2000);
	
				}
		        
		        // These listeners are set whether or not the setup above succeeded.
		        listView.setOnItemClickListener(new ItemClickListener(this));
		        
		        listView.setOnScrollListener(new ScrollListener(this));
		        
	        }
        
        }// end parse if-else
    }


}
