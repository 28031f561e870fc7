/*
 * Loads an image file and scales it to the bounds, converted to pixels by the activity. It then
 * sets the image as the button's background and marks the text element SUCCESS.
 */
package com.peldelin.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

final class LoadButtonImageRunnable implements Runnable {
	private final AppBuilder activity;
	private final String fullPath;
	private final Rect bounds;
	private final Button button;
	private final TextElement item;
		
	LoadButtonImageRunnable(AppBuilder a, String fp, Rect r, Button b, TextElement i) {
		activity = a;
		fullPath = fp;
		bounds = r;
		button = b;
		item = i;
	}
	
	@Override
	public void run() {
		try {
			// createFromPath returns null when the file cannot be decoded, and the resulting
			// exception is caught below.
			Drawable d = Drawable.createFromPath(fullPath);
			Bitmap bitmapMutable = ((BitmapDrawable)d.mutate()).getBitmap();			
			Bitmap bitmap = AppUtils.scaleBitmap(bitmapMutable, activity.getPixels(bounds.width()), activity.getPixels(bounds.height()));				
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			
			button.setBackgroundDrawable(drawable);
		} catch (Exception ex) {
			//TODO: maybe logging?
		}	
		
		// Runs after the try block, so the item is marked SUCCESS whether or not the background
		// was set.
		item.setStatus(DownloadState.SUCCESS);
	}
}
