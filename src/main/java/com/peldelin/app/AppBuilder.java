/*
 * Launcher activity that decides where the configuration comes from, parses it into screens and
 * builds the first screen's view. refresh picks the source. A download goes to app.xml.new and
 * arrives through the DownloadListener callbacks show, onLoaded and hide; offline it parses the
 * cached app.xml directly. Each step reports back by sending a numeric code to handler, and
 * AppBuilderHandler turns those codes into calls such as success, showCategories or finishLoading.
 * Images are fetched on a worker thread and posted back as runnables, because views may only be
 * changed on the main thread.
 */
package com.peldelin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.c2dm.C2DMessaging;
import com.peldelin.app.GPSNotification.GPSService;
import com.peldelin.app.GPSNotification.NotificationItem;
import com.peldelin.app.PushNotification.AppPushNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The launcher: loads the app's configuration from its data source (or, offline, from the copy
 * cached on external storage), shows the main screen with its banner, images and buttons, and
 * opens the module of a button's widget.
 */
public class AppBuilder extends Activity implements DownloadListener {
	/**
	 * Both handlers wrap this activity; the numeric codes sent through them are interpreted by
	 * AppBuilderHandler.
	 */
	AppBuilderHandler handler;
	AppBuilderHandler uiHandler;
	int requestCode = 1;
	AppHolder appData;

