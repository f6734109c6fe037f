/*
 * A map overlay item that carries a numeric key, a weight and an optional submit date, and sorts
 * that date's age into a freshness bucket. The constructors chain down to the two-argument base,
 * and the one taking a date works out the bucket at once. Callers can later call
 * isFreshnessChanges again and redraw when it returns true. equals and hashCode use point, title,
 * key and weight, and ignore the date and freshness.
 */
package com.ixvario;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.Date;

/**
 * This class extends the OverlayItem to hold a GeoPointPd object
 */
public class OverlayItemPd extends OverlayItem {

	private long mKey;
	private int mWeight;
	private Date mSubmitDate;
	private GeoFreshnessType mFreshness;
	
	public OverlayItemPd(long key, GeoPoint point, String title, String snippet, int weight) {
		super(point, title, snippet);
		mKey = key;
		mWeight = weight;
	}

	public OverlayItemPd(long key, GeoPoint point, String title, String snippet, int weight, Date submitDate) {
		this(key, point, title, snippet, weight);
		mSubmitDate = submitDate;
		// mFreshness is still null here, so this first call always sets a bucket and returns true.
		isFreshnessChanges();
	}

	public OverlayItemPd(GeoPointPd gp) {
		// The note becomes the title and the snippet is left empty.
		this(gp.getKey(), gp.getGeoPoint(), gp.getNote(), "", gp.getWeight(), gp.getSubmitDate());
	}

	public long getKey() {
		return mKey;
	}

	public int getWeight() {
		return mWeight;
	}
	
	/**
	 * @return the submit date, or null if none was given
	 */
	public Date getSubmitDate() {
		return mSubmitDate;	
	}

	public GeoFreshnessType getFreshness() {
		return mFreshness;
	}
	
	/**
	 * @return true - if the freshness changed.
	 */
	public boolean isFreshnessChanges() {
		// OLD is final: once reached, the age is never checked again.
		if (mFreshness == GeoFreshnessType.OLD) return false;
		
		if (mSubmitDate != null) {
			Date now = new Date();
			GeoFreshnessType newFreshness;

			// Integer division truncates, so an age of 5 minutes 59 seconds counts as 5 and lands
			// in UNDER5. A future submit date gives a negative age, which also maps to UNDER5.
			long minutesFromSubmit = (now.getTime() - mSubmitDate.getTime()) / 60000;
			
			if (minutesFromSubmit > 20) {
				newFreshness = GeoFreshnessType.OLD;
			} else if (minutesFromSubmit <= 5) {
				newFreshness = GeoFreshnessType.UNDER5;
			} else if (minutesFromSubmit <= 10) {
				newFreshness = GeoFreshnessType.UNDER10;
			} else {
				newFreshness = GeoFreshnessType.UNDER20;
			}			

			if (newFreshness != mFreshness) {
				mFreshness = newFreshness;
				return true;
			} else {
				return false;
			}
		} else {
			// With no submit date the item is treated as old.
			mFreshness = GeoFreshnessType.OLD;
			return true;
		}
	}
	
	public boolean isInTheSamePlace(GeoPoint gp) {
		// deviations are in microdegrees
		return isWithinArea(gp, 900, 1200);
	}
	
	private boolean isWithinArea(GeoPoint gp, int maxLatDeviationE6, int maxLonDeviationE6)
	{
		return Math.abs(gp.getLatitudeE6() - getPoint().getLatitudeE6()) <= maxLatDeviationE6
		&& Math.abs(gp.getLongitudeE6() - getPoint().getLongitudeE6()) <= maxLonDeviationE6;
	}
	
	@Override
	public void setMarker(Drawable marker) {
		if (marker != null) {
			super.setMarker(GenericItemizedOverlay.boundCenterBottomHack(marker));
		} else {
			super.setMarker(null);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof keeps a subclass instance from being
		// equal to a plain OverlayItemPd.
		if (getClass() != obj.getClass())
			return false;
		OverlayItemPd other = (OverlayItemPd) obj;
		if (getPoint() == null) {
			if (other.getPoint() != null)
				return false;
		} else if (!getPoint().equals(other.getPoint()))
			return false;
		if (getTitle() == null) {
			if (other.getTitle() != null)
				return false;
		} else if (!getTitle().equals(other.getTitle()))
			return false;
		if (mKey != other.mKey)
			return false;
		if (mWeight != other.mWeight)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getPoint() == null) ? 0 : getPoint().hashCode());
		result = prime * result + ((getTitle() == null) ? 0 : getTitle().hashCode());
		// Folds the 64-bit key into an int by XOR-ing its high and low halves, which is the same
		// fold Long.hashCode uses.
		result = prime * result + (int) (mKey ^ (mKey >>> 32));
		result = prime * result + mWeight;
		return result;
	}
}
