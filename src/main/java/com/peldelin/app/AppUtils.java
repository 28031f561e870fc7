/*
 * Static helpers for bitmaps, directories and files. They build a small solid-color bitmap, scale
 * a bitmap to a given size or to the display, and read a file into a String through FileStore.
 * They also find or create an AppBuilder directory and its plugins subdirectory on external
 * storage. Directory helpers return null when creation raises a SecurityException.
 */
package com.peldelin.app;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.Display;

import java.io.File;
import java.io.IOException;

public final class AppUtils {
	public final static Bitmap createSolidBitmap(int color) {		
		// 100 pixels fill the 10 by 10 bitmap created below.
		int[] pixels = new int[100];
		
	    for(int i = 0; i < pixels.length; i++) {
	        pixels[i] = color;
	    }
	    
	    Bitmap bmp = Bitmap.createBitmap(pixels,10,10,Bitmap.Config.ARGB_8888);
	    
	    return bmp;
	}
	
	public final static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {  
	    int oldWidth = bitmap.getWidth();  
	    int oldHeight = bitmap.getHeight(); 
	    
	    // The float cast avoids integer division, so scaling 200 pixels down to 100 gives 0.5
	    // instead of 0.
	    float scaleX = ((float)newWidth) / oldWidth;  
	    float scaleY = ((float)newHeight) / oldHeight;  
	    Matrix mtx = new Matrix();  
	    mtx.postScale(scaleX, scaleY);  
	     
	    // Passing true applies filtering while scaling, which smooths the result.
	    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, mtx, true);  
	     
	    return resizedBitmap;	    
	}
	
	public final static Bitmap scaleBitmapToDisplay(Bitmap bitmap, Activity context) {  
	    Display display = context.getWindowManager().getDefaultDisplay();
	    // Width and height are scaled separately, so the aspect ratio is not kept.
	    int newWidth = display.getWidth();
	    int newHeight = display.getHeight();
		
	    return scaleBitmap(bitmap, newWidth, newHeight);
	}
	
	public final static String getPluginsDirectory(Activity context)
	{
		String appPath = getAppDirectory(context);
		
		if (appPath == null) {
			return null;
		}
		
		String pluginsPath = appPath + "/plugins/";
		File dir = new File(pluginsPath);

		// The result of mkdir is ignored; only a SecurityException turns the returned path into
		// null.
		if (!dir.exists()) {
			try {
				dir.mkdir();	    		
			}
			catch (SecurityException ex) {
				pluginsPath = null;
			}	    		 
		}
		
		return pluginsPath;
	}
	
	public static String readFileAsString(String name) {	    
	    byte[] bytes;
		
	    try {
			bytes = FileStore.readBytes(name);
		} catch (IOException e) {
			e.printStackTrace();
			
			return null;
		}
	    
	    // Decodes the bytes with the platform default charset.
	    return new String(bytes);	 
	}
	
	private static String getAppDirectory(Activity context)
	{
		ApplicationInfo appInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();
		packageManager.getApplicationLabel(appInfo).toString();
		// This path has no trailing slash, and getPluginsDirectory appends "/plugins/" to it.
		String appPath = Environment.getExternalStorageDirectory() + "/AppBuilder";
		File dir = new File(appPath);

		if (!dir.exists()) {
			try {
				dir.mkdir();	    		
			}
			catch (SecurityException ex) {
				appPath = null;
			}	    		 
		}
		
		return appPath;
	}
}
