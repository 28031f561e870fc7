/*
 * Map activity that shows places from the widget's XML data as markers and lets the user jump to a
 * GPS position, pick a place from a list, open a place's details or route between two points.
 * onCreate checks the widget and network and starts a PlaceLoaderThread, while onResume and
 * onPause switch GPS updates on and off. showPoints turns rawPoints into markers and fits the map
 * around them. The markers, selected point and route points are package-visible fields, reachable
 * by the overlay, listeners and message handler that receive this activity. Each step reports
 * through messages to handler.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.ZoomControls;

import com.peldelin.app.R;
import com.peldelin.app.AppSettings;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapPlugin extends MapActivity implements LocationListener
{
	@Override
	protected boolean isRouteDisplayed() 
	{
		return false;
	}

	private String query = "";
	
	// map related variables
	MapView mapView = null;
	AppSettings widget = null;
	LocationManager locationManager = null;
	ProgressDialog progressDialog = null; // progress dialog for any long-running processes
	String currentAddress = "";
	
	ArrayList rawPoints = new ArrayList(); // list of parsed points (those listed in the XML)
	ArrayList points = new ArrayList(); // list of map markers built from the parsed points
	
	MapMarker currentLocation = null;
	MapMarker lastLocation = null;
	MapMarker selectedPoint = null;
	
	private boolean gpsEnabled = false;
	private GeoPoint pendingPoint = null;

	// for getting the route between from point and to point
	GeoPoint fromPoint = null;
	GeoPoint toPoint = null;
	
	ArrayList addresses = new ArrayList();
	
	Spinner locationSpinner = null;
	
	// center on a point
	final void centerOn(GeoPoint point)
	{
		// animateTo pans smoothly to the point and keeps the current zoom.
		mapView.getController().animateTo(point);
	}
	
	// ----- HANDLERS -----
	private final int msgStart = 0;
	/**
	 * Message codes sent to handler; their values must match the cases MapMessageHandler switches
	 * on.
	 */
	private final int msgSelect = 1;
	private final int msgGpsOff = 2;
	private final int msgLocating = 3;
	private final int msgNoLocation = 4;
	private final int msgNetworkDown = 5; // can't get network
	private final int msgReady = 6;
	private final int msgFinish = 7;
	private final int msgRetry = 8;
	
	public final MapMarker getSelectedPoint()
	{
		return selectedPoint;
	}
	
	// reverse-GeoCode using Google Geocoder
	final String reverseGeocode(GeoPoint point) 
	{
		// Address text uses the device's default locale.
		Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());	
		String address = "";
		
		// append the address
		try
		{
			// GeoPoint stores microdegrees; e.g. 52370216 becomes 52.370216.
			double geoLatitude = point.getLatitudeE6() / 1E6;
			double geoLongitude = point.getLongitudeE6() / 1E6;
			
			// Only one match is requested, and only the first result's lines are used.
			List<Address> addresses = geoCoder.getFromLocation(geoLatitude, geoLongitude, 1);
			
			if (addresses.size() > 0) 
	        {
	        	address = "";
	        	
	            // Line indexes run from 0 through getMaxAddressLineIndex inclusive, hence <=; each
	            // line is followed by a space.
	            for (int index = 0; index <= addresses.get(0).getMaxAddressLineIndex(); index++)
	            	address += addresses.get(0).getAddressLine(index) + " ";
	        }
			else
			{
				address = "";
			}
		}
		catch (Exception e) 
		{
		}			
		
		// Any geocoder failure, such as no network, falls through and returns the empty string.
		return address;
	}
	
	// builds the markers from the parsed points and fits the map around them
	void showPoints()
	{
		// Running bounds in microdegrees; min starts high and max starts low, so any counted point
		// inside those limits replaces both.
		int minLatitude = 81000000;
		int maxLatitude = -81000000;
		int minLongitude = 181000000;
		int maxLongitude = -181000000;
		
		for (LocationInfo info : (ArrayList<LocationInfo>) rawPoints)
		{
			// The address becomes the marker description and the phone field becomes its link,
			// which gives the subtitle and description text from the XML.
			MapMarker marker = new MapMarker(info.getLatitude(), info.getLongitude());
			marker.setTitle(info.getTitle());
			marker.setDescription(info.getAddress());
			marker.setLink(info.getPhone());
			points.add(marker);
			
			// Converted to microdegrees and truncated, e.g. 52.1 gives 52100000.
			int latitude = (int) (info.getLatitude() * 1E6);
			int longitude = (int) (info.getLongitude() * 1E6);
			
			// points without coordinates do not count for the bounds
			if (latitude != 0 && longitude != 0)
			{
				if (minLatitude > latitude)
					minLatitude = latitude;
				if (maxLatitude < latitude)
					maxLatitude = latitude;
				if (minLongitude > longitude)
					minLongitude = longitude;
				if (maxLongitude < longitude)
					maxLongitude = longitude;
			}
		}
		
		((Button) findViewById(R.id.user_location)).setOnClickListener(new GpsButtonListener(this));
		
		mapView.setEnabled(true);
		mapView.setClickable(true);
		
		// points counts every marker, including those left out of the bounds.
		if (points.size() > 1)
		{
			// Example: latitudes 52.0 and 52.2 give a span of 200000 and a center of 52100000, so
			// both markers fit on screen.
			mapView.getController().zoomToSpan(maxLatitude - minLatitude, maxLongitude - minLongitude);
			mapView.getController().animateTo(new GeoPoint((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2));
		}
		else
		{
			// With zero or one marker there is no span to fit, so a fixed zoom of 14 is used.
			mapView.getController().setZoom(14);
			
			if (points.size() == 1)
				mapView.getController().animateTo(((MapMarker) points.get(0)).getPoint());
		}
		
		ZoomControls zoomControls = (ZoomControls) findViewById(R.id.layout_zoom);
		zoomControls.setOnZoomInClickListener(new ZoomInListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this));
		
		MapOverlay overlay = new MapOverlay(this);
		mapView.getOverlays().add(overlay);
		
		// This needs the dialog created in onCreate, which exists only when the widget carries XML
		// data.
		progressDialog.dismiss();
	}
	
	// selects the user's location (current or last known) and centers on it
	void showUserLocation()
	{
		// Only the GPS provider counts; with it off, msgGpsOff is sent and the map does not move.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			handler.sendEmptyMessage(msgGpsOff);
		}
		else
		{
			if (currentLocation == null)
			{
				// With no fix now and none remembered, the method reports ready and leaves the map
				// as it is.
				if (lastLocation == null)
				{
					handler.sendEmptyMessage(msgReady);
					return;
				}
				
				selectedPoint = lastLocation;
			}
			else
			{
				// The fresh fix becomes lastLocation, so a later call without a new fix can still
				// select it. Its description comes from reverseGeocode, a blocking lookup on this
				// thread.
				lastLocation = currentLocation;
				selectedPoint = lastLocation;
				selectedPoint.setTitle("My Location");
				selectedPoint.setDescription(reverseGeocode(selectedPoint.getPoint()));
			}
			
			// All overlays are dropped and one new MapOverlay is added, so overlays do not pile up
			// across calls.
			mapView.getOverlays().clear();
			MapOverlay overlay = new MapOverlay(this);
			mapView.getOverlays().add(overlay);
			
			if (selectedPoint != null)
				centerOn(selectedPoint.getPoint());
			
			handler.sendEmptyMessageDelayed(msgLocating, 5000);
		}
	}
	
	// clears the selection and centers on the current location
	void hideUserLocation()
	{
		selectedPoint = null;
		
		mapView.getOverlays().clear();
		MapOverlay overlay = new MapOverlay(this);
		mapView.getOverlays().add(overlay);
		
		// Precondition: currentLocation must be non-null, as its point is read here.
		centerOn(currentLocation.getPoint());
	}
	
	// opens the Google Maps route between the from point and the to point
	void showRoute()
	{
		// fromPoint and toPoint must both be set. Coordinates are written in degrees, ll is the
		// midpoint of the two points, and z is the zoom chosen below.
		StringBuilder url = new StringBuilder().append("http://maps.google.com/maps?saddr=")
				.append(fromPoint.getLatitudeE6() / 1E6).append(",").append(fromPoint.getLongitudeE6() / 1E6)
				.append("&daddr=").append(toPoint.getLatitudeE6() / 1E6).append(",")
				.append(toPoint.getLongitudeE6() / 1E6).append("&ll=")
				.append((fromPoint.getLatitudeE6() / 1E6 + toPoint.getLatitudeE6() / 1E6) / 2.0).append(",")
				.append((fromPoint.getLongitudeE6() / 1E6 + toPoint.getLongitudeE6() / 1E6) / 2.0).append("&z=");
		
		// the zoom level depends on the larger of the two spans
		int span;
		// Spans are compared in microdegrees.
		if (Math.abs(fromPoint.getLatitudeE6() - toPoint.getLatitudeE6())
				> Math.abs(fromPoint.getLongitudeE6() - toPoint.getLongitudeE6()))
			span = Math.abs(fromPoint.getLatitudeE6() - toPoint.getLatitudeE6());
		else
			span = Math.abs(fromPoint.getLongitudeE6() - toPoint.getLongitudeE6());
		
		// Each step roughly halves the span threshold and raises the zoom by one. For example, a
		// span of 3000000 passes 2E6 but not 4E6, giving 7, and any span up to 500000 gives 10.
		String routeUrl = url.append(span > 1.2E8 ? 1
				: span > 6E7 ? 2
				: span > 3E7 ? 3
				: span > 1.5E7 ? 4
				: span > 8E6 ? 5 : span > 4E6 ? 6 : span > 2E6 ? 7 : span > 1E6 ? 8 : span > 500000.0 ? 9 : 10)
				.toString();
		
		// MapRoute opens the URL; nothing is loaded here.
		Intent intent = new Intent(this, MapRoute.class);
		intent.putExtra("url", routeUrl);
		startActivity(intent);
	}
	
	// shows a hidden spinner listing all points
	void showLocationList()
	{
		// The spinner is built once, so markers added after that are not listed.
		if (locationSpinner == null)
		{
			locationSpinner = new Spinner(this);
			// It stays invisible and is attached to the map view only so that performClick can
			// open its choice list.
			locationSpinner.setVisibility(View.INVISIBLE);
			
			ArrayList<String> list = new ArrayList<String>();
			// Cancel occupies index 0, so spinner position n maps to points index n - 1.
			list.add("Cancel");
			
			for (int index = 0; index < points.size(); index++)
				list.add(((MapMarker) points.get(index)).getTitle());
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
			locationSpinner.setAdapter(adapter);
			locationSpinner.setOnItemSelectedListener(new MarkerSelectionListener(this));
			
			mapView.addView(locationSpinner);
		}
		
		locationSpinner.performClick();
	}

	public final ArrayList getPoints()
	{
		return points;
	}

	public final void openDetails(String title, String description)
	{
		Intent intent = new Intent(this, MapDetails.class);
		Bundle bundle = new Bundle();
		
		bundle.putString("title", title);
		bundle.putString("description", description);
		
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Field initializers run at construction, so handler exists before onCreate sends to it.
	 */
	Handler handler = new MapMessageHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		
		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Window features must be requested before content is set, which is why
        // requestWindowFeature comes first.
        setContentView(R.layout.map_main);
        
        mapView = (MapView) findViewById(R.id.map_view);
		mapView.getController().setZoom(14);

		// get widget info
		Bundle b = getIntent().getExtras();
		// Missing extras and a missing Widget entry both end up as null.
		widget = (b == null) ? null : (AppSettings)b.getSerializable("Widget");

		// no widget
		if (widget == null)
		{
			// Both early exits leave locationManager and progressDialog null and start no loader,
			// so onPause and onResume skip GPS.
			handler.sendEmptyMessageDelayed(msgStart, 100);
			
			return;
		}
		
		// no widget info
		if (widget.getXmlData().length() == 0)
		{
			handler.sendEmptyMessageDelayed(msgStart, 100);
			
			return;
		}
		
		// check for available network
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// A missing or disconnected network is reported, but loading below still goes ahead.
		if (activeNetworkInfo == null)
			handler.sendEmptyMessage(msgNetworkDown);
		else if (!activeNetworkInfo.isConnectedOrConnecting())
			handler.sendEmptyMessage(msgNetworkDown);

		// location manager - used to track GPS
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		progressDialog = ProgressDialog.show(this, null, "Loading...", true);

		// The loader starts only after progressDialog is set, because showPoints dismisses that
		// dialog later.
		PlaceLoaderThread loader = new PlaceLoaderThread(this);
		loader.start();
	}
	
	@Override
    protected void onPause() 
    {
        super.onPause();
        
        // GPS updates stop while the activity is paused; locationManager is null when onCreate
        // returned early.
        if (locationManager != null)
        	locationManager.removeUpdates(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // A minimum time of 0 and a minimum distance of 0 ask for every GPS fix.
        if (locationManager != null)
        	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        
        // Returning the spinner to Cancel means picking the previous place again counts as a new
        // selection.
        if (locationSpinner != null)
        	locationSpinner.setSelection(0);
    }
    
    /**
     * Each fix replaces currentLocation with a new marker; showUserLocation is what copies it into
     * lastLocation.
     */
    @Override
    public void onLocationChanged(Location location) 
    {
    	// remember the latest GPS fix
    	if (location != null)
    		currentLocation = new MapMarker(location.getLatitude(), location.getLongitude());
    }

	@Override
	public void onProviderDisabled(String provider)
	{
		gpsEnabled = false;
	}

	@Override
	public void onProviderEnabled(String provider) 
	{
		gpsEnabled = true;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
	}
}
