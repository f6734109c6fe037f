package com.ixvario;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MapAreaCache {
	private final ArrayList<MapArea> mCache = new ArrayList<MapArea>();
	private List<MapArea> mExpiredItems = new ArrayList<MapArea>();
	private static final int DEFAULT_EXPIRATION_MINUTES = 180;

	
	/**
	 * checks if a map area already exists in the cache.
	 * synchronizes all accesses to the cache. 
	 * @param mpa
	 * @return true if the area is found and is not expired 
	 */
	public synchronized boolean isCached(MapArea mpa) {
		// start from the last element towards the start
		ListIterator<MapArea> li = mCache.listIterator(mCache.size());
		// Expired areas are collected rather than removed during iteration, which keeps the list
		// iterator valid.
		while (li.hasPrevious()) {
			MapArea currentMpa = li.previous();
			if (currentMpa.isExpired()) {
				mExpiredItems.add(currentMpa);
				continue;
			}
			
			if (mpa.isIn(currentMpa)) {
				// Returning early leaves collected expired items in mExpiredItems; they are
				// removed on a later miss.
				return true;
			}
		}
		deleteExpiredItems();
		return false;
	}

	/**
	 * add a new map area to the cache.
	 * synchronizes all accesses to the cache
	 * @param mpa
	 */
	public synchronized void add(MapArea mpa) {
		// give it a default expiration value if none set
		if (mpa.getExpiresAt() == null) {
			// An area without an expiry gets 180 minutes, so cached entries always expire.
			mpa.setMinutesTillExpired(DEFAULT_EXPIRATION_MINUTES);
		}
		mCache.add(mpa);
	}

	private synchronized void deleteExpiredItems() {
		if (!mExpiredItems.isEmpty()) {
			mCache.removeAll(mExpiredItems);
			mExpiredItems.clear();
		}		
	}

	public synchronized int size() {
		return mCache.size();
	}
}
