/*
 * Holds one place read from a JSON search result: a GeoPoint in microdegrees, a title, an optional
 * street address and the first phone number listed. getLocation converts the point back to
 * degrees.
 */
package com.ixvario;

import android.location.Location;

import com.google.android.maps.GeoPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoPointGl {
	private GeoPoint geoPoint;
	private String title;
	private String address;
	private String phone = "";
	
	public GeoPointGl(GeoPoint _geoPoint, String _title, String _address) {
		this.geoPoint = _geoPoint;
		this.title = _title;
		this.address = _address;
	}
	
	/**
	 * lat 48.137154 becomes (int)(48.137154 * 1E6) = 48137154, and the cast truncates toward zero.
	 * lat, lng and titleNoFormatting are required and throw JSONException when missing. optString
	 * gives "" for a missing streetAddress.
	 */
	public GeoPointGl(JSONObject j) throws JSONException {
		this(new GeoPoint(
				(int) (j.getDouble("lat")*1E6),
				(int) (j.getDouble("lng")*1E6)),
				j.getString("titleNoFormatting"),
				j.optString("streetAddress"));
		
		//Take the first phone number found
		JSONArray jArray = j.optJSONArray("phoneNumbers");
		// phone stays "" when phoneNumbers is absent or holds no objects. A first object without
		// "number" throws.
		if(jArray != null) {
			for(int i = 0; i<jArray.length(); i++) {
				JSONObject jo = jArray.optJSONObject(i); 
				if(jo != null) {
					phone = jo.getString("number");
					break;
				}
			}
		}
	}
	
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}
	
	public Location getLocation() {
		Location l = new Location("");
		l.setLatitude(((double)geoPoint.getLatitudeE6())/1000000);
		l.setLongitude(((double)geoPoint.getLongitudeE6())/1000000);
		return l;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getPhone() {
		return phone;
	}
}
