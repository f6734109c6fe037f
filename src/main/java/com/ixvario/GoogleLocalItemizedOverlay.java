package com.ixvario;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class extends the {@link BalloonItemizedOverlay} to contain parking points from google local.
 */
public class GoogleLocalItemizedOverlay extends BalloonItemizedOverlay {

	private Context mContext;
	private MyLocationOverlay mMyLocationOverlay;
	/**
	 * Keys are the exact OverlayItem instances created in addGlOverlayItemsWOCheck; lookups rely
	 * on identity-based equality, so an equal but separate item would not be found.
	 */
	private HashMap<OverlayItem, GeoPointGl> mGlPointsMap = new HashMap<OverlayItem, GeoPointGl>();
	private MapView mMapView;

	/**
	 * A constructor
	 * @param defaultMarker
	 * @param mapView
	 * @param myLocOverlay
	 */
	public GoogleLocalItemizedOverlay(Drawable defaultMarker, MapView mapView, MyLocationOverlay myLocOverlay) {
		super(defaultMarker, mapView);
		mContext = mapView.getContext();
		mMyLocationOverlay = myLocOverlay; 
		mMapView = mapView;
	}
	
	/**
	 * Adds a list of google local points to the views
	 * Does not check for previous existence of the points to save time of checking the collection for containment
	 * @param geoPointsGl
	 */
	public synchronized void addGlOverlayItemsWOCheck(List<GeoPointGl> geoPointsGl) 
	{
		OverlayItem overlayItem;
		List<OverlayItem> googlePoints = new ArrayList<OverlayItem>();
		for (GeoPointGl gpGl : geoPointsGl) 
		{
	    	// The snippet shown in the balloon is the address plus a localized hint line, so the
	    	// address is also passed separately in the details intent.
	    	overlayItem = new OverlayItem(gpGl.getGeoPoint(), gpGl.getTitle(), gpGl.getAddress() + "\n" + mContext.getString(R.string.gl_tap_for_details));
	    	googlePoints.add(overlayItem);
	    	mGlPointsMap.put(overlayItem, gpGl);
		}
		// Skips the add call for an empty input list, but the map is still invalidated.
		if (googlePoints.size() > 0)
	    	addOverlaysWOCheck(googlePoints);
		mMapView.invalidate();
    }

	@Override
	protected boolean onBalloonTap(int index) 
	{
		// Assumes every item at this index was added through addGlOverlayItemsWOCheck; otherwise
		// the lookup yields null and the following calls throw.
		GeoPointGl gl = mGlPointsMap.get(mItems.get(index));
		Intent intent = new Intent(mContext, GoogleLocalDetailsActivity.class)
						.putExtra("title", gl.getTitle())
						.putExtra("address", gl.getAddress())
						.putExtra("dest_loc_lat", gl.getLocation().getLatitude())
						.putExtra("dest_loc_lng", gl.getLocation().getLongitude())
						.putExtra("phone", gl.getPhone());
		Location myLoc = mMyLocationOverlay.getLastFix();
		// Current-location extras are only sent when a fix exists, so the details screen must
		// handle their absence.
		if (myLoc != null)
			intent = intent.putExtra("cur_loc_lat", myLoc.getLatitude())
						   .putExtra("cur_loc_lng", myLoc.getLongitude());
		mContext.startActivity(intent);
		
		return true;
	}

	/**
	 * Checks if the overlay items contains a point at a certain location
	 * O(n)
	 * @param gp : location to verify
	 * @return true if there's an overlay item in this place
	 */
	public boolean hasOverlayItem(GeoPoint gp)
	{
		boolean bFound = false;
		// Linear scan with exact GeoPoint equality; nearby but unequal points are not matched.
		for (OverlayItem o : mItems)
			if (gp.equals(o.getPoint()))
			{
				bFound = true;
				break;
			}
		
		return bFound;
	}
}
