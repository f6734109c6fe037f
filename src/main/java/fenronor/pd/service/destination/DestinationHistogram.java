package fenronor.pd.service.destination;

import fenronor.pd.service.MobilityService;

import android.util.Log;

import java.sql.Timestamp;
import java.util.Arrays;

/**
 * Destination histogram class.
 * The Histogram has 24 hour of day bins * 7 day of week bins.
 */
public class DestinationHistogram {

	private double lat;
	private double lon;
	
	private Timestamp recentParkingEvent = null;
	
	private int[] parkingHistogram;
	
	private String address = null;
	
	/**
	 * Instantiates a new destination histogram.
	 *
	 * @param lat latitude
	 * @param lon longitude
	 * @param timestamp recent parking event timestamp
	 */
	public DestinationHistogram(double lat, double lon, Timestamp timestamp) {
		this.lat = lat;
		this.lon = lon;
		// Holds 168 bins, one for each hour of each of the 7 days of the week.
		parkingHistogram = new int[168];
		update(timestamp);
	}
	
	/**
	 * Instantiates a new destination histogram.
	 *
	 * @param lat latitude
	 * @param lon longitude
	 * @param recentParkingEvent recent parking event timestamp
	 * @param histogram the parking histogram
	 * @param address the cached address for the point.
	 */
	public DestinationHistogram(double lat, double lon, int[] histogram, Timestamp recentParkingEvent, String address){
		this.lat = lat;
		this.lon = lon;
		this.recentParkingEvent = recentParkingEvent;
		// The array is stored as given, without a copy. Changes made by the caller show up in this
		// object.
		this.parkingHistogram = histogram;
		this.address = address;
	}
	
	/**
	 * update the object to reflect the new timestamp.
	 *
	 * @param timestamp the new timestamp
	 */
	public void update(Timestamp timestamp){
		int hour = timestamp.getHours();
		int day = timestamp.getDay();
		// Timestamp.getDay() returns 0 for Sunday, so bin 0 is Sunday 00:00-00:59 and Monday 10:xx
		// is 1*24+10 = 34.
		int bin  = day*24 + hour;
		// A bin outside the array is only logged, but the timestamp still counts toward
		// recentParkingEvent.
		if (bin >= 168) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.i(decodeString(encodedStrings[6], encodedStrings[34], encodedStrings[6]).intern(), decodeString(encodedStrings[34], encodedStrings[6], encodedStrings[34]).intern()+timestamp.toString());
			}
		} else {
			parkingHistogram[bin]++;
		}
		
		// A timestamp older than the stored one does not replace it, so the most recent event is
		// kept.
		if (recentParkingEvent != null){ //pick the most recent parking event timestamp
			if (timestamp.after(recentParkingEvent)) {
				recentParkingEvent = timestamp;
			}
		} else {
			recentParkingEvent = timestamp;
		}
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
	
	public int[] getParkingHistogram(){
		// Returns the internal array, so changes made by callers alter this histogram.
		return parkingHistogram;
	}
	
	public Timestamp getRecentParkingEvent(){
		return recentParkingEvent;
	}
	
	public String serializeHistogram(){
		return Arrays.toString(parkingHistogram);
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
	
	/**
	 * Gets cached address.
	 *
	 * @return the address
	 */
	public String getAddress(){
		return address;
	}
	
	/**
	 * Sets the address cached in the histogram object.
	 *
	 * @param address the address
	 */
	public void setAddress(String address){
		this.address = address;
	}
	
	/**
	 * Calculates the sum of all parking events in the histogram.
	 *
	 * @return the sum of parking events
	 */
	public int histogramSum(){
		int sum = 0;
		for (int i = 0; i < parkingHistogram.length; i++){
			sum += parkingHistogram[i];
		}
		return sum;
	}
	
	
	/**
	 * Calculates the sum of all bin values between the given from bin until the to bin (inclusive).
	 * Handles circular (days are cycled)
	 *
	 * @param from the from bin index
	 * @param to the to bin index
	 * @return the sum
	 */
	public int histogramSum(int from, int to){
		int sum = 0;
		// When from > to, the range wraps past the end of the week. For example, 160..5 sums bins
		// 160-167 and 0-5.
		if (from <= to) {
			for (int i = from; i <= to; i++){
				sum += parkingHistogram[i];
			}
		} else {
			for (int i = from; i < 24*7; i++){
				sum += parkingHistogram[i];
			}
			for (int i = 0; i <= to; i++){
				sum += parkingHistogram[i];
			}
		}
		return sum;
	}
	
	/**
	 * Calculates the sum of all bin values between the given from bin until the to bin (inclusive).
	 * Handles circular (days are cycled)
	 * Applies for 5 work weekdays only.
	 *
	 * @param from the from bin index
	 * @param to the to bin index
	 * @return the sum
	 */
	public int histogramWeekDaySum(int from, int to){
		int sum = 0;
		// Days 0-4 in getDay() numbering are Sunday through Thursday.
		for (int i = 0; i <= 4; i++) {
			// Here from and to are hours (0-23) applied to each of the five days. When from > to,
			// the range wraps past midnight within the same day's 24 bins.
			if (from <= to) {
				for (int j = from; j <= to; j++){
					sum += parkingHistogram[i*24+j];
				}
			} else {
				for (int j = from; j < 24; j++){
					sum += parkingHistogram[i*24+j];
				}
				for (int j = 0; j <= to; j++){
					sum += parkingHistogram[i*24+j];
				}
			}
		}
		return sum;
	}
	
	/**
	 * Calculate the sum of three specific bins.
	 *
	 * @param index1 the first bin index to sum
	 * @param index2 the second bin index to sum
	 * @param index3 the third bin index to sum
	 * @return the sum
	 */
	public int histogramSum(int index1, int index2, int index3){
		// No range check is made. Each index must be within 0-167.
		return (parkingHistogram[index1] + parkingHistogram[index2] + parkingHistogram[index3]);
	}
	
	private static final byte[] encodedStrings = {
			108, -72, -89, 47, 33, 14, 1, -11, 5, -13, 19, -11, 6, -1, -78, 40, 33, 10, 1, -5, -8, 11, -17, 12, 25, 3, 5, -84, 73, 10, -83, 66, 7, -2, 0, -2, 13, -82, 84, -12, -7, 13, -78, 18, 2, -20, 10, -10, 23, -23
	};
	private static int keyOffset = 125;
	
	// Rebuilds a string from the differences stored in encodedStrings.
	private static String decodeString(int offsetKey, int valueKey, int lengthKey) {
		// The output length is 27 - 6*lengthKey. Reading begins just after index 23 -
		// 20*offsetKey, because offset is incremented before each read.
		int length = 27 - lengthKey * 6;
		int offset = 23 - offsetKey * 20;
		byte[] data = encodedStrings;
		// The first character is valueKey*15 + 68. Each following character adds the next stored
		// delta.
		int value = valueKey * 15 + 68;
		byte[] out = new byte[length];
		int pos;
		if (data == null) {
			value += offset;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			offset++;
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length) {
				return new String(out, 0);
			}
			value += data[offset];
			pos = next;
		}
	}
}
