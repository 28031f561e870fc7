/*
 * Background service that watches GPS fixes against a list of location notifications.
 * onStartCommand receives the list and asks the handler to start tracking. Each fix is stored and
 * handed on through the handler to updateLocation, which posts a system notification for every
 * item whose radius contains the fix. Each item is notified at most once, and the service stops
 * itself when all items have been shown.
 */
package com.peldelin.app.GPSNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.peldelin.app.R;

import java.util.ArrayList;

/**
 * Follows the device's location and posts a notification for each location notification whose
 * area the device enters, once; it stops when all have been shown.
 */
public class GPSService extends Service implements LocationListener {
	/**
	 * ServiceHandler routes codes 0, 1 and 2 sent here to tracking, location updates and stopping.
	 */
	ServiceHandler handler;
	private ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
	/**
	 * Items already notified. List lookups match by object identity, because NotificationItem does
	 * not override equals.
	 */
	private final ArrayList<NotificationItem> shown = new ArrayList<NotificationItem>();
	private Location location;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ServiceHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("notifications")) {
			// A new list replaces the old one, but shown is not cleared, so the count compared
			// below mixes both lists.
			items = (ArrayList<NotificationItem>) intent.getSerializableExtra("notifications");
			handler.sendEmptyMessage(0);
		}
		// A sticky restart delivers a null intent, which the check above skips.
		return START_STICKY;
	}

	final void startTracking() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A minimum time and distance of 0 ask for every GPS fix.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}

	/**
	 * Notifies the notifications within whose radius the last location lies.
	 */
	final void updateLocation() {
		float[] distance = new float[1];
		for (int i = 0; i < items.size(); i++) {
			NotificationItem item = items.get(i);
			// distanceBetween writes the distance in metres into distance[0].
			Location.distanceBetween(location.getLatitude(), location.getLongitude(), item.getLatitude(), item.getLongitude(), distance);
			// For example, with a radius of 100 m, a fix 80 m away notifies and one 120 m away
			// does not.
			if (distance[0] <= item.getRadius() && !shown.contains(item)) {
				shown.add(item);
				// The item's index serves as both the notification id and the PendingIntent
				// request code, so each item gets its own notification and intent.
				notify(i, item);
			}
		}
		// With an empty list this holds at the first fix, so the service stops at once.
		if (shown.size() == items.size()) {
			handler.sendEmptyMessage(2);
		}
	}

	private void notify(int id, NotificationItem item) {
		Intent intent = new Intent(this, GPSLocationText.class);
		intent.putExtra("notification", item);
		intent.putExtra("location", location);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification nt = new Notification(R.drawable.icon_notification, item.getTitle(), System.currentTimeMillis());
		// The notification disappears when tapped.
		nt.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
		// request code.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		nt.setLatestEventInfo(this, item.getTitle(), item.getText(), pendingIntent);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, nt);
	}

	final void stop() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
