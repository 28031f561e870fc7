/*
 * Supplies square thumbnail views for a gallery from a list of GalleryItem entries and caches
 * decoded bitmaps in memory by position. setCacheDir saves the list and a hash to the cache folder
 * and starts ImageLoadTask, which sets thumbnail paths on the same items and signals through the
 * adapter's handler. Each signal redraws the gallery, and getView decodes any item whose path has
 * become non-empty.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldelin.app.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The `Gallery` adapter: keeps item data + thumbnails.
 */
public final class ImageAdapter extends BaseAdapter {

    private Context context;
    private AdapterState state = AdapterState.FREE;
    
    /**
     * Shared with ImageLoadTask, which uses the same indexes as its parameter list and sets
     * thumbnail paths on these entries.
     */
    ArrayList items           = new ArrayList();
    /**
     * Keyed by Integer position; a value may be null after a failed decode.
     */
    private HashMap bitmapCache       = new HashMap();
    
    private int     thumbWidth        = 75;
    private int     thumbHeight       = 75;
    /**
     * Empty until setCacheDir runs; ImageLoadTask reads it to build file paths in the cache
     * folder.
     */
    String          cacheDir          = "";
    
    private ImageLoadTask loadTask = null;

    private final int reservedMode = 0;
    private int reservedCount = 0;

    public ImageAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items   = items;
    }

    /**
     * Decodes in two passes, first reading only the bounds and then decoding subsampled, before
     * cropping to the centred square and scaling. Any exception yields null.
     */
    private Bitmap decodeSampledBitmap(String file){
    	
	    Bitmap thumb = null;
	
	    try {
	        File imageFile = new File(file);
	
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inJustDecodeBounds = true;
	        FileInputStream in = new FileInputStream(imageFile);
	        BitmapFactory.decodeStream(in, null, opts);
	        in.close();
	        
	        int width  = opts.outWidth;
	        int height = opts.outHeight;
	        
	        //subsample
	        int subSample = 1;
	        // Halves while both halves still reach the thumb size. For a 1200x800 image and 75x75
	        // thumbs this gives 600x400, 300x200 and 150x100, then stops because 50 < 75, leaving
	        // subSample 8.
	        while (((width / 2) >= this.thumbWidth) && (height / 2) >= this.thumbHeight) {
	            width  /= 2;
	            height /= 2;
	            subSample *= 2;
	        }
	        
	        opts = new BitmapFactory.Options();
	        opts.inSampleSize = subSample;
	        in = new FileInputStream(imageFile);
	        Bitmap bitmap1 = BitmapFactory.decodeStream(in, null, opts);
	        in.close();
	        
	        //crop to square
	        int cropX = 0; int cropY = 0;
	        // Crops the longer side around the centre; for 150x100, cropX is 25 and the square is
	        // 100 pixels.
	        if (width > height) {
	            cropX = (width - height) / 2;
	            width = height;
	        }
	        else {
	            cropY = (height - width) / 2;
	            height = width;
	        }
	        
	        //scale
	        float ratio = (float)(this.thumbWidth - 4) / width;
	        // Scales to thumbWidth minus 4, which matches the 2-pixel padding getView sets on each
	        // side. A 100-pixel square with width 75 gives ratio 0.71, about 71 pixels;
	        // thumbHeight plays no part.
	        Matrix matrix = new Matrix();
	        matrix.postScale(ratio, ratio);
	        thumb = Bitmap.createBitmap(bitmap1, cropX, cropY, width, width, matrix, true);
	    }
	    catch (Exception ex) {}
	
	    return thumb;    	
    }

    public final void setThumbSize(int w, int h) {
        this.thumbWidth  = w;
        this.thumbHeight = h;
    }
    
    /**
     * Both writes ignore failures, so the load task still starts if cache.md5 or cache.data cannot
     * be written.
     */
    public final void setCacheDir(String path, String hash) {
        this.cacheDir = path;
        
        try {
    	    BufferedWriter out = new BufferedWriter(new FileWriter(new File(path + "/cache.md5")));
    	    out.write(hash);
    	    out.close();
    	}
    	catch (Exception ex) {}

        try {
    	    ObjectOutputStream os;
    		os = new ObjectOutputStream(new FileOutputStream(path + "/cache.data"));
    		os.writeObject(this.items);
    		os.flush();
    		os.close();    		
        }
        catch (Exception ex) {}

        // The background load starts once the cache folder is known, passing this same list, so
        // the task writes thumbnail paths into the items the gallery shows.
        this.loadTask = new ImageLoadTask(this);
        this.loadTask.execute(new ArrayList[]{items});
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }
    
    /* 
     * Read and resized the thumbnails for each items in the background, assign the processed bitmap to cache.
     * After every work done refresh the gallery
     */
    int loadedCount = 0;
    /**
     * AdapterHandler is built during adapter construction, so the code 0 refreshes posted by
     * ImageLoadTask run on the looper of the constructing thread.
     */
    Handler handler = new AdapterHandler(this);
    
    /**
     * Every call resets the layout and the placeholder image, so a recycled view does not keep
     * another item's picture. The tag becomes "loaded" only once a bitmap is set.
     */
    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
    	
        ImageView imageView = (ImageView) convertView;

        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setTag("");
        }

        imageView.setLayoutParams(new AbsListView.LayoutParams(this.thumbWidth, this.thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setPadding(2, 2, 2, 2);

        try {
            imageView.setImageResource(R.drawable.no_image);
            
                String thumbFile = ((GalleryItem) this.items.get(position)).getThumbnail();
                // An empty path keeps the placeholder and caches nothing, so once the load task
                // sets a path, a later refresh decodes it.
                if (thumbFile.length() > 0) {
                	 			
                	Integer cacheID = new Integer(position);
                	Bitmap thumb = null;
               		if (bitmapCache.containsKey(cacheID)) {
               			 
               			thumb = (Bitmap) bitmapCache.get(cacheID);
               		}
               		else {
               			thumb = null;
               			try{            			
               				thumb = this.decodeSampledBitmap(((GalleryItem) this.items.get(position)).getThumbnail());                            	
               				// A null result from a failed decode is stored too, so that position
               				// keeps the placeholder from then on.
               				bitmapCache.put(cacheID, thumb);
               			}
               			catch(Exception ex){
               				
               			}
               		}

                	if(thumb != null){
                		try{
            				imageView.setImageBitmap(thumb);
                			imageView.setTag("loaded");
                		}
                		catch (Exception ex) {
                			     			
                  		}            			
                	}

                }
        }
        catch (Exception ex) {
        }
        
        return imageView;
    }
}
