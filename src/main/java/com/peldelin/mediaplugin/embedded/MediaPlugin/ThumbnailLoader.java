/*
 * Background task that gives each MediaItem in the list it receives a local thumbnail file,
 * stopping between items once cancelled. Items whose localPath file exists are skipped. YouTube
 * URLs first get their thumbnail URL from the video-info service. Any non-empty thumbnail URL is
 * then downloaded into cacheDir/images and stored as the item's localPath. After each download
 * attempt, and again at the end, the adapter is notified on the UI thread so rows re-render with
 * the new files.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The Class ThumbnailLoader is an async task that downloads
 * the thumbnail images for the media items.
 */
final class ThumbnailLoader extends AsyncTask<ArrayList, Void, Void>
{
	
	/**
	 * Supplies cacheDir for the image folder and its items list for storing paths; the adapter
	 * passes that same list as args[0], so indexes match.
	 */
	final private MediaListAdapter adapter;
	
	ThumbnailLoader(final MediaListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Void doInBackground(final ArrayList... args)
	{
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 4;
		
		// download remote images to local cache
		for (int i = 0; (i < args[0].size()) && !isCancelled(); i++)
		{
			File file = null;
			// An empty localPath means no file yet; a path whose file was deleted is downloaded
			// again.
			if (((MediaItem)args[0].get(i)).getLocalPath().length() > 0) {
				file = new File(((MediaItem)args[0].get(i)).getLocalPath());
			}
			if ((file != null) && (file.exists())) continue;
	
			// Youtube video thumbnail
			if (((MediaItem)args[0].get(i)).getUrl().contains("youtube")) {
				try {
					
					String videoUrl = ((MediaItem)args[0].get(i)).getUrl();
            		URL url = new URL(videoUrl);
            		// Reads the v parameter, so "watch?v=abc&t=5" gives "abc"; a URL with no query
            		// makes split throw, and the outer catch then skips the lookup.
            		String query = url.getQuery();
            		String[] pairs = query.split("&");
            		String exparam = "";
            		for ( String pair : pairs ) {
            			String[] parts = pair.split("=");
            			if (parts[0] != null) {
                    		if (parts[0].equalsIgnoreCase("v")) {
                    			exparam = parts[1];  
                    			break;
                    		}
            			}
            		} 
            		
					// If no v parameter was found, exparam stays empty and the request is still
					// sent.
					URL urlinfo = new URL("http://youtube.com/get_video_info?video_id=" + exparam);
					URLConnection ucon = urlinfo.openConnection();
					
					InputStream is = ucon.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					StringBuilder sb = new StringBuilder();
					String line = null;
					try {
					    while ((line = reader.readLine()) != null) {
					      // The response is re-joined with newlines so it can be split on '&'
					      // below.
					      sb.append(line + "\n");
					    }
					} catch (IOException e) { 
					
					} finally {
					    try {
					        is.close();
					    } catch (IOException e) {
					    	
					    }
					}
					
					// The response is a form-encoded list; only the thumbnail_url pair is kept,
					// still URL-encoded, which is why it is decoded before download.
					pairs = sb.toString().split("&");
					for ( String pair : pairs ) {
						String[] parts = pair.split("=");
						if (parts[0] != null) {
		                    if (parts[0].equalsIgnoreCase("thumbnail_url")) {
		                    	((MediaItem)args[0].get(i)).setThumbnailUrl(parts[1]);
		                    	break;
		                    }
						}
					}
					
				} catch (Exception exc) {
					
				}
				
			}
		
			// Items with no thumbnail URL, including YouTube items whose lookup failed, are
			// skipped without a progress update.
			if (((MediaItem)args[0].get(i)).getThumbnailUrl().length() == 0) continue;

					// short pause between downloads
					SystemClock.sleep(10);
					try {
						// URLDecoder.decode turns the encoded value from the info response into a
						// usable URL; an already plain URL passes through unchanged unless it
						// contains '%' or '+'.
						final URL url = new URL(URLDecoder.decode(((MediaItem)args[0].get(i)).getThumbnailUrl()));
						// obtain connection and inputstream 
						final BufferedInputStream in = new BufferedInputStream(
								url.openConnection().getInputStream());
						ByteArrayBuffer output = new ByteArrayBuffer(32);
						int current = 0;

						// Reads one byte at a time into a buffer that grows from 32 bytes, so the
						// whole image is held in memory before writing.
						while ((current = in.read()) != -1)
						{
							output.append((byte) current);
						}
						
						File imagedir = new File(adapter.cacheDir + "/images/");
						if (!imagedir.exists()) {
							imagedir.mkdirs();
						}
						
						// The file name is the current time in milliseconds, so a new download
						// never overwrites an earlier file.
						String filename = adapter.cacheDir + "/images/" + System.currentTimeMillis();
						
						// write bytes downloaded to file
						FileOutputStream sdOutput = new FileOutputStream(new File(filename));
						sdOutput.write(output.toByteArray());
						sdOutput.close();
						
						((MediaItem)adapter.items.get(i)).setLocalPath(filename); 

					}
					catch (final Exception e)
					{
						final String message = "An error has occurred downloading the image: " + ((MediaItem)args[0].get(i)).getThumbnailUrl() + " " + e;
					}
					// Refreshes the list after every item that reached the download step,
					// successful or not.
					publishProgress();
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Void nothing)
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onProgressUpdate(final Void... nothing)
	{
		adapter.notifyDataSetChanged();
	}
}