	/**
	 * Folder on external storage that holds app.xml, app.xml.new and the images/ cache.
	 */
	private String dataDir;
	private DownloadTask configTask;
	/**
	 * Set while the configuration download runs, so a repeated showDownloadDialog cannot start a
	 * second one; hide clears it.
	 */
	private boolean downloading = false;
	/**
	 * Becomes true only when a newly downloaded configuration differs from the cached one;
	 * showCategories passes it to the banner.
	 */
	private boolean forceReload = false;
	private ProgressDialog downloadDialog;
	private ProgressBar loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new AppBuilderHandler(this);
		uiHandler = new AppBuilderHandler(this);
		appData = new AppHolder(this);
		// For example, a storage root of /mnt/sdcard and the package com.peldelin.app give
		// /mnt/sdcard/AppBuilder/com.peldelin.app.
		dataDir = Environment.getExternalStorageDirectory() + "/AppBuilder/" + getPackageName();
		C2DMessaging.register(this, "dummy@google.com");
		// Opens the push message on top while refresh still loads the configuration underneath.
		if (getIntent().hasExtra("pushNotificationMessage")) {
			startActivity(new Intent(this, AppPushNotification.class));
		}
		refresh();
	}

	/**
	 * Loads the configuration: downloaded when online, else the cached copy.
	 */
	final void refresh() {
		// Without mounted storage there is nowhere to cache, so code 7 is sent and nothing is
		// loaded.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			handler.sendEmptyMessage(7);
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Online, code 11 is sent instead of starting the download here. Offline, a cached app.xml
		// is parsed at once, and with neither, code 13 is sent.
		if (ni != null && ni.isConnectedOrConnecting()) {
			handler.sendEmptyMessage(11);
		} else if (new File(dataDir, "app.xml").exists()) {
			load(dataDir + "/app.xml");
		} else {
			handler.sendEmptyMessage(13);
		}
	}

	/**
	 * Shows the download dialog, and starts the download of the configuration unless one runs.
	 */
	final void showDownloadDialog() {
		// An existing dialog that is still showing is reused, so repeated calls do not stack
		// dialogs.
		if (downloadDialog == null || !downloadDialog.isShowing()) {
			downloadDialog = ProgressDialog.show(this, null, "Loading...", true);
		}
		if (!downloading) {
			downloading = true;
			// The download goes to app.xml.new, so a failed or partial transfer never overwrites
			// the cached app.xml; success renames it afterwards.
			configTask = new DownloadTask(getString(R.string.app_data_url), dataDir + "/app.xml.new", this);
			configTask.start();
		}
	}

	/**
	 * Call this only after showDownloadDialog, since downloadDialog is null until then.
	 */
	final void dismissDownloadDialog() {
		downloadDialog.dismiss();
	}

	/**
	 * DownloadTask posts this on the main thread when the download starts.
	 */
	@Override
	public void show() {
		showDownloadDialog();
	}

	/**
	 * Posted after a successful download with the path of app.xml.new, before hide.
	 */
	@Override
	public void onLoaded(String path) {
		load(path);
	}

	/**
	 * Ends the download: a missing data source closes the app, a failed download falls back to
	 * the cached configuration or offers to try again.
	 */
	@Override
	public void hide() {
		// The flag is cleared and code 12 is sent on every outcome. A null message means success,
		// and load has already run from onLoaded.
		downloading = false;
		handler.sendEmptyMessage(12);
		if (configTask.getMessage() == null) {
			return;
		}
		// A missing address (for example an HTTP 404, which Java's URL streams report as
		// FileNotFoundException) is treated differently from other I/O failures.
		if (configTask.error instanceof FileNotFoundException) {
			handler.sendEmptyMessage(6);
		} else if (new File(dataDir, "app.xml").exists()) {
			load(dataDir + "/app.xml");
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("The app's data could not be downloaded.")
				.setPositiveButton("Try again", new DialogMessageListener(this))
				.setNegativeButton("Cancel", new CancelDialogListener(this))
				.create();
			// Dismissing the dialog with the back key sends code 4 rather than going through
			// either button.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					handler.sendEmptyMessage(4);
				}
			});
			dialog.show();
		}
	}

	/**
	 * The whole file is parsed before the categories are cleared, so a parse failure keeps the
	 * previous screens and sends code 2; success sends code 3.
	 */
	private void load(String path) {
		try {
			ArrayList<AppScreen> screens = new AppConfigParser(dataDir).parse(AppUtils.readFileAsString(path));
			appData.getCategories().clear();
			appData.getCategories().addAll(screens);
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
			return;
		}
		handler.sendEmptyMessage(3);
	}

	/**
	 * A downloaded configuration that parsed replaces the cached one; a changed one shows closed
	 * banners again. Location notifications start the GPS service.
	 */
	final void success() {
		// This file exists only after a download. Offline, forceReload keeps its earlier value.
		File downloaded = new File(dataDir, "app.xml.new");
		if (downloaded.exists()) {
			File cached = new File(dataDir, "app.xml");
			// On a first install there is no cached file, so forceReload stays false; both files
			// must exist and their MD5 values must differ.
			forceReload = cached.exists() && !FileHashes.md5(downloaded).equals(FileHashes.md5(cached));
			downloaded.renameTo(cached);
		}
		// Notifications from every screen are gathered, and the service is started only when at
		// least one exists.
		ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();
		for (AppScreen screen : appData.getCategories()) {
			notifications.addAll(screen.getNotifications());
		}
		if (notifications.size() > 0) {
			startService(new Intent(this, GPSService.class).putExtra("notifications", notifications));
		}
	}

	final void showEmptyContent() {
		TextView empty = new TextView(this);
		empty.setText("No content");
		empty.setGravity(Gravity.CENTER);
		setContentView(empty);
	}

	/**
	 * Shows the first screen: its banner, title, images and buttons; the images load in the
	 * background.
	 */
	final void showCategories() {
		// Only the first screen is shown, so at least one screen must have been parsed.
		final AppScreen screen = appData.getCategories().get(0);
		setTitle(screen.getTitle());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// An empty background keeps the default. A malformed colour makes parseColor throw, and
		// that is not caught here.
		if (screen.getBackground().length() > 0) {
			root.setBackgroundColor(Color.parseColor(screen.getBackground()));
		}
		if (screen.getAction() != null) {
			// The banner is added first so it sits above the title.
			root.addView(new AdBannerView(this, screen.getAction(), forceReload));
		}
		TextView title = new TextView(this);
		title.setText(screen.getTitle());
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		// The FrameLayout places each image absolutely, using its dp position converted to pixel
		// margins.
		FrameLayout images = new FrameLayout(this);
		// The views start empty; LoadImageRunnable fills them in later, matched by index.
		final ImageView[] imageViews = new ImageView[screen.getImageCount()];
		for (int i = 0; i < imageViews.length; i++) {
			ImageElement image = screen.getImage(i);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getPixels(image.getWidth()), getPixels(image.getHeight()));
			params.leftMargin = getPixels(image.getPositionX());
			params.topMargin = getPixels(image.getPositionY());
			imageViews[i] = new ImageView(this);
			images.addView(imageViews[i], params);
		}
		root.addView(images);

		final Button[] buttons = new Button[screen.getButtonCount()];
		for (int i = 0; i < buttons.length; i++) {
			TextElement item = screen.getButton(i);
			buttons[i] = new Button(this);
			buttons[i].setText(item.getLabel());
			buttons[i].setTextSize(item.getTextSize());
			try {
				buttons[i].setTextColor(Color.parseColor(item.getTextColor()));
			} catch (IllegalArgumentException e) {
				// a short colour such as the default "#000" keeps the button's own text colour
			}
			// A button with an image gets PressFeedbackListener with its whole item; otherwise
			// TapActionListener gets the parsed "target" value.
			if (item.getImagePath().length() > 0) {
				buttons[i].setOnClickListener(new PressFeedbackListener(this, item));
			} else {
				buttons[i].setOnClickListener(new TapActionListener(this, item.getGravity()));
			}
			root.addView(buttons[i]);
		}
		// The spinner stays at the bottom until code 8 leads to finishLoading.
		loading = new ProgressBar(this);
		root.addView(loading);
		ScrollView scroll = new ScrollView(this);
		scroll.setFillViewport(true);
		scroll.addView(root);
		setContentView(scroll);

		// Downloads run one after another on this thread, and each result is posted to the main
		// thread. Code 8 follows only after every image and button has been handled.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < imageViews.length; i++) {
					ImageElement item = screen.getImage(i);
					DownloadTask task = fetch(item.getUrl());
					if (task.getMessage() == null) {
						handler.post(new LoadImageRunnable(AppBuilder.this, task.path, new Rect(0, 0, item.getWidth(), item.getHeight()), imageViews[i], item));
					} else {
						handler.post(new MarkFailedItemRunnable(AppBuilder.this, item, task));
					}
				}
				for (int i = 0; i < buttons.length; i++) {
					TextElement item = screen.getButton(i);
					// Buttons without an image path were given no image and are skipped.
					if (item.getImagePath().length() == 0) continue;
					DownloadTask task = fetch(item.getImagePath());
					if (task.getMessage() == null) {
						// Button images are always bounded by a fixed 200 by 50 rectangle.
						handler.post(new LoadButtonImageRunnable(AppBuilder.this, task.path, new Rect(0, 0, 200, 50), buttons[i], item));
					} else {
						handler.post(new MarkFailedTextRunnable(AppBuilder.this, task, item));
					}
				}
				handler.sendEmptyMessage(8);
			}
		}.start();
	}

	/**
	 * Downloads an image into the cache, unless it is there already.
	 */
	private DownloadTask fetch(String url) {
		// The cache file is named by the MD5 of the address. When it already exists, the task
		// never runs, its error stays null, and the caller treats it as loaded.
		DownloadTask task = new DownloadTask(url, dataDir + "/images/" + AdBannerView.md5(url), null);
		// run is called directly, so the download blocks this caller's thread, and with no
		// listener no callbacks are posted.
		if (!new File(task.path).exists()) task.run();
		return task;
	}

	final void finishLoading() {
		// loading is created in showCategories, so this must follow it.
		loading.setVisibility(View.GONE);
	}

	/**
	 * Opens the module of the first screen's widget with that index.
	 */
	final void showCards(int index) {
		// The widget is looked up by index on the first screen; when none matches, nothing opens.
		AppScreen screen = appData.getCategories().get(0);
		AppSettings widget = screen.findExtra(index);
		if (widget == null) {
			return;
		}
		Intent intent = new Intent();
		// The module's class name comes straight from the configuration's "module" attribute.
		intent.setClassName(this, widget.getModule());
		intent.putExtra("Widget", widget);
		intent.putExtra("WidgetData", widget.getXmlData());
		if (screen.getAction() != null) {
			intent.putExtra("Banner", screen.getAction());
		}
		startActivity(intent);
	}

	final int getPixels(int dp) {
		// The dp value is multiplied by the density and rounded half up: 15 dp at density 1.5
		// gives 22.5 + 0.5 = 23 px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
