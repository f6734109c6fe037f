package com.ixvario;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class takes care of submitting, receiving and removing points at the 
 * back-end server. 
 */
public class ServerGae {
	
	public static final int MAX_NOTE_LENGTH = 140;

	static final String NAME_P_USER_GUID = "pUserGuid";
	
	// The setting ixvario.server.host (host:port) points the app at another server, such as the stand-in.
	private final static String SERVER_URL = System.getProperty("ixvario.server.host") != null
			? "http://" + System.getProperty("ixvario.server.host") + "/" : "http://backend.example/";

	protected OverlayManager mOverlayManager;
	private Runnable mMapViewInvalidate;
	private SharedPreferences mSharedPreferences;

	private MapAreaCache mMapAreaCache = new MapAreaCache();
	
	private long mUserGuid;

	private int countReceivePointsTimes = 0;
	
	public ServerGae(OverlayManager om, 
			SharedPreferences spData, 
			Runnable mapViewInvalidate){
		
		mMapViewInvalidate = mapViewInvalidate; 
		mOverlayManager = om;
		mSharedPreferences = spData; 
		// A guid of 0 means none is known yet, and sendGeoPoint then adopts the server's guid. The
		// fixed guid is nonzero, so that adoption never touches null preferences.
		if (mSharedPreferences != null)
			mUserGuid = mSharedPreferences.getLong(ServerGae.NAME_P_USER_GUID, 0);
		else 
			mUserGuid = 220002; // fixed guid when no preferences are given
	}
	
	/**
	 * Sends the GeoPointPd held as t's first object to the server. If the server 
	 * answers with JSON that parses properly, the point is rebuilt from it.
	 * 
	 * @return a Tuple of the rebuilt point (null if none) and t's second object,
	 * or null if the note couldn't be encoded
	 */
	public Tuple sendGeoPoint(Tuple t) {
		
		// The first object must be a GeoPointPd or this throws ClassCastException.
		GeoPointPd gp = (GeoPointPd)t.getObject1();
		
		HttpGet getQuery;
		GeoPointPd createdGeoPointPD = null;
		try {
			// Coordinates are sent as E6 integers, and the note is encoded as UTF-8.
			getQuery = new HttpGet(
					SERVER_URL+"submitzUc5VsqE?" +
					"&lat="+gp.getGeoPoint().getLatitudeE6()
					+"&lon="+gp.getGeoPoint().getLongitudeE6()
					+"&typ="+GeoType.PARKG.toString()
					+"&styp="+gp.getSubType().toString()
					+"&note="+URLEncoder.encode(gp.getNote(), "UTF-8")
					+"&weight="+gp.getWeight()
					+"&guid="+mUserGuid
					+"&duration="+gp.getParkingDurationMinutes()
					+"&submit_date="+new Date().getTime()
					);
		
			DefaultHttpClient httpClient = new DefaultHttpClient ();
			HttpResponse res; // submit
			JSONObject j; // the returned JSON	
			// Any status other than 200 leaves the point null, and the caller then skips it.
			res = httpClient.execute(getQuery); 
			
			// if status is OK, we can trust JSON data
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				j = new JSONObject(Tool.convertStreamToString(res.getEntity().getContent()));
				createdGeoPointPD = new GeoPointPd(j);	
				// adopt the userGuid returned by the server
				if (mUserGuid == 0) { 
					mUserGuid = createdGeoPointPD.getUserGuid();
					// make it persistent
					SharedPreferences.Editor editor = mSharedPreferences.edit(); 
					editor.putLong(ServerGae.NAME_P_USER_GUID, mUserGuid); 
					editor.commit();
				}
			}	
		} catch (UnsupportedEncodingException e) {
			// This is the only path that returns null instead of a Tuple. onPostExecute checks for
			// both cases.
			return null;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException je) {
		}
		
