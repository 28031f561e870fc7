/*
 * Loads the widget's items on NewsLoader and NewsCacheWriter threads and shows them on the main
 * thread through handler messages. showContent picks EventAdapter or FeedAdapter by feedType and
 * schedules event reminders on a daemon timer. cacheDir holds cache.data with the serialized items
 * and cache.md5 with a hash of the widget XML. initializeCache empties that folder when the XML
 * changes, and showCachedContent reads the items back. The fields are package-visible, and the
 * loader, listener and handler classes are all built on this plugin.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Menu;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.AppUtils;
import com.peldelin.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * The list of a news widget: its own news or events, or the items of a remote RSS/Atom feed,
 * cached for offline use. A row opens the item's details, or its video; events remind of
 * themselves when they begin.
 */
public class NewsPlugin extends AppBuilderModule {
	Handler handler = new PluginHandler(this);
	ProgressDialog progressDialog = null;
	AppSettings settings = null;
	Timer timer = null;
	String url = "";
	String title = "";
	ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
	String feedPages = "";
	String feedSource = "";
	String feedType = "";
	String cacheDir = "";
	boolean online = false;
	ListView listView = null;
	boolean scrolledDown = false;
	ArrayList<String> notifications = null;
	private BaseAdapter adapter = null;

	@Override
	public final void create() {
		setContentView(R.layout.news_main);
		setTitle("News");
		settings = (AppSettings) getIntent().getSerializableExtra("Widget");
		if (settings == null || settings.getXmlData().length() == 0) {
			// With no widget data there is nothing to load. Message 3, the same message
			// showContent sends for data without a feed, goes out after 100 ms, and create stops
			// before the list is set up.
			handler.sendEmptyMessageDelayed(3, 100);
			return;
		}
		if (settings.getAuthor().length() > 0) setTitle(settings.getAuthor());
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Read once here; later refreshes use this value, not the network's current state.
		online = networkInfo != null && networkInfo.isConnectedOrConnecting();
		// One folder per widget and selected index; for example, title Foo with index 2 gives
		// Foo/news-2.
		cacheDir = settings.getTitle() + "/news-" + settings.getSelectedIndex();
		new File(cacheDir).mkdirs();
		listView = (ListView) findViewById(R.id.news_list);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnScrollListener(new TopScrollListener(this));
		progressDialog = ProgressDialog.show(this, null, "Loading...", true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
		new NewsLoader(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Refresh").setOnMenuItemClickListener(new ToggleMenuListener(this));
		return true;
	}

	/**
	 * Keeps the feed's cache only while the widget's data stays the same.
	 */
	final void initializeCache() {
		try {
			// The hash comes from VideoPlayer.md5, so any change in the XML gives a different
			// value.
			String hash = VideoPlayer.md5(settings.getXmlData());
			File md5File = new File(cacheDir, "cache.md5");
			if (!md5File.exists() || !hash.equals(AppUtils.readFileAsString(md5File.getPath()))) {
				// Deletes every file, including the old cache.md5, before the new hash is written.
				for (File file : new File(cacheDir).listFiles()) file.delete();
				FileWriter writer = new FileWriter(md5File);
				writer.write(hash);
				writer.close();
			}
		} catch (Exception e) {
			// an unwritable cache only costs the offline copy
		}
	}

	/**
	 * Called by the loaders on their threads: shows the items on the main thread.
	 */
	final void populateList() {
		handler.sendEmptyMessage(0);
	}

	final void readEvent(int position) {
		FeedItem item = feedItems.get(position);
		Intent intent;
		// MEDIA items play in VideoPlayer, and others open FeedDetails, whose create reads the
		// item and Widget extras set here.
		if (item.getType() == ItemType.MEDIA) {
			intent = new Intent(this, VideoPlayer.class);
			intent.putExtra("link", item.getEnclosureUrl());
			intent.putExtra("cache", cacheDir);
		} else {
			intent = new Intent(this, FeedDetails.class);
			intent.putExtra("item", item);
			intent.putExtra("Widget", settings);
		}
		startActivity(intent);
	}

	static void refreshFromTop(NewsPlugin p) {
		// Does the same as finishLoading: both only ask refreshContent for a new load.
		refreshContent(p);
	}

	final void finishLoading() {
		refreshContent(this);
	}

	/**
	 * Shows the items: events with reminders at their start, the rest with their images.
	 * Data with no news, events or feed fails; offline without items closes.
	 */
	static void showContent(NewsPlugin p) {
		if (p.feedType.length() == 0) {
			p.handler.sendEmptyMessage(3);
			return;
		}
		// Offline with no items there is nothing to show and nothing to fetch, so message 4 closes
		// the screen.
		if (p.feedItems.isEmpty() && !p.online) {
			p.handler.sendEmptyMessage(4);
			return;
		}
		// The feed's own title shows only when the widget has no author.
		if (p.settings.getAuthor().length() == 0 && p.title.length() > 0) p.setTitle(p.title);
		// every load, refresh and cache read shows its items here, in the widget's colour and date format
		for (FeedItem item : p.feedItems) {
			item.setTitleColor(p.settings.getTextColor());
			item.setDateFormat(p.settings.getDateFormat());
			item.setLocale(p.settings.getLocale());
		}
		if (p.feedType.equals("events")) {
			p.adapter = new EventAdapter(p, p.feedItems, p.settings.getBackgroundColor());
			// Cancelling the previous timer drops reminders from an earlier load, so a refresh
			// does not schedule them twice.
			p.timer.cancel();
			p.timer = new Timer("EventsTimer", true);
			for (FeedItem item : p.feedItems) {
				// Only events that start in the future get a reminder; undated and past events get
				// none.
				if (item.getPubDate() != null && item.getPubDate().after(new Date())) {
					NotificationTask reminder = new NotificationTask(p);
					reminder.setItem(item);
					p.timer.schedule(reminder, item.getPubDate());
				}
			}
		} else {
			FeedAdapter feedAdapter = new FeedAdapter(p, p.feedItems, p.settings.getBackgroundColor());
			feedAdapter.setCacheDir(p.cacheDir);
			p.adapter = feedAdapter;
		}
		p.listView.setAdapter(p.adapter);
	}

	static void loadContent(NewsPlugin p) {
		new NewsLoader(p).start();
	}

	/**
	 * Loads the remote feed again; only a feed can be refreshed, and only online.
	 */
	static void refreshContent(NewsPlugin p) {
		// The widget's own news and events have no feedSource and are never reloaded.
		if (p.feedSource.length() == 0) return;
		if (p.online) {
			new NewsCacheWriter(p).start();
		} else {
			p.handler.sendEmptyMessage(9);
		}
	}

	static void cancelLoading(NewsPlugin p) {
		p.finish();
	}

	static void updateContent(NewsPlugin p) {
		if (p.adapter != null) p.adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the items kept in the cache again.
	 */
	static void showCachedContent(NewsPlugin p) {
		try {
			// cache.data holds a serialized ArrayList of FeedItem; a missing or unreadable file
			// keeps the items already in feedItems.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(p.cacheDir + "/cache.data"));
			p.feedItems = (ArrayList<FeedItem>) in.readObject();
			in.close();
		} catch (Exception e) {
			// keep the items shown
		}
		showContent(p);
	}
}
