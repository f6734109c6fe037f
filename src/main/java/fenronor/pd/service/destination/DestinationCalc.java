package fenronor.pd.service.destination;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A singleton class which implements destination prediction.
 */
public class DestinationCalc {
	
	/**
	 * Created once by getInstance. Later calls return this object and ignore their userKey and
	 * context.
	 */
	private static DestinationCalc instance = null;
	
	/**
	 * Only loadHistory assigns this, so it stays null when the store already holds data at
	 * construction.
	 */
	private List<DestinationHistogram> histograms;
	
	public final int CLUSTER_LEVEL = 1000; //in meters
	/**
	 * Weight kept by an existing cluster center when a nearby visit is merged into it.
	 */
	private final double decayFactor = 0.9;
	
	private String userKey = null;
	
	/**
	 * Gets the single instance of DestinationCalc.
	 * If never created a new instance will be created. 
	 *
	 * @param userKey the private user key
	 * @param context the context
	 * @return the DestinationCalc object.
	 */
	public static DestinationCalc getInstance(String userKey, Context context) {
	    // The check and assignment are not synchronized.
	    if (instance == null) {
	       instance = new DestinationCalc(userKey, context);
	    }
	    return instance;
	}
	
	private DestinationCalc(String userKey, Context context){
		this.userKey = userKey;
		
		// The server is queried only when the local store is empty, so a stored history is never
		// reloaded here.
		if(DestinationPersistency.getInstance(context).isEmpty()){
			loadHistory(userKey, context);
		}
	}

