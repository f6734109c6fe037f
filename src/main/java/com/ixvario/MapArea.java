package com.ixvario;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class represents the map section and the time this section is considered as loaded.
 */
public class MapArea 
{
	/**
	 * The largest area which can be defined.
	 * If the map span is larger than this size, the span is limited to this size.
	 */
	public static final int MAX_LATITUDE_SPAN_E6 = 500000;
	/**
	 * Spans are in microdegrees; 750000 is 0.75 degrees of longitude.
	 */
	public static final int MAX_LONGITUDE_SPAN_E6 = 750000; 
	private static final int MIN_LATITUDE_SPAN_E6 = 20000;
	private static final int MIN_LONGITUDE_SPAN_E6 = 30000; 
	
	private int mLatE6NE;
	private int mLonE6NE;
	private int mLatE6SW;
	private int mLonE6SW;
	
	private int mCenterLatE6;
	private int mCenterLonE6;
	private int mSpanLatE6;
	private int mSpanLonE6;
	
	/**
	 * The date until which this object is considered as loaded
	 */
	GregorianCalendar mExpiresAt;
	boolean mIsExpired = false;
	
	public MapArea(int mapCenterLatE6, int mapCenterLonE6, int mapSpanLatE6, int mapSpanLonE6)
	{
		mCenterLatE6 = mapCenterLatE6;
		mCenterLonE6 = mapCenterLonE6;
		
		// Only the span is clamped; the center is kept, so a wide map yields an area centered on
		// the view but smaller than it.
		mSpanLatE6 = mapSpanLatE6 > MAX_LATITUDE_SPAN_E6 ? MAX_LATITUDE_SPAN_E6 : mapSpanLatE6;
		mSpanLonE6 = mapSpanLonE6 > MAX_LONGITUDE_SPAN_E6 ? MAX_LONGITUDE_SPAN_E6 : mapSpanLonE6;
		
		calcNeSwPoints();
	}
	
	public MapArea(MapView m)
	{
		this(	m.getMapCenter().getLatitudeE6(),
				m.getMapCenter().getLongitudeE6(),
				m.getLatitudeSpan(),
				m.getLongitudeSpan());
	}
	
	private void calcNeSwPoints() {
		//calc core area
		int halfSpanLatE6 = mSpanLatE6 / 2;
		int halfSpanLonE6 = mSpanLonE6 / 2;
		
		// Corners are center plus or minus half the span; an odd span loses one microdegree, e.g.
		// span 30001 gives half 15000.
		mLatE6NE = mCenterLatE6 + halfSpanLatE6;
		mLonE6NE = mCenterLonE6 + halfSpanLonE6;
		
		mLatE6SW = mCenterLatE6 - halfSpanLatE6;
		mLonE6SW = mCenterLonE6 - halfSpanLonE6;
	}

	/**
	 * Only enlarges spans below the minimum, never shrinks; corners are recomputed only when
	 * something changed.
	 */
	public void maximizeSpanIfSmall() {
		boolean isChanged = false;
		if (mSpanLatE6 < MIN_LATITUDE_SPAN_E6) {
			mSpanLatE6 = MIN_LATITUDE_SPAN_E6;
			isChanged = true;
		}
		if (mSpanLonE6 < MIN_LONGITUDE_SPAN_E6) {
			mSpanLonE6 = MIN_LONGITUDE_SPAN_E6;
			isChanged = true;		
		}
		
		if (isChanged) {
			calcNeSwPoints();
		}
	}
	
	public int getLatE6NE() {
		return mLatE6NE;
	}

	public int getLonE6NE() {
		return mLonE6NE;
	}

	public int getLatE6SW() {
		return mLatE6SW;
	}


	public int getLonE6SW() {
		return mLonE6SW;
	}


	public int getCenterLatE6() {
		return mCenterLatE6;
	}


	public int getCenterLonE6() {
		return mCenterLonE6;
	}


	public int getSpanLatE6() {
		return mSpanLatE6;
	}


	public int getSpanLonE6() {
		return mSpanLonE6;
	}


	public void setMinutesTillExpired(int minutesTillExpired) {
		// Resets the cached expiry flag so a previously expired area can become valid again.
		mIsExpired = false;
		mExpiresAt = new GregorianCalendar();
		mExpiresAt.add(Calendar.MINUTE, minutesTillExpired);
	}
	
    /**
     * @return null if the map area has no expiry date
     */
    public GregorianCalendar getExpiresAt() {
    	return mExpiresAt;
    }
    
    /**
     * Verifies if the object is expired.
     * If the expiration date is before now - the object is expired.
     * If the object has no expiration date it is not expired.
     * @return true if expired. 
     */
    public boolean isExpired() {
    	// Once expired the flag sticks, avoiding further calendar checks; an area with no expiry
    	// date never expires.
    	if (mExpiresAt != null && mIsExpired == false)
    		mIsExpired = mExpiresAt.before(new GregorianCalendar());
    	return mIsExpired;
    }
    
    /**
     * Checks if this map area is contained in the area of the other MapArea
     * @param mpa
     */
    public boolean isIn(MapArea mpa) {
    	
    	// Containment is inclusive on all edges; equal areas count as contained.
    	return mLatE6NE <= mpa.getLatE6NE()
    	&&	mLonE6NE <= mpa.getLonE6NE()
    	&& mLatE6SW >= mpa.getLatE6SW()
    	&& mLonE6SW >= mpa.getLonE6SW();
    }
    
    public boolean contains(GeoPoint p) {
    	int latE6 = p.getLatitudeE6();
    	int lonE6 = p.getLongitudeE6();

    	// Inclusive bounds, so points on the border count as inside.
    	return mLatE6NE >= latE6
    	&&	mLonE6NE >= lonE6
    	&& mLatE6SW <= latE6
    	&& mLonE6SW <= lonE6;
    }

	public float getCenterLat() {
		return (float)(mCenterLatE6 / 1E6);
	}

	public float getCenterLon() {
		return (float)(mCenterLonE6 / 1E6);
	}

	public float getSpanLat() {
		return (float)(mSpanLatE6 / 1E6);
	}

	public float getSpanLon() {
		return (float)(mSpanLonE6 / 1E6);
	}
}
