/*
 * Stand-in for the Google Maps v1 add-on's MyLocationOverlay: follows the LocationManager's GPS and
 * network fixes and draws the last one.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager locationManager;
	private final MapView mapView;
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private boolean enabled;
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public synchronized boolean enableMyLocation() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				enabled = true;
			} catch (IllegalArgumentException | SecurityException e) {
				// this device has no such provider, or may not use it
			}
		}
		return enabled;
	}

	public synchronized void disableMyLocation() {
		locationManager.removeUpdates(this);
		enabled = false;
	}

	public synchronized boolean isMyLocationEnabled() {
		return enabled;
	}

	public void disableCompass() {
	}

	public synchronized Location getLastFix() {
		return lastFix;
	}

	public synchronized GeoPoint getMyLocation() {
		return lastFix == null ? null
				: new GeoPoint((int) Math.round(lastFix.getLatitude() * 1e6), (int) Math.round(lastFix.getLongitude() * 1e6));
	}

	/** Runs the runnable off the UI thread when the first fix comes, or at once if there is one. */
	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			new Thread(runnable).start();
			return true;
		}
		firstFixRunnables.add(runnable);
		return false;
	}

	@Override
	public synchronized void onLocationChanged(Location location) {
		lastFix = location;
		for (Runnable runnable : firstFixRunnables) {
			new Thread(runnable).start();
		}
		firstFixRunnables.clear();
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint p = getMyLocation();
		if (p != null) {
			Point at = mapView.toPixels(p);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(at.x, at.y, 8, paint);
		}
	}
}
