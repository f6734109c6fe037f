package com.ixvario;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

/** 
 * OverlayManager knows about two overlay lists: one for paid GeoPoints and another one for 
 * free GeoPoints. It encapsulates details of working with "fresh" points, so ServerGae
 * doesn't need to know about it. Also it works with the MapView. 
 */
public class OverlayManager {

	private MapView mMapView; // needed only to rebuild freshness markers and to invalidate map view
	
	private List<OverlayItemPd> mPaidFreshOverlayItems = 
		new ArrayList<OverlayItemPd>(); // fresh paid items whose markers get refreshed
	private List<OverlayItemPd> mFreeFreshOverlayItems = 
		new ArrayList<OverlayItemPd>(); // fresh free items whose markers get refreshed
	
	// keeps all the paids and frees.
	private GenericItemizedOverlay mPaidItemizedOverlay;
	private GenericItemizedOverlay mFreeItemizedOverlay;

	/**
	 * Builds two itemized overlays with two markers.
	 */
	public OverlayManager(Drawable freeMarker, Drawable paidMarker) {
		// The constructor takes the free marker first but builds the paid overlay first, so
		// callers must pass the markers in that order.
		mPaidItemizedOverlay = new GenericItemizedOverlay(paidMarker);
		mFreeItemizedOverlay = new GenericItemizedOverlay(freeMarker);
	}

	/**
	 * Adds overlays to the mapView.
	 */
	public void registerWithMapView(MapView mv) {
		// Paid is added before free, so the free overlay is drawn above it.
		List<Overlay> ol = mv.getOverlays();
		ol.add(mPaidItemizedOverlay);
		ol.add(mFreeItemizedOverlay);
		
		mv.invalidate();
		// Freshness markers are only picked once this is set. Items built before registration get
		// the default marker until their freshness changes.
		mMapView = mv;
	}
	
	/**
	 * Removes overlays from mapView
	 */
	public void unregisterWithMapView() {
		if( mMapView != null ) {
			List<Overlay> ol = mMapView.getOverlays();
			ol.remove(mPaidItemizedOverlay);
			ol.remove(mFreeItemizedOverlay);
			
			mMapView.invalidate();
		}
	}

	/**
	 * Whether there is an item in exactly the same location.
	 */
	public synchronized boolean hasOverlayItem(GeoPointPd gp)
	{
		// Subtypes other than PAID and FREE always report false.
		switch( gp.getSubType() ) 
		{
			case PAID:
				return mPaidItemizedOverlay.hasOverlayItem(gp.getGeoPoint());
			case FREE:
				return mFreeItemizedOverlay.hasOverlayItem(gp.getGeoPoint());
			default:
				return false;
		}
	}

	/**
	 * Adds points to appropriate overlays without checking for duplicates 
	 * already loaded.
	 */
	public synchronized void addOverlayItemsWOCheck(List<GeoPointPd> geoPointsPD)
	{
		// Items are split by subtype first, so each overlay gets one batch call. Empty batches are
		// skipped.
		List<OverlayItemPd> freePoints = new ArrayList<OverlayItemPd>(); 
		List<OverlayItemPd> paidPoints = new ArrayList<OverlayItemPd>();
		
		for (GeoPointPd gppd : geoPointsPD) {
			
			// A zero key aborts the whole batch, so no overlay gets any item. Fresh items built
			// earlier in the loop stay in the fresh lists.
			if (gppd.getKey() == 0) {
				throw new IllegalArgumentException("Key cannot be 0");
			}
			
			// Building also registers the item in a fresh list, and does so before the subtype
			// switch below.
			OverlayItemPd oi = buildOverlayItemPd(gppd);
			
			// separate the item by subtype
			switch( gppd.getSubType() ) {
				case PAID:
					paidPoints.add(oi);
					break;
				case FREE:	
					freePoints.add(oi);
					break;
				// These items are built and then dropped, and no overlay holds them.
				default: // other subtypes are not shown
			}
		}
		
		if (!freePoints.isEmpty()) {
			mFreeItemizedOverlay.addOverlaysWOCheck(freePoints);
		}
		if (!paidPoints.isEmpty()) {
			mPaidItemizedOverlay.addOverlaysWOCheck(paidPoints);
		}
	}	

	/**
	 * Adds a user-created point to an appropriate overlay.
	 */
	public void addUserCreatedOverlayItem(GeoPointPd crGP)
	{
		if (crGP.getKey() == 0) {
			throw new IllegalArgumentException("Key cannot be 0");
		}
		// create an overlay item with needed marker
		OverlayItemPd oi = buildOverlayItemPd(crGP); 
		// and add it to correspondent itemized overlay
		switch( crGP.getSubType() )
		{
			case PAID:
				mPaidItemizedOverlay.addUserCreatedOverlayItem(oi);
				break;
			case FREE:
				mFreeItemizedOverlay.addUserCreatedOverlayItem(oi);
				break;
			default:
				break;
		}
	}