		// After network or JSON errors the point is null, but the keys are still passed through.
		return new Tuple(createdGeoPointPD, t.getObject2());
	}
	
	/**
	 * Deletes a number of GeoPoints with the keys (comma separated) from the server.
	 */
	public void deleteGeoPoints(String keysToDelete) {
		
		HttpGet getQuery;
		try {
			getQuery = new HttpGet(
					SERVER_URL+"deletedYR2hb7f?&keys="+keysToDelete);
		
			DefaultHttpClient httpClient = new DefaultHttpClient ();
			// The response is ignored and failures are swallowed, so local deletion is never
			// rolled back.
			httpClient.execute(getQuery);
			
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Request points from the server for the mapArea parameter. Receiving points
	 * also involves validity time returned, used for caching mechanism.
	 * 
	 * @param mapArea currently viewed MapArea on user's display   
	 * 
	 * @return list of received GeoPointPd not yet shown for the given mapArea, 
	 * or null if the request failed 
	 */
	public List<GeoPointPd> receiveGeoPoints(MapArea mapArea) {
		
		// Null signals a failed request, while an empty list means no new points arrived.
		List<GeoPointPd> geoPointsRcvd = null;
		HttpGet getQuery;
		try {
			// This is called before the span is read. Both the request and the cache entry use the
			// span it leaves behind.
			mapArea.maximizeSpanIfSmall();
			getQuery = new HttpGet(
					SERVER_URL+"receivevmZm5J6r?&"+
							"mclat="+mapArea.getCenterLatE6()+"&"+
							"mclon="+mapArea.getCenterLonE6()+"&"+
							"mlats="+mapArea.getSpanLatE6()+"&"+
							"mlons="+mapArea.getSpanLonE6());
		
			DefaultHttpClient httpClient = new DefaultHttpClient ();
			HttpResponse res = httpClient.execute(getQuery); 
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				JSONObject jResults; // results JSON	
				jResults = new JSONObject(Tool.convertStreamToString(res.getEntity().getContent()));
				// A missing "expires" or "results" throws JSONException. Then null is returned and
				// the area is not cached.
				int minutesTillExpires = jResults.getInt("expires");
				JSONArray jArray = jResults.getJSONArray("results");
				geoPointsRcvd = new ArrayList<GeoPointPd>();
				
				for (int i=0; i< jArray.length(); i++){
					// A single element that fails to parse drops the whole response.
					GeoPointPd gp = new GeoPointPd(jArray.getJSONObject(i));
					// Filtering happens here on the worker thread, which is why
					// addOverlayItemsWOCheck can skip the check. hasOverlayItem is synchronized
					// for this reason.
					if (!mOverlayManager.hasOverlayItem(gp))
						geoPointsRcvd.add(gp);
				}
				// having validity time  
				mapArea.setMinutesTillExpired(minutesTillExpires);
				// we can cache this mapArea, so we don't re-receive same points again, when user comes back
				mMapAreaCache.add(mapArea);
			}
		} 
		catch (JSONException je) {
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		
		return geoPointsRcvd;
	}
	
	/**
	 * Submit a note point to the server
	 * 
	 * @param gp a GeoPoint to be submitted. 
	 * @param keysToRemoveOnServer keys of points to remove after the submission. 
	 */
	public void submitGeoPoint(GeoPointPd gp, String keysToRemoveOnServer){
		// Wrap GeoPoints for AsyncTask execution
		if (gp != null) {
			new SubmitGeoPointTask().execute(new Tuple(gp, keysToRemoveOnServer));
		}
	}
	
	/**
	 * Checks if results have been already acquired for the mapArea. If not then
	 * triggers request of points from the server. While receiving operation is 
	 * done in background, only filtered points (ones that were not loaded already)
	 * will be added to the map.
	 * 
	 * @param mapArea area to get markers for 
	 * @return true if there is an actual need to update the map, false if update
	 * for that mapArea was done recently. 
	 */
	public boolean updateGeoPoints(MapArea mapArea) {
		
		boolean needUpdate = true;
		// The area is only cached once a response arrives. Repeated calls for the same area before
		// then each start a new request.
		if (!mMapAreaCache.isCached(mapArea)) {
			// run server request in a worker thread
			new ReceiveGeoPointsTask().execute(mapArea);
		}
		else {
			needUpdate = false;
		}
		// True means a request was started, not that points have arrived.
		return needUpdate;
	}	
	
	/**
	 * Returns user's guid
	 * 
	 * @return user's guid 
	 */
	public long getUserGuid() {
		return mUserGuid;
	}
	
	
	/** 
	 * Receives points from the server in a background thread, then adds them 
	 * to the overlays and invalidates the mapView.
	 */
	private class ReceiveGeoPointsTask extends AsyncTask<MapArea, Void, List<GeoPointPd>> {
		
		@Override
		protected List<GeoPointPd> doInBackground(MapArea... params) {
			// This runs on a worker thread, and only the first area is used.
			return receiveGeoPoints(params[0]);
		}
		
		@Override
		protected void onPostExecute(List<GeoPointPd> gpList) {
			// add received points to Overlays
			countReceivePointsTimes++;
			if (gpList != null) {
				// This runs on the UI thread after receiveGeoPoints finished.
				mOverlayManager.addOverlayItemsWOCheck(gpList);
				// invalidate map view only when new markers are available
				mMapViewInvalidate.run();
			}
		}
	}
	
	/**
	 * This is just a background thread for submitting parkings.
	 */
	private class SubmitGeoPointTask extends AsyncTask<Tuple, Void, Tuple> {

		@Override
		protected Tuple doInBackground(Tuple... params) {
			return sendGeoPoint(params[0]);
		}
		
		@Override
		protected void onPostExecute(Tuple t) {
			// A null tuple or a null point means nothing is added, nothing is deleted and there is
			// no invalidation.
			if ((t != null) && (t.getObject1() != null)) {
				GeoPointPd g = (GeoPointPd)t.getObject1();
				
				// add received parking to an overlay
				mOverlayManager.addUserCreatedOverlayItem(g);

				// remove the listed points locally and from the server if there are any
				if (t.getObject2() != null) {
					String keysListToDelete = (String)t.getObject2();
					// An empty key string skips deletion both locally and on the server.
					if (keysListToDelete.length() > 0) {
						// Local items are removed first, from the new point's subtype overlay
						// only. The server deletion follows on a background thread.
						mOverlayManager.deleteOverlayItems(keysListToDelete, g.getSubType());
						new DeleteGeoPointsTask().execute(keysListToDelete);
					}
				}
				
				// invalidate map view only when new markers are available
				mMapViewInvalidate.run();
			}
		}
	}

	/**
	 * This is just a background thread for removing of list of keys
	 */
	private class DeleteGeoPointsTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			deleteGeoPoints(params[0]);
			return null;
		}
	}
}
