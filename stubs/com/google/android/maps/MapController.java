/*
 * Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView at once.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** The runnable runs on the UI thread once the map shows the point. */
	public void animateTo(GeoPoint point, Runnable whenThere) {
		mapView.setCenter(point);
		mapView.post(whenThere);
	}
}
