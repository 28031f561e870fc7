package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter over MediaItem rows. It starts thumbnail downloads on construction and decodes the
 * downloaded files when rows are drawn.
 */
public final class MediaListAdapter extends BaseAdapter {
	
	ArrayList items;
	private LayoutInflater inflater;
	private int thumbWidth = 100;
	private int thumbHeight = 80;
	/** The bitmap cache to store bitmaps. */
	private HashMap bitmapCache = new HashMap();
	/** The loader task. */
	private ThumbnailLoader loaderTask = null;
	String cacheDir = "";
	
	MediaListAdapter(Context context, ArrayList items) {
		
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The loader reads cacheDir when it saves each image, so setCacheDir must run before the
		// first download completes.
		loaderTask = new ThumbnailLoader(this);
		loaderTask.execute(this.items); 
	}

	/**
	 * Scales the image from the source file to thumb size
	 * using the most appropriate sampling rate.
	 * 
	 * @param filename The image source file.
	 * @return The resized bitmap.
	 */
	private Bitmap decodeScaledBitmap(final String filename) {
		Bitmap result = null;
		try {
			File src = new File(filename);
			// decode image size
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(src);
			BitmapFactory.decodeStream(in, null, opt);
			in.close();
			
			int w = opt.outWidth;
			int h = opt.outHeight;
			
			int scal = 1;
			// calculate the optimal sample size
			// so that BitmapFactory decodes the 
			// image to the closest larger size
			// to the desired thumb size.
			while (w / 2 >= thumbWidth && h / 2 >= this.thumbHeight) {
				w /= 2;
				h /= 2;
				scal *= 2;
			}

			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			// set the the sample size
			opt2.inSampleSize = scal;
			// decode the image bitmap
			in = new FileInputStream(src);
			Bitmap source2 = BitmapFactory.decodeStream(
					in, null, opt2);
			in.close();
			
			int new_w = 0;
			int new_h = 0;
			int new_x = 0;
			int new_y = 0;
			// crop a square thumbnail from the center of the image.
			if (w > h) {
				// crop horizontally
				new_w = h;
				new_h = h;
				new_x = (w - new_w) / 2;
				new_y = 0;
			} else {
				// crop vertically
				new_w = w;
				new_h = w;
				new_x = 0;
				new_y = (h - new_h) / 2;
			}
			// Scales to the thumb size less 4 px, for the 2 px padding on each side set in
			// getView. A 150 square becomes 96x76.
			float sx = (float) (thumbWidth - 4) / (float)new_w;
			float sy = (float) (this.thumbHeight - 4) / (float)new_h;
			Matrix m = new Matrix();
			m.postScale(sx, sy);
			result = Bitmap.createBitmap(source2, new_x, new_y, new_w, new_h, m, true);
		} catch (Exception e) {
			// Any failure yields null, and the row then shows no image.
			return null;
		}
		return result;
	}
	
	public void setCacheDir(final String dir) {
		cacheDir = dir;
	}	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return (MediaItem) items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            
        // A new row is inflated on every call, and convertView is never reused.
        View layoutView = inflater.inflate(R.layout.media_item_video, null);
       
        // Only items with both a thumbnail URL and a downloaded local file get an image.
        if (((MediaItem)items.get(position)).getThumbnailUrl().length() > 0 ) {
        	
        	// set the image thumb
        	ImageView thumb = (ImageView) layoutView.findViewById(R.id.media_video_thumb);
        	
        	if (thumb != null && ((MediaItem)items.get(position)).getLocalPath().length() > 0) {
        		
				// scale to center crop
				thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Set the background color to white
				thumb.setBackgroundColor(Color.WHITE);
				// set the thumb padding
				thumb.setPadding(2, 2, 2, 2);
				
				// The row position is the cache key, so cached bitmaps match rows only while the
				// list order is unchanged.
				Integer rawposition = new Integer(position);
				Bitmap bmp = null;
				
				if (bitmapCache.containsKey(rawposition)) {
					// get it from cache
					bmp = (Bitmap) bitmapCache.get(rawposition);
				} else {
					try {
						// else set and store on cache
						bmp = decodeScaledBitmap(((MediaItem)items.get(position)).getLocalPath());
						bitmapCache.put(rawposition, bmp);
					} catch (Exception ex) {}
				}
				
				if (bmp != null) {
					thumb.setImageBitmap(bmp);
				}
        	}

        }
        TextView textView = (TextView)layoutView.findViewById(R.id.media_title);
        textView.setText( ((MediaItem)items.get(position)).getTitle() );
        
        TextView descView = (TextView)layoutView.findViewById(R.id.media_description);
        descView.setText( ((MediaItem)items.get(position)).getDescription() );
        
        return layoutView;
            
    }


}
