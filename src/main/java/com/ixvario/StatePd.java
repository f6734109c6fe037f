/*
 * Holds the parked-car state and mirrors it in SharedPreferences under fixed keys. The constructor
 * loads from preferences, and each state changer updates the fields and then calls saveState, so
 * the stored copy follows every change. Location, dates, service id, keys, note, reminder and GPS
 * flag are written only while parked. When unparked, only the parked flag is written, so the other
 * keys keep their last values. One undo of an unpark is allowed, tracked in memory only.
 */
package com.ixvario;

import android.content.SharedPreferences;

import com.google.android.maps.GeoPoint;

import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class StatePd {
	private static final String NAME_IS_PARKED = "isParked";
	private static final String NAME_P_PARKING_GEOPOINTPD_JSON = "pParkingGeoPointPdJson";
	private static final String NAME_P_YEAR = "pYear";
	private static final String NAME_P_MONTH = "pMonth";
	private static final String NAME_P_DAY = "pDay";
	private static final String NAME_P_HOUR = "pHour";
	private static final String NAME_P_MINUTE = "pMinute";
	private static final String NAME_P_PARKING_SERVICE_ID = "pParkingService";
	private static final String NAME_P_KEYS_TO_REMOVE_ON_SERVER = "pKeysToRemoveOnServer";
	private static final String NAME_P_NOTE = "pNote";
	private static final String NAME_PR_YEAR = "pRemYear";
	private static final String NAME_PR_MONTH = "pRemMonth";
	private static final String NAME_PR_DAY = "pRemDay";
	private static final String NAME_PR_HOUR = "pRemHour";
	private static final String NAME_PR_MINUTE = "pRemMinute";
	private static final String NAME_IS_LOCATION_VIA_GPS = "pIsLocationViaGPS";
	
	/**
	 * Several getters return 0, false or null while this is false.
	 */
	private boolean mIsParked;
	
	private GeoPointPd mParkingGeoPointPd;
	private GregorianCalendar mDateParked;
	private int mParkingServiceId;
	private String mKeysToRemoveOnServer;
	/**
	 * Set true only by setUnparkedState; parking, undo and loading clear it, and it is never
	 * stored.
	 */
	private boolean mIsUndoAllowed = false;
	private String mNote;
	private GregorianCalendar mDateReminder;
	private boolean mIsViaGps;

	/**
	 * Both the source read in loadState and the target of every saveState.
	 */
	private SharedPreferences mSharedSettings;
	
	public StatePd(SharedPreferences sharedSettings) {
		mSharedSettings = sharedSettings;
		loadState();
	}
	
	/**
	 * If the stored location JSON does not parse, the state falls back to unparked and the
	 * remaining fields are not read.
	 */
	private void loadState() {
		mIsParked = mSharedSettings.getBoolean(NAME_IS_PARKED, false);
		if (mIsParked) {
			String jsonString = mSharedSettings.getString(NAME_P_PARKING_GEOPOINTPD_JSON, "");
			try {
				mParkingGeoPointPd = new GeoPointPd(new JSONObject(jsonString));
			} catch (JSONException e) {
				mIsParked = false;
				return;
			}									
			mParkingServiceId = mSharedSettings.getInt(NAME_P_PARKING_SERVICE_ID, 0);
			mKeysToRemoveOnServer = mSharedSettings.getString(NAME_P_KEYS_TO_REMOVE_ON_SERVER, "");
			// Dates are stored to the minute, so a reload drops seconds. MONTH is zero-based both
			// in get and in the constructor, so the round trip keeps the month.
			mDateParked = new GregorianCalendar(mSharedSettings.getInt(NAME_P_YEAR, 0), mSharedSettings.getInt(NAME_P_MONTH, 0), mSharedSettings.getInt(NAME_P_DAY, 0),
		    		mSharedSettings.getInt(NAME_P_HOUR, 0), mSharedSettings.getInt(NAME_P_MINUTE, 0));	
			mNote = mSharedSettings.getString(NAME_P_NOTE, "");
			
		    mDateReminder = new GregorianCalendar(mSharedSettings.getInt(NAME_PR_YEAR, 0), mSharedSettings.getInt(NAME_PR_MONTH, 0), mSharedSettings.getInt(NAME_PR_DAY, 0),
		    		mSharedSettings.getInt(NAME_PR_HOUR, 0), mSharedSettings.getInt(NAME_PR_MINUTE, 0));
		    // Missing reminder keys read as year 0, month 0, day 0 and so on, which lies in the
		    // past, so an unset reminder also loads as null.
		    if (mDateReminder.before(new GregorianCalendar())) {
		    	mDateReminder = null;	// clear expired reminder
		    }

		    // An absent flag defaults to true.
		    mIsViaGps = mSharedSettings.getBoolean(NAME_IS_LOCATION_VIA_GPS, true);
		}
		mIsUndoAllowed = false;
	}
	
	/**
	 * Called after each state change; when unparked, only the parked flag is written.
	 */
	protected void saveState() {
		SharedPreferences.Editor editor = mSharedSettings.edit();
		editor.putBoolean(NAME_IS_PARKED, mIsParked);
		if (mIsParked) {
			try {
				editor.putString(NAME_P_PARKING_GEOPOINTPD_JSON, mParkingGeoPointPd.getJsonString());
			} catch (JSONException e) {
			}
			
			editor.putInt(NAME_P_YEAR, mDateParked.get(GregorianCalendar.YEAR));
			editor.putInt(NAME_P_MONTH, mDateParked.get(GregorianCalendar.MONTH));
			editor.putInt(NAME_P_DAY, mDateParked.get(GregorianCalendar.DAY_OF_MONTH));
			editor.putInt(NAME_P_HOUR, mDateParked.get(GregorianCalendar.HOUR_OF_DAY));
			editor.putInt(NAME_P_MINUTE, mDateParked.get(GregorianCalendar.MINUTE));
			editor.putInt(NAME_P_PARKING_SERVICE_ID, mParkingServiceId);
			editor.putString(NAME_P_KEYS_TO_REMOVE_ON_SERVER, mKeysToRemoveOnServer);
			editor.putString(NAME_P_NOTE, mNote);
			// A null reminder removes the stored reminder fields, so a cleared reminder stays
			// cleared after a reload.
			if (mDateReminder == null) {
				editor.remove(NAME_PR_YEAR).remove(NAME_PR_MONTH).remove(NAME_PR_DAY).remove(NAME_PR_HOUR).remove(NAME_PR_MINUTE);
			} else {
				editor.putInt(NAME_PR_YEAR, mDateReminder.get(GregorianCalendar.YEAR));
				editor.putInt(NAME_PR_MONTH, mDateReminder.get(GregorianCalendar.MONTH));
				editor.putInt(NAME_PR_DAY, mDateReminder.get(GregorianCalendar.DAY_OF_MONTH));
				editor.putInt(NAME_PR_HOUR, mDateReminder.get(GregorianCalendar.HOUR_OF_DAY));
				editor.putInt(NAME_PR_MINUTE, mDateReminder.get(GregorianCalendar.MINUTE));
			}
			editor.putBoolean(NAME_IS_LOCATION_VIA_GPS, mIsViaGps);
		}
		editor.commit();
	}
	
	public boolean isUndoAllowed() {
		return mIsUndoAllowed;
	}
	
	
	/// STATE changers /////////////////////////////////////////////////////////////////
	
	
	public void setParkedState(GeoPointPd geoPointPdToLaterSubmit, int userParkingServiceId, String keysStringOnServer, boolean isViaGps) {
		if (geoPointPdToLaterSubmit != null) {
			mIsParked = true;
			mParkingGeoPointPd = geoPointPdToLaterSubmit;
			mDateParked = new GregorianCalendar();
			mParkingServiceId = userParkingServiceId;
			mKeysToRemoveOnServer = keysStringOnServer;
			mIsViaGps = isViaGps;
			// A new parking starts with no note and no reminder.
			mNote = "";
			mDateReminder = null;
			
			saveState();
			mIsUndoAllowed = false;
		}
	}
	
	/**
	 * Location, service id, note and reminder stay in memory so undoSetUnparkedState can bring
	 * them back; only the start time and keys are cleared.
	 */
	public void setUnparkedState() {
		mIsParked = false;	
		mDateParked = null;
		mKeysToRemoveOnServer = "";
		
		saveState();
		mIsUndoAllowed = true;
	}
	
	/**
	 * Restores the parked flag with a new start time of now. Keys stay empty because unparking
	 * cleared them, and this works once per unpark.
	 */
	public void undoSetUnparkedState() {
		if (mIsUndoAllowed) {
			mDateParked = new GregorianCalendar();
			mIsParked = true;
			saveState();
			mIsUndoAllowed = false;
		}
	}
	
	
	/// STATE getters /////////////////////////////////////////////////////////////

	
	public boolean isParked() {
		return mIsParked;
	}

	/**
	 * Needs a location loaded or set beforehand, since mParkingGeoPointPd is null until then.
	 */
	public GeoPoint getParkingLocation() {
		return mParkingGeoPointPd.getGeoPoint();
	}

	public GregorianCalendar getParkingStartTime() {
		return mDateParked;
	}
	
	/**
	 * Returns whole minutes, truncated: 150000 ms elapsed gives 2.5, which returns 2. Returns 0
	 * when unparked.
	 */
	public int getMinutesSinceStartParking() {
		int minutes = 0;
		if (mIsParked) {
			GregorianCalendar currGregorianCalendar = new GregorianCalendar();
			long mil = currGregorianCalendar.getTimeInMillis() - mDateParked.getTimeInMillis();
			minutes = (int) (((float)mil) / 1000 / 60);
		}
		return minutes;
	}

	public long getDateParkedInMillis() {
		return mIsParked ? mDateParked.getTimeInMillis() : 0;
	}
	
	public int getParkingServiceId() {
		return mIsParked ? mParkingServiceId : 0;
	}
	
	public String getKeysToRemoveOnServer() {
		// keys are only returned while in parked state
		return mIsParked ? mKeysToRemoveOnServer : null;
	}
	
	public GeoPointPd getParkingGeoPointPd() {
		return mParkingGeoPointPd;
	}
	
	public String getNote() {
		return mNote;
	}

	/**
	 * Saves at once; while unparked, saveState stores only the parked flag, so the note is then
	 * held only in memory.
	 */
	public void setNote(String mNote) {
		this.mNote = mNote;
		saveState();
	}

	public boolean isReminderSet() {
		return mIsParked ? (mDateReminder != null) : false;
	}
	
	public GregorianCalendar getDateReminder() {
		return mIsParked ? mDateReminder : null;
	}

	/**
	 * Ignored while unparked; passing null clears the reminder.
	 */
	public void setDateReminder(GregorianCalendar mDateReminder) {
		if (mIsParked) {
			this.mDateReminder = mDateReminder;
			saveState();
		}
	}
	
	public boolean isViaGps() {
		return mIsViaGps;
	}

	/**
	 * Uses the same seven fields as equals, and mIsViaGps and mIsUndoAllowed are left out of both.
	 * 1231 and 1237 are the values Boolean.hashCode uses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mDateParked == null) ? 0 : mDateParked.hashCode());
		result = prime * result + ((mDateReminder == null) ? 0 : mDateReminder.hashCode());
		result = prime * result + (mIsParked ? 1231 : 1237);
		result = prime * result + ((mKeysToRemoveOnServer == null) ? 0 : mKeysToRemoveOnServer.hashCode());
		result = prime * result + ((mNote == null) ? 0 : mNote.hashCode());
		result = prime * result + ((mParkingGeoPointPd != null) ? mParkingGeoPointPd.hashCode() : 0);
		result = prime * result + mParkingServiceId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatePd other = (StatePd) obj;
		if (mDateParked == null) {
			if (other.mDateParked != null)
				return false;
		} else if (!mDateParked.equals(other.mDateParked))
			return false;
		if (mDateReminder == null) {
			if (other.mDateReminder != null)
				return false;
		} else if (!mDateReminder.equals(other.mDateReminder))
			return false;
		if (mIsParked != other.mIsParked)
			return false;
		if (mKeysToRemoveOnServer == null) {
			if (other.mKeysToRemoveOnServer != null)
				return false;
		} else if (!mKeysToRemoveOnServer.equals(other.mKeysToRemoveOnServer))
			return false;
		if (mNote == null) {
			if (other.mNote != null)
				return false;
		} else if (!mNote.equals(other.mNote))
			return false;
		if (mParkingGeoPointPd == null) {
			if (other.mParkingGeoPointPd != null)
				return false;
		} else if (!mParkingGeoPointPd.equals(other.mParkingGeoPointPd))
			return false;
		if (mParkingServiceId != other.mParkingServiceId)
			return false;
		return true;
	}
	
}
