/*
 * Activity that loads an image gallery from widget configuration passed in its intent and shows it
 * as a thumbnail grid. create() hashes the configuration XML, checks the network and a per-widget
 * cache folder, then shows a cancellable progress dialog and starts FeedLoadThread. That thread
 * reads online and cacheValid, fills items from the cache or the feed, and posts a message to the
 * handler. showGallery() builds the four-column grid from items, and a tap calls showDetails() to
 * open the details activity with the whole list. Each method logs any failure through ErrorLogger
 * and then throws a RuntimeException.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

public class ImagesPlugin extends AppBuilderModule {
	
	
	//-------------------------------------------------------------------------------------------------------------
	//	DATA
	//-------------------------------------------------------------------------------------------------------------
	
	AppSettings widgetConfig = null;
	/**
	 * Created only once loading starts, so it stays null when the configuration is missing or the
	 * device is offline without a cache.
	 */
	ProgressDialog progressDialog = null;
	RelativeLayout mainLayout = null;
	/**
	 * Built as "<widget title>/gallery-<selected index>"; holds cache.data, read by
	 * FeedLoadThread, and cache.md5, read here.
	 */
	String galleryDir = "";
	boolean online = false;			// is there network connection?
	/**
	 * Set here and read by FeedLoadThread, which also clears it when the feed has a remote URL and
	 * the device is online.
	 */
	boolean cacheValid = false;		// is cached gallery used?
	private String savedHash = "";	// previous source md5 hash
	/**
	 * Lowercase hex MD5 of the configuration XML; compared with cache.md5 and handed to the
	 * adapter's cache settings.
	 */
	String urlHash = "";			// current source md5 hash
	// messages
	final int MSG_GALLERY_READY = 0;
	private final int MSG_RESERVED = 2;
	private final int MSG_NO_CONFIG = 3;
	private final int MSG_OFFLINE = 4;
	final int MSG_CANCELLED = 5;
	Handler handler = new PluginHandler(this);
	
	/**
	 * GalleryItem list, replaced by FeedLoadThread off the main thread before MSG_GALLERY_READY is
	 * sent.
	 */
	ArrayList items = new ArrayList();
	
	
	//-------------------------------------------------------------------------------------------------------------
	//	CREATION
	//-------------------------------------------------------------------------------------------------------------
	
	
	@Override
	public final void create() {
		// on plugin create
		
		try {
			// disable autorotation
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// draw interface
			setContentView(R.layout.images_main);
			// Default title, replaced below by the configuration's author when that is non-empty.
			setTitle("Photo Gallery");
			// get widget configuration
			Bundle data = getIntent().getExtras();
			// A null bundle makes this line throw, which ends in the catch block below.
			widgetConfig = (AppSettings)data.getSerializable("Widget");
			// error checking
			if (widgetConfig == null) {
				// Missing configuration is reported through the handler 100 ms later; no dialog or
				// loader thread is started.
				handler.sendEmptyMessageDelayed(MSG_NO_CONFIG, 100);
			}
			else if (widgetConfig.getXmlData().length() == 0) {
				handler.sendEmptyMessageDelayed(MSG_NO_CONFIG, 100);
			}
			else {
				// If MD5 is unavailable this is null, so no saved hash can match it and an online
				// start discards the cache.
				urlHash = md5(widgetConfig.getXmlData());
				if (widgetConfig.getAuthor().length() > 0)
					setTitle(widgetConfig.getAuthor());
				// is connection available?
				ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				// Null when there is no active network, which leaves online false.
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting())
					online = true;
				// check if gallery is cached
				galleryDir = widgetConfig.getTitle() + "/gallery-" + widgetConfig.getSelectedIndex();
				File galleryFolder = new File(galleryDir);
				// Creates the folder and any missing parents so later cache files have a place to
				// go.
				if (! galleryFolder.exists()) {
					galleryFolder.mkdirs();
				}
				File galleryCache = new File(galleryDir + "/cache.data");
				// Only a cache file that exists and has a non-zero length counts; offline, it is
				// used whatever its hash.
				if (galleryCache.exists() && galleryCache.length() > 0) {
					// is gallery source updated?
					cacheValid = true;
					if (online) {
						// readFileToString ends every line with '\n', so the newlines are stripped
						// before comparing.
						savedHash = readFileToString(galleryDir + "/cache.md5");
						savedHash = savedHash.replace("\n", "");
						if (savedHash.equals(urlHash)) {
							cacheValid = true;
						}
						else {
							// A changed source empties the folder, deleting cache.data and
							// cache.md5 too, so FeedLoadThread loads from the feed.
							cacheValid = false;
							File[] files = galleryFolder.listFiles();
							// Deletes only direct entries of the folder; a subfolder that still
							// has files is not removed.
							for (int i = 0; i < files.length; i++)
								files[i].delete();
						}
					}
				}
				else if (! online) {
					// get offline message
					handler.sendEmptyMessageDelayed(MSG_OFFLINE, 100);
					// Offline with no usable cache: returns before any dialog or loader, leaving
					// the offline message to the handler.
					return;
				}
				// show progress dialog
				progressDialog = ProgressDialog.show(this, null, "Loading...", true);
				// Cancelling sends MSG_CANCELLED through CancelListener; the loader thread itself
				// keeps running.
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new CancelListener(this));
				// get feed items
				FeedLoadThread thread = new FeedLoadThread(this);
				// Items load on a background thread; the grid is built later, when the handler
				// gets MSG_GALLERY_READY.
				thread.start();
			}
		}
		catch (Exception e) {
			// Records the exception text, device summary, OS release and SDK level, the device's
			// ANDROID_ID and the package name, saves the entry, then throws a new
			// RuntimeException.
			ErrorEntry err = new ErrorEntry();
			err.setTimestamp(new Date(System.currentTimeMillis()));
			if (e.getMessage() != null)
				err.setContext("ImagesPlugin.create() " + e.toString() + " " + e.getMessage());
			else
				err.setContext("ImagesPlugin.create() " + e.toString());
			err.setOrigin(DeviceInfo.getSummary());
			err.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
			err.setDetails(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
			err.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, err);
			throw new RuntimeException();
		}
	}
	
	
	//-------------------------------------------------------------------------------------------------------------
	//	GALLERY
	//-------------------------------------------------------------------------------------------------------------
	
	
	void showGallery() {
		try {
			// thumbnail size for four columns
			int thumbSize = (getWindowManager().getDefaultDisplay().getWidth() - 40) / 4;
			ImageAdapter adapter = new ImageAdapter(this, items);
			adapter.setThumbSize(thumbSize, thumbSize);
			// The source hash goes with the folder so the adapter can tie its cached files to this
			// configuration.
			adapter.setCacheDir(galleryDir, urlHash);
			mainLayout = (RelativeLayout)findViewById(R.id.images_main_layout);
			// Column width matches the thumbnail size so each cell fits one thumbnail.
			GridView grid = (GridView)findViewById(R.id.gridview);
			grid.setColumnWidth(thumbSize);
			grid.setVerticalSpacing(5);
			grid.setHorizontalSpacing(5);
			grid.setBackgroundColor(Color.BLACK);
			try {
				// The background colour 0 keeps the black default.
				if (widgetConfig.getBackgroundColor() != 0) {
					grid.setBackgroundColor(widgetConfig.getBackgroundColor());
					mainLayout.setBackgroundColor(widgetConfig.getBackgroundColor());
				}
			}
			catch (IllegalArgumentException ignore) { }
			// The adapter is set only after sizing and colours are applied.
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new ItemClickListener(this));
			// The dialog stays until the grid has its adapter, so it covers the whole load.
			if (progressDialog != null)
				progressDialog.dismiss();
		}
		catch (Exception e) {
			// Same logging as create(), tagged with this method's name.
			ErrorEntry err = new ErrorEntry();
			err.setTimestamp(new Date(System.currentTimeMillis()));
			if (e.getMessage() != null)
				err.setContext("ImagesPlugin.showGallery() " + e.toString() + " " + e.getMessage());
			else
				err.setContext("ImagesPlugin.showGallery() " + e.toString());
			err.setOrigin(DeviceInfo.getSummary());
			err.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
			err.setDetails(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
			err.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, err);
			throw new RuntimeException();
		}
	}
	
	
	/**
	 * index is the tapped grid position, used by the details activity as an index into the same
	 * items list.
	 */
	void showDetails(int index) {
		try {
			// show item details
			Intent detailsIntent = new Intent(this, ImagesDetails.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Widget", widgetConfig);
			// The whole list is serialized into the intent, so every GalleryItem field travels
			// with it.
			bundle.putSerializable("items", items);
			bundle.putInt("position", index);
			bundle.putInt("backgroundColor", widgetConfig.getBackgroundColor());
			// Saving to storage is allowed only when the configuration has a "save_picture" extra.
			if (widgetConfig.hasExtra("save_picture"))
				bundle.putBoolean("canSaveToSD", true);
			else
				bundle.putBoolean("canSaveToSD", false);
			detailsIntent.putExtras(bundle);
			startActivity(detailsIntent);
		}
		catch (Exception e) {
			// Same logging as create(), tagged with this method's name.
			ErrorEntry err = new ErrorEntry();
			err.setTimestamp(new Date(System.currentTimeMillis()));
			if (e.getMessage() != null)
				err.setContext("ImagesPlugin.showDetails() " + e.toString() + " " + e.getMessage());
			else
				err.setContext("ImagesPlugin.showDetails() " + e.toString());
			err.setOrigin(DeviceInfo.getSummary());
			err.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
			err.setDetails(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
			err.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, err);
			throw new RuntimeException();
		}
	}
	
	
	//-------------------------------------------------------------------------------------------------------------
	//	UTIL
	//-------------------------------------------------------------------------------------------------------------
	
	
	private String readFileToString(String sourcePath) {
		// Returns the file with '\n' after each line; if reading fails, it returns whatever was
		// read so far, which is "" for a missing file.
		try {
			StringBuilder text = new StringBuilder();
			try {
	            BufferedReader br = new BufferedReader(new FileReader(new File(sourcePath)));
	            String line;
	            while ((line = br.readLine()) != null) {
	                text.append(line);
	                text.append('\n');
	            }
	            br.close();
	       	}
		    catch (Exception ignore) { }
			return text.toString();
		}
		catch (Exception e) {
			// Same logging as create(), tagged with this method's name.
			ErrorEntry err = new ErrorEntry();
			err.setTimestamp(new Date(System.currentTimeMillis()));
			if (e.getMessage() != null)
				err.setContext("ImagesPlugin.readFileToString() " + e.toString() + " " + e.getMessage());
			else
				err.setContext("ImagesPlugin.readFileToString() " + e.toString());
			err.setOrigin(DeviceInfo.getSummary());
			err.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
			err.setDetails(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
			err.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, err);
			throw new RuntimeException();
		}
	}
	
	
	/**
	 * Returns 32 lowercase hex digits of the MD5 of s, or null when the MD5 algorithm is
	 * unavailable.
	 */
	private String md5(String s) {
		String hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
	        digest.reset();
	        // getBytes() uses the platform default charset, so the hash depends on that encoding.
	        digest.update(s.getBytes());
	        byte[] bytes = digest.digest();
	        final int len = bytes.length;
	        StringBuilder sb = new StringBuilder(len << 1);
	        for (int i = 0; i < len; i++) {
	        	// Writes the high nibble and then the low nibble: byte 0x3F gives "3" then "f".
	        	sb.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
	            sb.append(Character.forDigit(bytes[i] & 0x0f, 16));
	        }
	        hash = sb.toString(); 
		}
		catch (NoSuchAlgorithmException nsae) { }
		catch (Exception e) {
			// Same logging as create(), tagged with this method's name.
			ErrorEntry err = new ErrorEntry();
			err.setTimestamp(new Date(System.currentTimeMillis()));
			if (e.getMessage() != null)
				err.setContext("ImagesPlugin.md5() " + e.toString() + " " + e.getMessage());
			else
				err.setContext("ImagesPlugin.md5() " + e.toString());
			err.setOrigin(DeviceInfo.getSummary());
			err.setSource(Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
			err.setDetails(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
			err.setLabel(getPackageName());
			ErrorLogger.saveEntry(this, err);
			throw new RuntimeException();
		}
		return hash;
	}
	
	
	/**
	 * Dismisses the progress dialog first, if one was shown, and then ends the activity.
	 */
	public final void closeGallery() {
		if (progressDialog != null)
			progressDialog.dismiss();
		finish();
	}
	
	
}