	private void loadHistory(String userKey, Context context){
		// Starts from an empty list, so a repeated load rebuilds clusters only from the server
		// response.
		histograms = new ArrayList<DestinationHistogram>();
		String parkingHistory = getParkingHistory(userKey);
		if (parkingHistory != null){
			parseHistory(parkingHistory);
			// Clustering happens in memory first. The finished histograms are then written to the
			// store in one pass.
			saveHistograms(context);
		} else {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.i(decodeString(encodedStrings[37], 147, encodedStrings[128]), decodeString(encodedStrings[15] + 1, 134, 35));
			}
		}
	}
	
	/**
	 * Queries the server for the parking history of the user.
	 * Each line of the result is expected to hold latitude and longitude (multiplied by 10^6),
	 * a tag and an optional timestamp, separated by a delimiter.
	 *
	 * @param userKey the private user key
	 * @return the history
	 */
	public String getParkingHistory(String userKey){
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(encodedStrings[37], 147, encodedStrings[128]), decodeString(-encodedStrings[79], encodedStrings[71], encodedStrings[171] - 1));
		}
		// The key is trimmed and encoded before it goes into the path. Spaces left in the URL are
		// then replaced by underscores.
		String file = EncodingUtil.encodeString((decodeString(encodedStrings[161] - 1, 169, encodedStrings[54]) + userKey).trim());  //encode the private user key
		String urlString = (decodeString(encodedStrings[7], 105, encodedStrings[71]) + file).replace(' ', '_');
		// Waits up to 45000 for the server. A null result means no history, and loadHistory stores
		// nothing.
		return ServerClient.getDataFromServer(urlString, decodeString(encodedStrings[23], encodedStrings[23] | 0x10, encodedStrings[128]), 45000, true);
	}
	
	/**
	 * Parses the parking run history from the server.
	 * Initializes a list of destination histograms accordingly
	 *
	 * @param parkingHistory the parking run history from the server.
	 */
	private void parseHistory(String parkingHistory){
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(encodedStrings[37], 147, encodedStrings[128]), decodeString(-encodedStrings[79], keyOffset | 0x10, 37));
		}
		String[] historyArray = parkingHistory.split(decodeString(-encodedStrings[86], keyOffset << 1, 26));
		// Row 0 is never parsed, even when it holds data.
		for (int i = 1; i < historyArray.length; i++){ //the first row is skipped
			String[] parkEvent = historyArray[i].split(decodeString(-encodedStrings[86], 167, 26));
			// A row with fewer than three fields or a non-integer coordinate throws. That stops
			// parsing of all later rows.
			int lat_E6 = Integer.parseInt(parkEvent[0]);
			int lon_E6 = Integer.parseInt(parkEvent[1]);
			String tag = parkEvent[2];
			// Rows without a fourth field are binned at the current time.
			Timestamp t = new Timestamp(System.currentTimeMillis());
			if (parkEvent.length >= 4) {
				// Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f...] form and throws
				// otherwise.
				t = Timestamp.valueOf(parkEvent[3]);
			}
			// Only rows carrying this tag become visits. Other tags are skipped.
			if (tag.equals(decodeString(28, encodedStrings[54], encodedStrings[54] | 0x25))){
				recordVisit(lat_E6, lon_E6, t);
			}
		}
	}
	
	/**
	 * Record visit to a point in the histograms list. Will create a new histogram entry if no other is in proximity to it.
	 *
	 * @param lat_E6 the latitude multiplied by 10^6
	 * @param lon_E6 the longitude multiplied by 10^6
	 * @param t the timestamp
	 */
	private void recordVisit(int lat_E6, int lon_E6, Timestamp t){
		// The E6 integers become degrees, for example 32085300 -> 32.0853.
		Point p = new Point(lat_E6/(double)1e6, lon_E6/(double)1e6);
		List<Point> histogramPoints = getHistogramLocations();
		double minDistance = Double.MAX_VALUE;
		int minIndex = -1;
		// With no clusters yet, minDistance stays at Double.MAX_VALUE, so the first visit always
		// creates a cluster.
		for (int i = 0; i < histogramPoints.size(); i++){
			double distance = GeneralUtil.getAbsDistance(p, histogramPoints.get(i));
			if (distance < minDistance){
				minDistance = distance;
				minIndex = i;
			}
		}
		
		// A visit farther than CLUSTER_LEVEL meters from every center starts its own cluster.
		// Otherwise it joins the nearest center.
		if (minDistance > CLUSTER_LEVEL){
			DestinationHistogram histogram = new DestinationHistogram(lat_E6/(double)1e6, lon_E6/(double)1e6, t);
			histograms.add(histogram);
		} else {
			DestinationHistogram histogram = histograms.get(minIndex);
			histogram.update(t);
			// The center moves 10% toward the new visit, so older visits keep most of the weight.
			double timeCoeff = decayFactor;
			double newLat = lowerLevelCluster(timeCoeff, histogram.getLat(), lat_E6/(double)1e6);
			double newLon = lowerLevelCluster(timeCoeff, histogram.getLon(), lon_E6/(double)1e6);
			histogram.setLat(newLat);
			histogram.setLon(newLon);
			histograms.set(minIndex, histogram);
		}
	}
	
	/**
	 * Weighted averaging of coordinate values for recursive clustering 
	 *
	 * @param timeCoeff the time coefficient
	 * @param prevFunc the previous coordinate
	 * @param newEvent the new coordinate
	 * @return the weighted average
	 */
	private double lowerLevelCluster(double timeCoeff, double prevFunc, double newEvent){
		// With 0.9, a previous 32.000 and a new 32.010 give 0.9*32.000 + 0.1*32.010 = 32.001.
		return (timeCoeff*prevFunc + (1-timeCoeff) * newEvent);
	}
	
	/**
	 * Update / add parking event.
	 *
	 * @param lat_E6 the latitude multiplied by 10^6
	 * @param lon_E6 the longitude multiplied by 10^6
	 * @param timestamp the timestamp
	 * @param context the context
	 */
	public void addParkingEvent(int lat_E6, int lon_E6, Timestamp timestamp, Context context){
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(encodedStrings[37], 147, encodedStrings[128]), decodeString(encodedStrings[54], encodedStrings[128], encodedStrings[15] + 1));
		}
		// The incoming timestamp is copied so later changes by the caller do not reach the stored
		// value. A null timestamp means the current time.
		Timestamp t = null;
		if (timestamp == null) {
			t = new Timestamp(System.currentTimeMillis());
		} else {
			t = new Timestamp(timestamp.getTime());
		}
		
		Point p = new Point(lat_E6/(double)1e6, lon_E6/(double)1e6);
		DestinationPersistency persistency = DestinationPersistency.getInstance(context);
		// Matching uses the stored spots, not the in-memory histograms list.
		List<Point> spots = persistency.getParkingSpots();
		double minDistance = Double.MAX_VALUE;
		int minIndex = -1;
		for (int i = 0; i < spots.size(); i++){
			double distance = GeneralUtil.getAbsDistance(p, spots.get(i));
			if (distance < minDistance){
				minDistance = distance;
				minIndex = i;
			}
		}
		
		if (minDistance > CLUSTER_LEVEL) {
			DestinationHistogram histogram = new DestinationHistogram(lat_E6/(double)1e6, lon_E6/(double)1e6, t);
			// A new spot is stored with a single count in the bin for t.
			persistency.addDestinationHistogram(lat_E6/(double)1e6, lon_E6/(double)1e6, histogram.getParkingHistogram(), t);
		
		} else {
			Point center = spots.get(minIndex);
			DestinationHistogram histogram = persistency.getDestinationHistogramFor(center.getLat(), center.getLon());
			// If no histogram is found for the matched center, the event is dropped.
			if (histogram != null) {
				histogram.update(t);
				// The update is keyed by the matched center, the row the histogram was read from.
				persistency.updateDestinationHistogram(center.getLat(), center.getLon(), 
						histogram.getParkingHistogram(), t);
			}
		}
	}
	
	/**
	 * Get the points associated to the histogram list
	 *
	 * @return the list of points
	 */
	private List<Point> getHistogramLocations(){
		List<Point> points = new ArrayList<Point>();
		for (DestinationHistogram histogram: histograms){
			Point p = new Point(histogram.getLat(), histogram.getLon());
			points.add(p);
		}
		
		return points;
	}
	
	/**
	 * Save histograms in the histograms list to the persistent database.
	 *
	 * @param context the context
	 */
	private void saveHistograms(Context context){
		DestinationPersistency persistency = DestinationPersistency.getInstance(context);
		for (DestinationHistogram histogram: histograms){
			// Each histogram is added as a new row. Calling this again on the same list adds the
			// rows again.
			persistency.addDestinationHistogram(histogram.getLat(), histogram.getLon(), histogram.getParkingHistogram(), histogram.getRecentParkingEvent());
		}
	}
	
	/**
	 * Returns the predicted destinations close to the given timestamp.
	 * Loads the parking history first if the persistent store is empty.
	 *
	 * @param timestamp Used to query the most fitting destination in the proximity time range.
	 * @param context the context
	 * @return the predicted destinations
	 */
	public List<PointAndOrig> getPredictedDestination(Timestamp timestamp, Context context){
		// Data is loaded on demand, so predictions can work after the store has been emptied.
		if (DestinationPersistency.getInstance(context).isEmpty()){
			loadHistory(userKey, context);
		}
		return DestinationPrediction.getClosePredictedDestination(timestamp, context);
	}

	/**
	 * Returns the entire list of predicted (cluster) points for the given timestamp.
	 * Loads the parking history first if the persistent store is empty.
	 *
	 * @param timestamp Used to query the most fitting destination in the proximity time range.
	 * @param context the context
	 * @return the list of PredictedCluster objects
	 */
	public List<PredictedCluster> getAllPredictedDestinations(Timestamp timestamp, Context context){
		if (DestinationPersistency.getInstance(context).isEmpty()){
			loadHistory(userKey, context);
		}
		return DestinationPrediction.getAllPredictedDestinations(timestamp, context);

	}
	
	/**
	 * This method will update the address associated with a cluster center. 
	 * 
	 * @param point The location of the center
	 * @param address The address string
	 */
	public void updateDestinationHistogramAddress(Point point, String address, Context context){
		DestinationPersistency.getInstance(context).updateDestinationHistogramAddress(point.getLat(), point.getLon(), address);
	}
	private static final byte[] encodedStrings = {
			126, -85, -41, 98, -17, -17, 7, 6, 1, -30, -15, 84, -68, 3, -19, 19, 65, -70, -12, 3, 2, 77, -84, 12, 3, 69, -83, 14, -13, -4, 17, -13, -33, -14, -1, 11, -5, 13, -19, 11, -6, 1, 78, -48, -34, 13, 1, -5, 6, -17, 11, -6, 1, -3, 0, 68, -80, 15, -17, 7, 2, -5, 7, 71, -69, -17, 17, -9, -6, 84, -84, 5, 79, -84, 12, 3, 69, -72, -1, -10, -1, 5, 8, -11, 17, -12, -31, -1, -5, 9, 11, -19, 15, 69, -80, 15, -17, 7, 2, -5, 7, 71, -72, -1, -10, -1, 5, -3, -7, 8, -8, 65, -68, 14, -13, -4, 13, 6, -2, -14, 68, -53, 5, -17, 66, -66, 8, -8, 49, -49, 15, -17, 17, -12, -6, 54, 53, -55, -19, -14, -2, 9, -8, 84, -73, -10, 83, -78, -7, 9, 0, -33, -14, -1, 11, -5, 13, -19, 11, -6, 1, 30, -34, 13, 1, -5, 6, -17, 11, -6, 1, 47, -49, 2, 14, -13, 53
	};
	private static int keyOffset = 66;

	// Rebuilds a string from the differences stored in encodedStrings.
	private static String decodeString(int lengthKey, int offsetKey, int valueKey) {
		byte[] data = encodedStrings;
		// The first character comes from valueKey. Each following character subtracts the next
		// stored delta from the previous one.
		int value = 117 - valueKey;
		int offset = offsetKey + 4;
		// The output length is 34 - lengthKey, and deltas are read from index offsetKey + 4
		// onward.
		int length = 34 - lengthKey;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		int dataIndex;
		if (data == null) {
			pos = 0;
			dataIndex = offset;
			dataIndex++;
			value += -offset;
		} else {
			pos = 0;
			dataIndex = offset;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				// The string is interned, so repeated decodes of the same arguments share one
				// instance.
				return new String(out, 0).intern();
			}
			pos++;
			byte delta = data[dataIndex];
			dataIndex++;
			value += -delta;
		}
	}
}
