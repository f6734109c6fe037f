/*
 * Fetches parking garage search results for a map area and adds the new ones to a map overlay.
 * updateGeoPoints skips areas the cache still holds and otherwise starts a background task. That
 * task calls receiveGeoPoints, which formats the area's center and span into a query URL, reads
 * the JSON response, drops points the overlay already has and caches the area. The task then hands
 * the resulting list to the overlay on the UI thread.
 */
package com.ixvario;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerGoogleLocalSearch {
	// The setting ixvario.server.host (host:port) points the search at another server, such as the stand-in.
	private static final String SERVER_URL = (System.getProperty("ixvario.server.host") != null
			? "http://" + System.getProperty("ixvario.server.host") : "http://ajax.googleapis.com") + "/ajax/services/search/local?v=1.0" +
		"&q=parking%20garage" +
		"%20-hotel" +
		"%20-rent" +
		"%20-wash" +
		"%20-estate" +
		"%20-dealer" +
		"%20-repair" +
		"%20-police" +
		"%20-restaurant";
	/**
	 * Cached areas expire after 4 * 60 = 240 minutes.
	 */
	private static final int GOOGLE_LOCAL_SEARCH_EXPIRES_MIN = 4 * 60;
	
	private GoogleLocalItemizedOverlay mGoogleLocalItemizedOverlay;
	private MapAreaCache mMapAreaCache = new MapAreaCache();
	private int countReceivePointsTimes = 0;
	
	public ServerGoogleLocalSearch(GoogleLocalItemizedOverlay googleOverlay) {
		mGoogleLocalItemizedOverlay = googleOverlay;
	}
	
	/**
	 * Returns the new points, or null when the status is not 200 or the request or parsing throws.
	 * Only a successful response caches the area, so a failed area is requested again on the next
	 * update.
	 */
	public List<GeoPointGl> receiveGeoPoints(MapArea mapArea) {    	        
    	List<GeoPointGl> geoPointsRcvd = null;
		    	
    	try {
    		mapArea.maximizeSpanIfSmall();

    		// Locale.US keeps a dot as the decimal separator; for example, center 52.5, 13.4 gives
    		// "&sll=52.500000,13.400000".
    		String urlQuery = SERVER_URL + 
    		String.format(Locale.US, "&sll=%.6f,%.6f&sspn=%.6f,%.6f", 
    				mapArea.getCenterLat(), mapArea.getCenterLon(), 
    				mapArea.getSpanLat(), mapArea.getSpanLon());
			HttpGet getQuery = new HttpGet(urlQuery);
    	    HttpResponse response = new DefaultHttpClient().execute(getQuery);
    	        	    
    	    if (response.getStatusLine().getStatusCode() == 200) {
    	    	String strResult = Tool.convertStreamToString(response.getEntity().getContent());
    	    	JSONObject jObject = new JSONObject(strResult);
    	    	JSONObject jObjectRes = jObject.getJSONObject("responseData");
    	    	
    	    	JSONArray jArray = jObjectRes.getJSONArray("results");
    	    	
    	    	geoPointsRcvd = new ArrayList<GeoPointGl>();
    	    	for (int i = 0; i < jArray.length(); i++) {
    	    		GeoPointGl gp = new GeoPointGl(jArray.getJSONObject(i));
    	    		// Points already shown on the overlay are left out, so a repeated query adds
    	    		// no duplicates.
    	    		if (!mGoogleLocalItemizedOverlay.hasOverlayItem(gp.getGeoPoint())) {
    	    			geoPointsRcvd.add(gp);
    	    		}
    	    	}
    	    	mapArea.setMinutesTillExpired(GOOGLE_LOCAL_SEARCH_EXPIRES_MIN);
    	    	mMapAreaCache.add(mapArea);
		        
    	    	return geoPointsRcvd;
    	    }
    	} catch (JSONException e) {
    		
    	} catch (ClientProtocolException e) {
    		
		} catch (IOException e) {
			
		}
    	
		return geoPointsRcvd;
		
    }
	    
	public void updateGeoPoints(MapArea mapArea) {
		if (! mMapAreaCache.isCached(mapArea)) {
			new ReceiveGoogleGeoPointsTask().execute(mapArea);			
		}
		
	}
	
	private class ReceiveGoogleGeoPointsTask extends AsyncTask<MapArea, Void, List<GeoPointGl>> {

		@Override
		protected List<GeoPointGl> doInBackground(MapArea... mapAreas) {
			// Runs off the UI thread, and only the first area passed is used.
			return receiveGeoPoints(mapAreas[0]);
		}

		@Override
		protected void onPostExecute(List<GeoPointGl> gpList) {
			countReceivePointsTimes++;
			// A null list means the fetch or parse failed, and nothing is added.
			if (gpList != null) {
				mGoogleLocalItemizedOverlay.addGlOverlayItemsWOCheck(gpList);
			}
		}
		
	}
}
