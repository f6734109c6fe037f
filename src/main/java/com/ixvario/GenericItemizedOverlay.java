/*
 * Holds OverlayItemPd markers for a Google map overlay, each addressed by a long key. It offers
 * lookups by exact point, by key and by same place. Each method that changes the list calls
 * populate afterwards, so the overlay rereads size and createItem. The public list methods are
 * synchronized on the overlay; size and createItem are not.
 */
package com.ixvario;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class GenericItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    protected ArrayList<OverlayItemPd> mItems = new ArrayList<OverlayItemPd>();

    public GenericItemizedOverlay(Drawable defaultMarker) {
        super(boundCenterBottom(defaultMarker));
        
        populate();
    }
    
    /**
     * Uses GeoPoint.equals, so only an identical point counts. getOverlaysInTheSamePlace relies on
     * each item's isInTheSamePlace instead.
     */
    public synchronized boolean hasOverlayItem(GeoPoint geoPoint) {
        boolean result = false;
        for (OverlayItemPd oi : mItems) {
        	if(geoPoint.equals(oi.getPoint())) {
        		result = true;
        		break;
        	}
        }
        return result;
    }

    public synchronized void addUserCreatedOverlayItem(OverlayItemPd oi) {
        // A key of 0 is rejected, so items added here always carry a nonzero key. Duplicates are
        // not checked.
        if (oi.getKey() == 0) {
            throw new IllegalArgumentException("Key cannot be 0");
        }
        mItems.add(oi);
        populate();
    }

    public synchronized OverlayItemPd getOverlayItemPd(long key) {
        OverlayItemPd result = null;
    	for (OverlayItemPd oi : mItems) {
            if (oi.getKey() == key) {
                result = oi;
                break;
            }
        }
    	return result;
    }
    
    /**
     * Parses the key string with Tool.convertKeyStringToLongList and looks up each key with
     * getOverlayItemPd. Unknown keys are ignored, and only the first item found for a key is
     * collected. Matches are gathered first and removed afterwards, followed by one populate.
     */
    public synchronized void deleteOverlayItems(String deletedKeys) {
        List<Long> deletedKeysLong = Tool.convertKeyStringToLongList(deletedKeys); 
        List<OverlayItemPd> dispensableItems = new ArrayList<OverlayItemPd>();

        for (Long keyL : deletedKeysLong) {
            OverlayItemPd oi = getOverlayItemPd(keyL);
            if (oi != null) {
                dispensableItems.add(oi);
            }
        }
        for (OverlayItemPd oi : dispensableItems) {
            mItems.remove(oi);
        }
        populate();
    }
    
    //Add all items without checking for duplicates
    public synchronized void addOverlaysWOCheck(List<OverlayItemPd> itemsToAdd) {
        for (OverlayItemPd oi : itemsToAdd) {
            mItems.add(oi);
        }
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

    public synchronized List<OverlayItemPd> getOverlaysInTheSamePlace(GeoPoint point) {
		List<OverlayItemPd> matchesAt = new ArrayList<OverlayItemPd>();
		
		for (OverlayItemPd oi : mItems) {
			if (oi.isInTheSamePlace(point)) {
				matchesAt.add(oi);
			}
		}
		return matchesAt;
	}

    /*
     * Public access to the protected boundCenterBottom function.
     */
    public static Drawable boundCenterBottomHack(Drawable d) {
    	return boundCenterBottom(d);
    }
}
