/*
 * Downloads missing images for a FeedAdapter's items on a background thread, in list order, until
 * cancelled. Each file is written into the adapter's cacheDir and its path is stored on the item.
 * The whole item list is then re-serialized to cache.data, so the cache on disk tracks each
 * finished image. After every attempted item it publishes progress, and both progress updates and
 * completion call notifyDataSetChanged on the UI thread, so getView decodes the new files.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

final class ImageDownloader
        extends AsyncTask {
    final FeedAdapter owner;

    ImageDownloader(FeedAdapter adapter) {
        super();
        this.owner = adapter;
    }

    private Void download(ArrayList[] urls) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;

        // Reads from urls[0] but writes paths into owner.items; the two are the same list when the
        // task is started by setCacheDir.
        for (int i = 0; (i < urls[0].size()) && (!isCancelled()); i++) {
            // download only items with an image URL whose image file is missing
            if ((((FeedItem) urls[0].get(i)).getImageUrl().length() != 0) &&
                    ((((FeedItem) urls[0].get(i)).getImagePath().length() <= 0) || (!new File(((FeedItem) urls[0].get(i)).getImagePath()).exists()))) {
                SystemClock.sleep(10L);
                try {
                    URL url = new URL(((FeedItem) urls[0].get(i)).getImageUrl());
                    URLConnection connection = url.openConnection();
                    InputStream is = connection.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    ByteArrayBuffer baf = new ByteArrayBuffer(32);

                    int current = 0;
                    // Bytes are copied one at a time into a buffer that grows from an initial 32
                    // bytes.
                    while ((current = bis.read()) != -1)
                        baf.append((byte) current);
                    bis.close();

                    // The file name is the current time in milliseconds, placed inside cacheDir.
                    String filename = this.owner.cacheDir + "/" + System.currentTimeMillis();
                    FileOutputStream fos = new FileOutputStream(new File(filename));
                    fos.write(baf.toByteArray());
                    fos.close();

                    ((FeedItem) this.owner.items.get(i)).setImagePath(filename);

                    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(this.owner.cacheDir + "/cache.data"));

                    oos.writeObject(this.owner.items);
                    oos.flush();
                    oos.close();
                } catch (Exception e) {
                    String message = "An error has occurred downloading the image: " + ((FeedItem) urls[0].get(i)).getImageUrl() + " " + e;
                }

                // Sent after success or failure alike, so the list redraws once per attempted
                // item.
                publishProgress(new String[0]);
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return download((ArrayList[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.owner.notifyDataSetChanged();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        this.owner.notifyDataSetChanged();
    }
}