	/**
	 * Creates an OverlayItemPd and, if it's fresh, its freshness marker.
	 */
	private OverlayItemPd buildOverlayItemPd(GeoPointPd crGP) {
		OverlayItemPd oi = new OverlayItemPd(crGP); 
		// OLD items keep their default marker and are never tracked. Every other item joins its
		// subtype's fresh list so that refreshFreshnessMarkers can update it later.
		if (oi.getFreshness() != GeoFreshnessType.OLD)
		{
			if (crGP.getSubType() == GeoSubType.FREE)
			{
				setFreshnessMarkerForOverlayItem(oi, GeoSubType.FREE);
				mFreeFreshOverlayItems.add(oi);
			}
			if (crGP.getSubType() == GeoSubType.PAID)
			{
				setFreshnessMarkerForOverlayItem(oi, GeoSubType.PAID);
				mPaidFreshOverlayItems.add(oi);
			}
		}
		return oi;
	}

	/**
	 * Creates marker for OverlayItemPd depending on its freshness.
	 */
	private void setFreshnessMarkerForOverlayItem(OverlayItemPd oi, GeoSubType gt) {
		// no map view registered yet
		if (mMapView == null) { // so just use default marker 
			// Without a map view there are no resources to load drawables from.
			oi.setMarker(null);
		}
		else { // pick the marker matching the freshness
			switch(oi.getFreshness())
			{
				case UNDER10:
					if (gt == GeoSubType.FREE) { 
						oi.setMarker(mMapView.getContext().getResources().getDrawable(
								R.drawable.circle_p_marker_g10));
					}
					else if (gt == GeoSubType.PAID) {
						oi.setMarker(mMapView.getContext().getResources().getDrawable(
								R.drawable.circle_p_marker_y10));
					}
					break;
				case UNDER20:
					if (gt == GeoSubType.FREE) { 
						oi.setMarker(mMapView.getContext().getResources().getDrawable(
								R.drawable.circle_p_marker_g20));
					}
					else if (gt == GeoSubType.PAID) {
						oi.setMarker(mMapView.getContext().getResources().getDrawable(
								R.drawable.circle_p_marker_y20));
					}
					break;
				case OLD:
					oi.setMarker(null); 
					break;
				// Any freshness not listed above gets the 5-level marker.
				default: // UNDER5
					if (gt == GeoSubType.FREE) { 
						oi.setMarker(mMapView.getContext().getResources().getDrawable(
								R.drawable.circle_p_marker_g5));
					}
					else if (gt == GeoSubType.PAID) {
						oi.setMarker(mMapView.getContext().getResources().getDrawable(
								R.drawable.circle_p_marker_y5));
					}
					break;
			}
		}
	}

	/**
	 * Deletes overlay items with keys listed in keysToDelete.
	 */
	public void deleteOverlayItems(String keysToDelete, GeoSubType subType) {
		// Other subtypes are ignored, and no item is deleted.
		switch (subType) {
			case PAID:
				// update only overlay lists
				mPaidItemizedOverlay.deleteOverlayItems(keysToDelete);
				break;
			case FREE:
				mFreeItemizedOverlay.deleteOverlayItems(keysToDelete);
				break;
		}
	}

	/**
	 * Gets all overlay items that stick to gp's coordinates
	 */
	public List<OverlayItemPd> getOverlaysInThePlace(GeoPointPd gp) {
		// Stays null for subtypes other than PAID and FREE.
		List<OverlayItemPd> oiListToRemove = null;
		switch (gp.getSubType()) {
			case PAID:
				oiListToRemove = mPaidItemizedOverlay.getOverlaysInTheSamePlace(
						gp.getGeoPoint());
				break;
			case FREE:
				oiListToRemove = mFreeItemizedOverlay.getOverlaysInTheSamePlace(
						gp.getGeoPoint());
				break;
		}
		return oiListToRemove;
	}

	/**
	 * Rebuilds freshness markers and removes OverlayItemPd that became old 
	 * from the lists of fresh ones.
	 */
	public void refreshFreshnessMarkers() 
	{
		// The map view is invalidated once after both loops rather than once for each changed
		// item.
		boolean needMapViewInvalidation = false;
		// build a list of too old free OverlayItemPd
		ArrayList<OverlayItemPd> listOfBecameOldFree = new ArrayList<OverlayItemPd>();
		ArrayList<OverlayItemPd> listOfBecameOldPaid = new ArrayList<OverlayItemPd>();
		for( OverlayItemPd oi : mFreeFreshOverlayItems ) {
			if (oi.isFreshnessChanges()) {
				setFreshnessMarkerForOverlayItem( oi, GeoSubType.FREE );
				needMapViewInvalidation = true;
				
				if (oi.getFreshness() == GeoFreshnessType.OLD) {
					// Old items are collected here and removed after the loop. Removing from the
					// list during the for-each would throw ConcurrentModificationException.
					listOfBecameOldFree.add(oi);
				}
			}
		}
		for( OverlayItemPd oi : mPaidFreshOverlayItems ) {
			if (oi.isFreshnessChanges()) {
				setFreshnessMarkerForOverlayItem( oi, GeoSubType.PAID );
				needMapViewInvalidation = true;
				
				if (oi.getFreshness() == GeoFreshnessType.OLD) {
					listOfBecameOldPaid.add(oi);
				}
			}
		}
		// invalidate the map view after all freshness markers are renewed
		if (needMapViewInvalidation && mMapView != null) {
			mMapView.invalidate();
		}
		// remove old OverlayItemPd  from the list of fresh ones
		if( !listOfBecameOldFree.isEmpty() )
			mFreeFreshOverlayItems.removeAll(listOfBecameOldFree);
		if( !listOfBecameOldPaid.isEmpty() )
			mPaidFreshOverlayItems.removeAll(listOfBecameOldPaid);
	}
}
