/*
 * Loads an image file and scales it to the bounds, converted to pixels by the activity. It then
 * sets the image as the view's background and marks the image element SUCCESS.
 */
package com.peldelin.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class LoadImageRunnable implements Runnable {
	private final AppBuilder activity;
	private final String fullPath;
	private final Rect bounds;
	private final ImageView view;
	private final ImageElement item;
	
	LoadImageRunnable(AppBuilder a, String fp, Rect r, ImageView v, ImageElement i) {
		activity = a;
		fullPath = fp;
		bounds = r;
		view = v;
		item = i;
	}
	
	@Override
	public void run() {
		try {
			// createFromPath returns null for an undecodable file, and the exception that follows
			// is caught below.
			Drawable d = Drawable.createFromPath(fullPath);
			Bitmap bitmapMutable = ((BitmapDrawable)d.mutate()).getBitmap();			
			Bitmap bitmap = AppUtils.scaleBitmap(bitmapMutable, activity.getPixels(bounds.width()), activity.getPixels(bounds.height()));				
			BitmapDrawable drawable = new BitmapDrawable(bitmap);			

			view.setBackgroundDrawable(drawable);
		} catch (Exception ex) {
			//TODO: maybe logging?
		}
		
		// Outside the try block, so SUCCESS is set whether or not the image loaded.
		item.setStatus(DownloadState.SUCCESS);
	}
}
