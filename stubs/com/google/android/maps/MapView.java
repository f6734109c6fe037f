/*
 * Stand-in for the Google Maps v1 add-on's MapView. No tiles are fetched: it draws a plain
 * background (darker in satellite mode) and its overlays at their points, on a flat projection
 * whose scale follows the zoom level, and hands taps to the overlays, top first.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 1;
	private boolean satellite;
	private boolean traffic;
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setTraffic(boolean on) {
		traffic = on;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	int setZoom(int zoomLevel) {
		zoom = Math.max(1, Math.min(21, zoomLevel));
		invalidate();
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	/** Degrees of latitude or longitude that one pixel spans at this zoom. */
	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	public int getLatitudeSpan() {
		return (int) (getHeight() * degreesPerPixel() * 1e6);
	}

	public int getLongitudeSpan() {
		return (int) (getWidth() * degreesPerPixel() * 1e6);
	}

	public Point toPixels(GeoPoint p) {
		double perPixelE6 = degreesPerPixel() * 1e6;
		return new Point((int) Math.round(getWidth() / 2 + (p.getLongitudeE6() - center.getLongitudeE6()) / perPixelE6),
				(int) Math.round(getHeight() / 2 - (p.getLatitudeE6() - center.getLatitudeE6()) / perPixelE6));
	}

	public GeoPoint fromPixels(int x, int y) {
		double perPixelE6 = degreesPerPixel() * 1e6;
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2) * perPixelE6),
				(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2) * perPixelE6));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(60, 80, 60) : Color.rgb(235, 230, 215));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
