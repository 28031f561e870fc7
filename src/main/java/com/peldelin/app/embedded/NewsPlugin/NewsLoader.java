/*
 * Builds the news screen's data on a background thread. It parses the configured XML with RssFeed
 * and picks the link. For RSS feeds it either fetches fresh items online and caches them or,
 * offline, reads the cached list. It always ends by setting the title and calling populateList, so
 * the list is filled whichever path ran.
 */
package com.peldelin.app.embedded.NewsPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Timer;

final class NewsLoader extends Thread
{
    final NewsPlugin plugin;

    NewsLoader(NewsPlugin newsPlugin)
    {
	super();
	
	plugin = newsPlugin;
    }

    @Override
    public final void run()
    {
	int i;

	plugin.timer = new Timer("EventsTimer", true);
	RssFeed rssFeed = new RssFeed(plugin.settings.getXmlData());
	rssFeed.parse();
	// A non-empty configured URL wins over the feed's own link.
	plugin.url = plugin.settings.getUrl().length() > 0 ? plugin.settings.getUrl() : rssFeed.getLink();
	plugin.feedItems = rssFeed.getItems();
	plugin.feedType = rssFeed.feedType;

	if ("rss".equals(rssFeed.getType()))
	{
	    plugin.initializeCache();
	    plugin.feedSource = rssFeed.getLink();
	    
	    if (plugin.online)
	    {
		FeedLoader feedLoader = new FeedLoader(rssFeed.getLink());
		plugin.feedItems = feedLoader.load();
		plugin.feedPages = feedLoader.getEncoding();
		
		// As in NewsCacheWriter, only a non-empty fetch clears the cache directory (except
		// cache.md5) and rewrites cache.data.
		if (plugin.feedItems.size() > 0)
		{
		    File cacheDir = new File(plugin.cacheDir);
		    File[] cacheFiles = cacheDir.listFiles();

		    for(i = 0; i < cacheFiles.length; ++i)
		    {
			if (!cacheFiles[i].getName().equals("cache.md5"))
			    cacheFiles[i].delete();
		    }
		    try
		    {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(plugin.cacheDir + "/cache.data"));
			out.writeObject(plugin.feedItems);
			out.flush();
			out.close();
		    }
		    catch (Exception e) {}
		}
	    }
	    else
	    {
		try
		{
		    // Offline, a missing or unreadable cache.data leaves the items parsed from the
		    // settings XML in place.
		    ObjectInputStream in = new ObjectInputStream(new FileInputStream(plugin.cacheDir + "/cache.data"));
		    plugin.feedItems = (ArrayList<FeedItem>)in.readObject();
		    in.close();
		}
		catch (Exception e) { }
	    }
	}
	
	plugin.title = rssFeed.getTitle();
	plugin.populateList();
    }
}
