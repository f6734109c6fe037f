/*
 * Stand-in for the Google Maps v1 add-on's Overlay: something drawn on a MapView that may take taps.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** @return true when the tap was handled, so the overlays below don't see it */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
