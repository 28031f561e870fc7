/*
 * Refreshes a gallery's image cache folder in the background. It deletes files matching no item's
 * URL, then, for each item with a URL, either reuses an existing thumbnail file or downloads the
 * URL into a file named by the URL's MD5 hex. Each path is set on the adapter's items and the list
 * is re-serialized to cache.data, and progress and completion post code 0 so the gallery redraws.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The task that loads the actual images (bitmaps) and also saves the image to the file system.
 */
final class ImageLoadTask extends AsyncTask {
	
private final ImageAdapter adapter;

    ImageLoadTask(ImageAdapter adapter){
    	super();
    	this.adapter = adapter;
    	
    }

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits, high nibble first, so byte 0x3A becomes "3a" and the 16-byte digest a
     * 32-character name. Returns null if MD5 is unavailable.
     */
    private static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length << 1);
            for (int i=0, l=digest.length; i<l; ++i) {
                sb.append(Character.forDigit((digest[i] & 0xF0) >> 4, 16));
                sb.append(Character.forDigit((digest[i] & 0x0F), 16));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
      
    /**
     * Expects params[0] to line up index by index with adapter.items, since results for entry i
     * are written to adapter.items at i.
     */
    private Void loadImages(ArrayList... params) {
    	
    	//remove obsolete images from cache
        File cacheDir = new File(adapter.cacheDir);
        File[] oldImages = cacheDir.listFiles();
        for (int i=0; i<oldImages.length; i++) {
            String f = oldImages[i].getName();
            // The two bookkeeping files are kept. Any other file survives only if its name equals
            // the MD5 hex of some current item's URL, which is how downloads are named below.
            if (!f.equals("cache.md5") && !f.equals("cache.data")) {
	            boolean found = false;
	            for (int j=0; j<params[0].size(); j++) {
	                if (f.equals(md5Hex(((GalleryItem) params[0].get(j)).getUrl())))
	                    found = true;
	            }
	            if (!found)
	                oldImages[i].delete();
            }
        }
        
        //download images from urls in each item on the url array of items
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
        
        for (int i=0; i<params[0].size(); i++) {
        	
        	// Cancellation is checked once per item, so a download already under way finishes
        	// first.
        	if(this.isCancelled()) {
        		break;
			}
        	
        	
        	// Items with an empty URL are skipped and publish no progress.
        	if (((GalleryItem) params[0].get(i)).getUrl().length() != 0) {
        	
	            // An existing thumbnail file is reused without downloading and cache.data is
	            // rewritten, but no progress is published for it.
	            if ((((GalleryItem) params[0].get(i)).getThumbnail().length() > 0) && 
	   	             new File(((GalleryItem) params[0].get(i)).getThumbnail()).exists()) {
	            	
	                ((GalleryItem) adapter.items.get(i)).setThumbnail(((GalleryItem) params[0].get(i)).getThumbnail());
	                try {
	            	    ObjectOutputStream os;
						os = new ObjectOutputStream(new FileOutputStream(adapter.cacheDir + "/cache.data"));
	            		os.writeObject(adapter.items);
	            		os.flush();
	            		os.close();    		
	                }
	                catch(Exception ex) {}
	            	
	            }
				else {
	            	
		            try{            	
	                    URL imageUrl = new URL(((GalleryItem) params[0].get(i)).getUrl());
	                    String filename = adapter.cacheDir + "/" + md5Hex(((GalleryItem) params[0].get(i)).getUrl());
		                    SystemClock.sleep(10);
		                    // Reads the response one byte at a time into a buffer that starts at
		                    // 32 bytes and grows, then writes it all to the cache file at once.
		                    BufferedInputStream imageStream = new BufferedInputStream(imageUrl.openConnection().getInputStream());
		                    ByteArrayBuffer baf = new ByteArrayBuffer(32);
		                    int current = 0;
		                    while ((current = imageStream.read()) != -1) {
		                        baf.append((byte) current);
		                    }
		                    imageStream.close();
		                    FileOutputStream fos = new FileOutputStream(new File(filename));
		                    fos.write(baf.toByteArray());
		                    fos.close();
		                    
		                    ((GalleryItem) adapter.items.get(i)).setThumbnail(filename);
		                    
			                try {
				                ObjectOutputStream os;
								os = new ObjectOutputStream(new FileOutputStream(adapter.cacheDir + "/cache.data"));
				        		os.writeObject(adapter.items);
				        		os.flush();
				        		os.close();    		
			                }
			                catch(Exception ex) {}		                   
		            }
		            catch (Exception ex) {
		            	String s = "An error has occurred downloading the image: " + 
		            		      ((GalleryItem) params[0].get(i)).getUrl() + " " + ex;
		            }
		            
			        // Published after every download attempt, successful or not, so the gallery
			        // refreshes either way.
			        publishProgress();          
			    } //else

            } //if
        } //for
        
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
    	
        // The cast holds because setCacheDir passes an ArrayList[] that execute receives unchanged
        // as its varargs array.
        return loadImages((ArrayList[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
        // Runs on the main thread after loading and sends one last refresh even if nothing was
        // downloaded.
        this.adapter.handler.sendEmptyMessage(0);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    	
        // Runs on the main thread for each publishProgress call, so loadedCount counts download
        // attempts, including failed ones.
        this.adapter.loadedCount++;
        this.adapter.handler.sendEmptyMessage(0);
    }    
}
