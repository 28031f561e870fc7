/*
 * Refetches the feed from plugin.feedSource on a background thread, replaces the on-disk cache
 * with the new items when there are any, and then repopulates the list.
 */
package com.peldelin.app.embedded.NewsPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

final class NewsCacheWriter extends Thread
{
    final NewsPlugin plugin;

    NewsCacheWriter(NewsPlugin newsPlugin)
    {
        super();

        plugin = newsPlugin;
    }

    @Override
    public final void run()
    {
        FeedLoader feedLoader = new FeedLoader(plugin.feedSource);
        plugin.feedItems = feedLoader.load();

        // An empty fetch leaves the cache files untouched, though feedItems has already been
        // replaced.
        if (plugin.feedItems.size() > 0)
        {
            File cacheDir = new File(plugin.cacheDir);
            File[] cacheFiles = cacheDir.listFiles();

            for(int i = 0; i < cacheFiles.length; ++i)
            {
                // Everything but cache.md5 is deleted before cache.data is rewritten with Java
                // serialization.
                if (!cacheFiles[i].getName().equals("cache.md5"))
                {
                    cacheFiles[i].delete();
                }
            }

            try
            {
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(plugin.cacheDir + "/cache.data"));
                out.writeObject(plugin.feedItems);
                out.flush();
                out.close();
            }
            catch (Exception e) { }
        }

        plugin.populateList();
    }
}
