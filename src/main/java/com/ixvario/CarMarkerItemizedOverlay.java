/*
 * Shows a single car marker on a Google map overlay, anchored at the bottom centre of the
 * drawable. setLocation swaps the one item and calls populate, so the overlay reads size and
 * createItem again.
 */
package com.ixvario;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class CarMarkerItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    private ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();

    public CarMarkerItemizedOverlay(Drawable marker) {
        super(boundCenterBottom(marker));

        populate();
    }
    
    /**
     * Clearing before adding keeps the list at one item. The title and snippet are left empty.
     */
    public void setLocation(GeoPoint geoPoint) {
    	mItems.clear();
    	mItems.add(new OverlayItem(geoPoint, "", ""));
    	populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return(mItems.get(i));
    }
    
    @Override
    public int size() {
        return(mItems.size());
    }
}
