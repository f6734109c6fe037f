/*
 * Represents a parking point and converts it to and from a JSON object keyed by the NAME_
 * constants. Coordinates stay as microdegree integers in both the GeoPoint and the JSON;
 * getLocation converts them to degrees. Parsing always sets the type to PARKG, reads the subtype
 * by enum name, and treats user_guid and submit_date as optional. getJsonString writes submit_date
 * only when it is set. equals and hashCode use key, point, note, type, subtype and weight, leaving
 * out user GUID, parking duration and submit date.
 */
package com.ixvario;

import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoPointPd {
    static final String NAME_KEY = "key";
    static final String NAME_LATITUDE = "latitude";
    static final String NAME_LONGITUDE = "longitude";
    static final String NAME_NOTE = "note";
    static final String NAME_GEO_TYPE = "geo_type";
    static final String NAME_GEO_SUBTYPE = "geo_subtype";
    static final String NAME_WEIGHT = "weight";
    static final String NAME_USER_GUID = "user_guid";
    static final String NAME_PARKING_DURATION = "parking_duration";
    static final String NAME_SUBMIT_DATE = "submit_date";


    private long key;
    private GeoPoint geoPoint;
    private String note;
    private GeoType type;
    private GeoSubType subType;
    private int weight;
    private long userGuid;
    private int parkingDurationMinutes;
    private Date submitDate;

    /**
     * This constructor leaves parkingDurationMinutes and userGuid at 0 and submitDate null.
     */
    public GeoPointPd(long key, GeoPoint geoPoint, String note, GeoType type, GeoSubType subType, 
            int weight) {
        this.key = key;
        this.geoPoint= geoPoint;
        this.note = note;
        this.type = type;
        this.subType = subType;
        this.weight = weight;
    }

    public GeoPointPd(long key, GeoPoint geoPoint, String note, GeoType type, GeoSubType subType, 
            int weight, int parkingDuration) {
        this(key, geoPoint, note, type, subType, weight);
        this.parkingDurationMinutes = parkingDuration;
    }

    /**
     * key, latitude, longitude, note, geo_subtype, weight and parking_duration are required and
     * throw JSONException when missing. An unknown subtype name makes valueOf throw
     * IllegalArgumentException. geo_type is never read.
     */
    public GeoPointPd(JSONObject j) throws JSONException {
        this(j.getLong(NAME_KEY), 
                new GeoPoint(
                        j.getInt(NAME_LATITUDE),
                        j.getInt(NAME_LONGITUDE)),
                        j.getString(NAME_NOTE),
                        GeoType.PARKG,
                        GeoSubType.valueOf(j.getString(NAME_GEO_SUBTYPE)),
                        j.getInt(NAME_WEIGHT),
                        j.getInt(NAME_PARKING_DURATION));
        // isNull is true both for a missing name and for JSON null. In either case userGuid stays
        // 0 and submitDate stays null.
        if (!j.isNull(NAME_USER_GUID)) {
            this.userGuid = j.getLong(NAME_USER_GUID);
        }
        if (!j.isNull(NAME_SUBMIT_DATE)) {
            // The value is milliseconds since the epoch, matching what getJsonString writes with
            // getTime.
            this.submitDate = new Date(j.getLong(NAME_SUBMIT_DATE));
        }
    }    

    /**
     * Writes geo_type, which the JSON constructor ignores. A userGuid of 0 is written as 0 and
     * reads back as 0.
     */
    public String getJsonString() throws JSONException {
        JSONObject j = new JSONObject();
        j.put(NAME_KEY, key);
        j.put(NAME_LATITUDE, geoPoint.getLatitudeE6());
        j.put(NAME_LONGITUDE, geoPoint.getLongitudeE6());
        j.put(NAME_GEO_TYPE, type.toString());
        j.put(NAME_GEO_SUBTYPE, subType.toString());
        j.put(NAME_NOTE, note);
        j.put(NAME_WEIGHT, weight);
        j.put(NAME_PARKING_DURATION, parkingDurationMinutes);
        if (this.submitDate != null) {
            j.put(NAME_SUBMIT_DATE, this.submitDate.getTime());
        }
        j.put(NAME_USER_GUID, userGuid);
        return j.toString();
    }

    public long getKey() {
        return key;
    }
     
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    /**
     * The provider name is empty. latitudeE6 48137154 becomes 48.137154 degrees.
     */
    public Location getLocation() {
        Location l = new Location("");
        l.setLatitude(((double)geoPoint.getLatitudeE6())/1000000);
        l.setLongitude(((double)geoPoint.getLongitudeE6())/1000000);
        return l;
    }

    public String getNote() {
        return note;
    }
    
    public GeoType getType() {
        return type;
    }
    
    public GeoSubType getSubType() {
        return subType;
    }
    
    public int getWeight() {
        return weight;
    }
    
    public long getUserGuid() {
        return userGuid; 
    }
    
    public int getParkingDurationMinutes() {
        return parkingDurationMinutes; 
    }

    public void setParkingDurationMinutes(int parkingDurationMinutes) {
        this.parkingDurationMinutes = parkingDurationMinutes; 
    }

    public Date getSubmitDate() {
        return submitDate; 
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate; 
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of key, then mixes in the remaining fields with the usual
        // factor of 31. It uses the same fields as equals, so equal points hash equally.
        int result = (int) (key ^ (key >>> 32));
        result = 31 * result + (geoPoint != null ? geoPoint.hashCode() : 0);
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (subType != null ? subType.hashCode() : 0);
        result = 31 * result + weight;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof GeoPointPd)) return false;
        GeoPointPd g = (GeoPointPd)obj;
        // Enum constants are compared with != because each constant is a single instance.
        if (key != g.getKey()
                || !geoPoint.equals(g.getGeoPoint())
                || !note.equals(g.getNote())
                || type != g.getType()
                || subType != g.getSubType()
                || weight != g.getWeight()) {
            result = false;
        }
        return result;
    }
}
