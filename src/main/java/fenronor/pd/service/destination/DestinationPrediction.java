/*
 * Predicts likely parking destinations from stored per-location parking histograms whose 168 slots
 * each cover one hour of the week. Each public method fetches the histograms from
 * DestinationPersistency, sorts them by a total or a window total, and reads a window of
 * consecutive hour slots starting near the given time. getDayPredictedDestination scans the next
 * day for up to three points, getClosePredictedDestination picks a single point for the next hours
 * and falls back to a weekday ranking when the best spot has not been parked at for over a month,
 * and getAllPredictedDestinations returns ranked lists tagged with a type code. The private
 * helpers build clusters, compare coordinates and rank candidates by their position in the sorted
 * histogram list.
 */
package fenronor.pd.service.destination;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.ParkingSpot;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PointAtHour;
import fenronor.pd.service.util.PredictedCluster;

import android.content.Context;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only static methods and constants, so there is no instance state; every call re-reads the
 * histograms from persistence.
 */
public class DestinationPrediction {
	public static final long DAY   = 1000L * 60 * 60 * 24;
	/**
	 * Thirty days in milliseconds, the age limit beyond which a spot's most recent parking event
	 * counts as stale.
	 */
	public static final long MONTH = 1000L * 60 * 60 * 24 * 30;
	public static final long WEEK  = 1000L * 60 * 60 * 24 * 7;
	public static final long YEAR  = 1000L * 60 * 60 * 24 * 365;

	
	/**
	 * Walks hour offsets 0 to 24 from the given time, and at each offset scores every histogram by
	 * the sum of three consecutive hour-of-week slots. Locations with the highest score above the
	 * threshold are added, with the offset at which they were found, until three are collected.
	 * Any gap is filled from the overall ranking with offset -1.
	 */
	public static List<PointAtHour> getDayPredictedDestination(Timestamp timestamp,Context context){
		//passing null is interpreted as current time
		List<Point> predictedPoints = new ArrayList<Point>();
		List<Integer> predictedIndices = new ArrayList<Integer>();

		// A copy is made so later reads never depend on the caller's object; null means now.
		Timestamp time;
		if(timestamp == null) time = new Timestamp(System.currentTimeMillis());
		else time = new Timestamp(timestamp.getTime());
		
		// Timestamp.getDay gives 0 to 6 and getHours 0 to 23, so dayOfWeek*24+hourOfDay is a slot
		// index from 0 to 167.
		int dayOfWeek = (int) time.getDay();
		int hourOfDay = (int) time.getHours();
		DestinationPersistency persistency =  DestinationPersistency.getInstance(context);
		final List<DestinationHistogram> allHistograms = persistency.getDestinationHistogramAll();

		// Sorted by total count, largest first, so the fill-up loop at the end and the index-based
		// ranking of tied candidates both prefer busier locations.
		Collections.sort(allHistograms,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramSum() > p2.histogramSum() ? -1 : (p1.histogramSum() < p2.histogramSum() ? 1 :0));
			   }
			});
		
		// The threshold is three times the average count per hour slot, so a three-slot window
		// must beat an average window. For example, totals summing to 840 give 840/168 = 5, then
		// 15; integer division truncates, so totals below 168 give 0.
		int threshhold = 0;
		for(int k=0;k<allHistograms.size();k++)
			threshhold = threshhold + allHistograms.get(k).histogramSum() ;

		threshhold = (threshhold / 168)*3;
		
		
		int day1 = 0;
		int day2 = 1;
		int day3 = 2;

		
		// The loop stops once three points are held; otherwise it tries each offset l, which moves
		// the three-slot window one hour forward.
		for(int l=0;l<=24;l++){
			
			if(predictedPoints.size() < 3){
				// Slots past 167 wrap to the start of the week: day*24+hour+l = 168 becomes 0 and
				// 169 becomes 1.
				day1 = dayOfWeek*24 + hourOfDay + l;
				if(day1 > 167) day1 = day1 - 1 - 167;
				day2 = dayOfWeek*24 + hourOfDay + l + 1;
				if(day2 > 167) day2 = day2 - 1 - 167;
				day3 = dayOfWeek*24 + hourOfDay + l + 2;
				if(day3 > 167) day3 = day3 - 1 - 167;
				int predictionHour = 0;   
				
				// First pass finds the highest window score that exceeds the threshold;
				// predictionHour stays 0 when no location does, and that offset is skipped.
				for(int k=0;k<allHistograms.size();k++){
							
					int histTotal = allHistograms.get(k).getParkingHistogram()[day1] + allHistograms.get(k).getParkingHistogram()[day2]; 
					int histTotal2 = allHistograms.get(k).getParkingHistogram()[day3] + histTotal; 
					
					if((histTotal2 > threshhold) && (histTotal2 >= predictionHour)) predictionHour = histTotal2 ;
					
					
				}
				if(predictionHour == 0) continue;
					List<Point> candidates = new ArrayList<Point>();

					// Second pass collects every location tied at that maximum, since several
					// histograms can share the same score.
					for(int k=0;k<allHistograms.size();k++){
						int histTotal = allHistograms.get(k).getParkingHistogram()[day1] + allHistograms.get(k).getParkingHistogram()[day2];
						int histTotal2 = allHistograms.get(k).getParkingHistogram()[day3] + histTotal; 

						if((histTotal2 > threshhold) && (histTotal2 == predictionHour)) candidates.add(new Point(allHistograms.get(k).getLat(),allHistograms.get(k).getLon()));
						
					}
					
					// Ties are ordered by their position in the sorted histogram list and added
					// until three points are held; points already chosen at an earlier offset are
					// skipped, so each location appears once.
					if(candidates.size() > 1){
	
						List<Point> sortedCandidates = sortPointsByIndex(allHistograms, candidates);
						for(int k=0;k<sortedCandidates.size();k++){
							if(predictedPoints.size() >= 3) break;
							if(!containsPoint(predictedPoints,sortedCandidates.get(k))){
								predictedPoints.add(sortedCandidates.get(k));
								predictedIndices.add(l);
							}
						}
					}
					else if (candidates.size() == 0) continue;
					else if(!containsPoint(predictedPoints,candidates.get(0))) {
						predictedPoints.add(candidates.get(0));
						predictedIndices.add(l);
						}

			}
			
			else break;
		}
		
		// When fewer than three points came from the time windows, the remainder is taken from the
		// busiest locations overall and tagged -1 to mark that no hour was found for them.
		if(predictedPoints.size() < 3){
			
			for(int k=0;k<allHistograms.size();k++){
				
				if(predictedPoints.size() >= 3) break;
				
				Point p = new Point(allHistograms.get(k).getLat(),allHistograms.get(k).getLon());
				if(!containsPoint(predictedPoints,p)){
					predictedPoints.add(p);
					predictedIndices.add(-1);
				}
					
			}
		}
		List<PointAtHour> PAHs = new ArrayList<PointAtHour>();
		// predictedPoints and predictedIndices grow together in every branch, so index j pairs
		// each point with its hour offset.
		for(int j=0; j<predictedPoints.size();j++)PAHs.add(new PointAtHour(predictedPoints.get(j),predictedIndices.get(j)));
		return PAHs;
	}
	

	
	/**
	 * Returns at most one PointAndOrig, whose second argument tells how it was chosen: -1 when no
	 * location has counts in the window, -2 when the top window location was last used over a
	 * month ago and the best weekday cluster replaces it, -3 when several locations tie, and 0
	 * when exactly one recent location wins. The last argument holds the point that was replaced
	 * or the runner-up, or null.
	 */
	public static List<PointAndOrig> getClosePredictedDestination(Timestamp timestamp,Context context){
		List<DestinationHistogram> bestCandidates = new ArrayList<DestinationHistogram>();
		List<PointAndOrig> result = new ArrayList<PointAndOrig>();
		Timestamp time;
		if(timestamp == null) time = new Timestamp(System.currentTimeMillis());
		else time = new Timestamp(timestamp.getTime());
		int dayOfWeek = (int) time.getDay();
		int hourOfDay = (int) time.getHours();
		DestinationPersistency persistency =  DestinationPersistency.getInstance(context);
		List<DestinationHistogram> allHistograms = persistency.getDestinationHistogramAll();
		// Weekday histograms serve only as the fallback source, and only the first entry is ever
		// read.
		List<DestinationHistogram> weekdaysHistograms = persistency.getDestinationHistogramWeekDays();
		Collections.sort(allHistograms,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramSum() > p2.histogramSum() ? -1 : (p1.histogramSum() < p2.histogramSum() ? 1 :0));
			   }
			});
		
		
		// Log output is gated by a debug bit; decodeString builds the tag and message text.
		if((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
			Log.i(decodeString(48,encodedBytes[86], -encodedBytes[31]), decodeString(encodedBytes[43],encodedBytes[96], encodedBytes[96])  + allHistograms.size() + decodeString(encodedBytes[17] - 1,encodedBytes[3],decodeKey & 0xbe) + weekdaysHistograms.size());
		}
		
		int threshhold = 0;
		for(int k=0;k<allHistograms.size();k++)
			threshhold = threshhold + allHistograms.get(k).histogramSum() ;

		threshhold = (threshhold / 168)*3;
		
		//plus 2hours interval 
		int day1 = dayOfWeek*24 + hourOfDay;
		// The window here starts at the current hour and spans three slots, with the same wrap
		// past 167 as above.
		if(day1 > 167) day1 = day1 - 1 - 167;
		int day2 = dayOfWeek*24 + hourOfDay + 1;
		if(day2 > 167) day2 = day2 - 1 - 167;
		int day3 = dayOfWeek*24 + hourOfDay + 2;
		if(day3 > 167) day3 = day3 - 1 - 167;
		int predictionHour = 0;   
		
		// End hour of a two-hour span, wrapped to the next day: hour 22 gives |22-22| = 0 and hour
		// 23 gives 1.
		int interval = hourOfDay + 2>23?Math.abs(22-hourOfDay):hourOfDay + 2;
				
		// Weekday histograms are ranked by their counts between the current hour and the end hour
		// only when dayOfWeek is 0 to 4, which is the same condition under which the fallback
		// below reads them.
		if(dayOfWeek >= 0 && dayOfWeek <= 4){
			final int startHour = hourOfDay;
			final int endHour = interval;
			Collections.sort(weekdaysHistograms,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramWeekDaySum(startHour,endHour) > p2.histogramWeekDaySum(startHour,endHour) ? -1 : (p1.histogramWeekDaySum(startHour,endHour) < p2.histogramWeekDaySum(startHour,endHour) ? 1 :0));
			   }
			});
		}

		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		
		
		
		// Unlike the day method, no threshold applies: predictionHour becomes the highest
		// three-slot total of any location, and stays 0 only when every window is empty.
		for(int k=0;k<allHistograms.size();k++){
				int histTotal = allHistograms.get(k).getParkingHistogram()[day1] + allHistograms.get(k).getParkingHistogram()[day2];
				int histTotal2 = allHistograms.get(k).getParkingHistogram()[day3] + histTotal; 
				
				if((histTotal2 >= predictionHour)) predictionHour = histTotal2 ;

		}

				
		// With no counts in the window the result depends on the weekday ranking; on other days,
		// or with no weekday histograms, the list is returned empty.
		if(predictionHour == 0 ){
			if(weekdaysHistograms.size() > 0 && (dayOfWeek >= 0 && dayOfWeek <= 4)){
				Point candidate = new Point(weekdaysHistograms.get(0).getLat(),weekdaysHistograms.get(0).getLon());
				result.add(new PointAndOrig(candidate,-1,weekdaysHistograms.get(0).histogramSum(),null));
			}
		}
		else {
				// Every location whose window total equals the maximum becomes a candidate,
				// carrying its most recent parking time for the age check.
				List<ParkingSpot> candidates = new ArrayList<ParkingSpot>();

				for(int k=0;k<allHistograms.size();k++){
					int histTotal = allHistograms.get(k).getParkingHistogram()[day1] + allHistograms.get(k).getParkingHistogram()[day2];
					int histTotal2 = allHistograms.get(k).getParkingHistogram()[day3] + histTotal; 

					if(histTotal2 == predictionHour) candidates.add(new ParkingSpot(new Point(allHistograms.get(k).getLat(),allHistograms.get(k).getLon()),allHistograms.get(k).getRecentParkingEvent()));
					
				}

				
				// With ties the top-ranked candidate is checked for age; if it is stale, the best
				// weekday cluster is returned instead, with the stale point as the origin.
				if (candidates.size() > 1){

					List<ParkingSpot> sortedCandidates = sortSpotsByIndex(allHistograms, candidates);
					// Age is measured against the real current time, not the timestamp passed in.
					long monthdiff = currentTime.getTime() - sortedCandidates.get(0).recentParking.getTime();
					if(monthdiff > MONTH){//no recent parking for main prediction
						if((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
							Log.i(decodeString(48,encodedBytes[86], -encodedBytes[31]), decodeString(encodedBytes[5],encodedBytes[24], decodeKey & 0x1d1) + sortedCandidates.get(0).point.getLat() + decodeString(encodedBytes[17] - 1,encodedBytes[5],encodedBytes[5] | 0x35) + sortedCandidates.get(0).point.getLon() + decodeString(encodedBytes[17] - 1,encodedBytes[5],encodedBytes[79]) + sortedCandidates.get(0).recentParking.toString());
							Log.i(decodeString(48,encodedBytes[86], -encodedBytes[31]), decodeString(encodedBytes[5],encodedBytes[24], encodedBytes[8]) + currentTime.toString() + decodeString(encodedBytes[17] - 1,encodedBytes[12], encodedBytes[5]) + monthdiff);
						}
						//big cluster has no recent parking award smaller one with good parking history
						if(weekdaysHistograms.size() > 0 && (dayOfWeek >= 0 && dayOfWeek <= 4)){
							Point candidate = new Point(weekdaysHistograms.get(0).getLat(),weekdaysHistograms.get(0).getLon());
							result.add(new PointAndOrig(candidate,-2,weekdaysHistograms.get(0).histogramSum(),sortedCandidates.get(0).point));
						}
					}
					else{
						// A recent top candidate is returned with the second-ranked candidate as
						// its companion point.
						result.add(new PointAndOrig(sortedCandidates.get(0).point,-3,predictionHour,sortedCandidates.get(1).point));
					}
				
				}
				else if (candidates.size() == 1) {//only one cluster, check age
					// A single candidate goes through the same age check; it is returned with code
					// 0 only if it was parked at within MONTH.
					long monthdiff = currentTime.getTime() - candidates.get(0).recentParking.getTime();
					if(monthdiff > MONTH){
						if(weekdaysHistograms.size() > 0 && (dayOfWeek >= 0 && dayOfWeek <= 4)){//best weekday cluster
							Point candidate = new Point(weekdaysHistograms.get(0).getLat(),weekdaysHistograms.get(0).getLon());
							result.add(new PointAndOrig(candidate,-2,weekdaysHistograms.get(0).histogramSum(),candidates.get(0).point));
						}
					}
					else result.add(new PointAndOrig(candidates.get(0).point,0,predictionHour,null));
				
				}
		}
			
		return result;
	}
	
	
	/**
	 * Builds a ranked list of PredictedCluster entries for display. Up to six entries come first
	 * with type 1, ranked by counts in a four-slot window from one hour before to two hours after
	 * the given time. Weekday lists with types 2 to 6 follow when dayOfWeek is 0 to 4; otherwise
	 * six entries of type 6 from the overall ranking follow.
	 */
	public static List<PredictedCluster> getAllPredictedDestinations(Timestamp timestamp,Context context){
		List<PredictedCluster> result = new ArrayList<PredictedCluster>();

		Timestamp time;
		if(timestamp == null) time = new Timestamp(System.currentTimeMillis());
		else time = new Timestamp(timestamp.getTime());
		
		int dayOfWeek = (int) time.getDay();
		int hourOfDay = (int) time.getHours();
		DestinationPersistency persistency =  DestinationPersistency.getInstance(context);
		List<DestinationHistogram> allHistograms = persistency.getDestinationHistogramAll();
		// Each list is fetched separately and sorted by its own key; buildClusters reads them in
		// that order.
		List<DestinationHistogram> allHistogramsCopy = persistency.getDestinationHistogramAll();
		List<DestinationHistogram> weekdaysHistograms = persistency.getDestinationHistogramWeekDays();
		List<DestinationHistogram> hist25 = persistency.getDestinationHistogramWeekDays();
		List<DestinationHistogram> hist612 = persistency.getDestinationHistogramWeekDays();
		List<DestinationHistogram> hist1323 = persistency.getDestinationHistogramWeekDays();

		Collections.sort(allHistograms,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramSum() > p2.histogramSum() ? -1 : (p1.histogramSum() < p2.histogramSum() ? 1 :0));
			   }
			});
		
		// The weekday span begins one hour early, wrapping hour 0 back to 23.
		final int startHour = hourOfDay-1 < 0 ? 23 : hourOfDay-1;  //check hour -1 earlier
		final int endHour = hourOfDay + 2>23?Math.abs(22-hourOfDay):hourOfDay + 2;		
		
		if(dayOfWeek >= 0 && dayOfWeek <= 4){
			Collections.sort(weekdaysHistograms,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramSum() > p2.histogramSum() ? -1 : (p1.histogramSum() < p2.histogramSum() ? 1 :0));
			   }
			});
			// These fixed keys match type codes 3 and 4 in buildClusters: weekday counts between
			// hours 5 and 11, and between hours 12 and 23.
			Collections.sort(hist612,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramWeekDaySum(5,11) > p2.histogramWeekDaySum(5,11) ? -1 : (p1.histogramWeekDaySum(5,11) < p2.histogramWeekDaySum(5,11) ? 1 :0));
			   }
			});
			Collections.sort(hist1323,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramWeekDaySum(12,23) > p2.histogramWeekDaySum(12,23) ? -1 : (p1.histogramWeekDaySum(12,23) < p2.histogramWeekDaySum(12,23) ? 1 :0));
			   }
			});
			Collections.sort(hist25,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramWeekDaySum(startHour,endHour) > p2.histogramWeekDaySum(startHour,endHour) ? -1 : (p1.histogramWeekDaySum(startHour,endHour) < p2.histogramWeekDaySum(startHour,endHour) ? 1 :0));
			   }
			});
		}
		
		if((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
			Log.i(decodeString(48,encodedBytes[86], -encodedBytes[31]), decodeString(encodedBytes[43],encodedBytes[96], encodedBytes[96])  + allHistograms.size() + decodeString(encodedBytes[17] - 1,encodedBytes[3],decodeKey & 0xbe) + weekdaysHistograms.size());
		}
		
		int threshhold = 0;
		for(int k=0;k<allHistograms.size();k++)
			threshhold = threshhold + allHistograms.get(k).histogramSum() ;

		threshhold = (threshhold / 168)*3;
		
		//plus 2hours interval 
		int day1 = dayOfWeek*24 + hourOfDay - 1;
		// day1 is the slot one hour before the current one; at slot 0 it is held at 0 rather than
		// wrapped.
		if(day1 > 167) day1 = day1 - 1 - 167;
		if(day1 < 0) day1 = 0;
		int day2 = dayOfWeek*24 + hourOfDay;
		if(day2 > 167) day2 = day2 - 1 - 166;
		int day3 = dayOfWeek*24 + hourOfDay + 1;
		if(day3 > 167) day3 = day3 - 1 - 166;
		int day4 = dayOfWeek*24 + hourOfDay + 2;
		if(day4 > 167) day4 = day4 - 1 - 167;
	
				
		// The window bounds are copied into final locals so the anonymous comparator can read
		// them.
		final int sh = day1;
		final int eh = day4;
		Collections.sort(allHistogramsCopy,new Comparator(){
			   @Override
			   public int compare(Object o1,Object o2){
			      DestinationHistogram p1 = (DestinationHistogram) o1;
			      DestinationHistogram p2 = (DestinationHistogram) o2;
			      return (p1.histogramSum(sh,eh) > p2.histogramSum(sh,eh) ? -1 : (p1.histogramSum(sh,eh) < p2.histogramSum(sh,eh) ? 1 :0));
			   }
		});
		
		// Up to six type 1 entries; value is each location's count over the same window used for
		// sorting, and a list with fewer than six histograms yields fewer entries.
		int halfSize = Math.min(allHistogramsCopy.size(),6);
		for(int i =0;i<halfSize;i++){
			DestinationHistogram hist = allHistogramsCopy.get(i);
			boolean olderThanMonth = isOlderThanMonth(hist);
			int value = hist.histogramSum(day1, day4);
			result.add(new PredictedCluster(new Point(hist.getLat(), hist.getLon()),value, 1,olderThanMonth,hist.getRecentParkingEvent(),hist.getAddress()));
		}
		
		// True for hours 0 to 11 and false for 12 to 23; it is passed through to
		// buildWeekdayClusters.
		boolean weekend = (hourOfDay > 11 && hourOfDay <= 23)?false:true;

		if(dayOfWeek >= 0 && dayOfWeek <= 4){//weekday
			
			result.addAll(buildWeekdayClusters(weekend,allHistograms,weekdaysHistograms,hist25,hist612,hist1323,startHour,endHour));
		}
		else{
			result.addAll(buildAllClusters(allHistograms));
		}
		
		return result;
		
	
	}
	
	/**
	 * Appends up to six clusters from each of five lists in a fixed order, type 2 for the current
	 * hour span, 3 for morning, 4 for afternoon and evening, 5 for weekday totals and 6 for
	 * overall totals, so one location can appear under several types.
	 */
	private static List<PredictedCluster> buildWeekdayClusters(boolean weekend,List<DestinationHistogram> allHistograms,List<DestinationHistogram> weekdaysHistograms,List<DestinationHistogram> hist25,List<DestinationHistogram> hist612,List<DestinationHistogram> hist1323,int startHour,int endHour){
		List<PredictedCluster> result = new ArrayList<PredictedCluster>();

			result.addAll(buildClusters(hist25, 2, 6, startHour, endHour));
			result.addAll(buildClusters(hist612, 3, 6,startHour, endHour));
			result.addAll(buildClusters(hist1323, 4, 6,startHour, endHour));
			result.addAll(buildClusters(weekdaysHistograms, 5, 6,startHour, endHour));
			result.addAll(buildClusters(allHistograms, 6, 6,startHour, endHour));
			
		
		return result;
	}
	
	
	/**
	 * Used on days 5 and 6: only the overall ranking, with type 6, and the hour bounds are not
	 * read for that type.
	 */
	private static List<PredictedCluster> buildAllClusters(List<DestinationHistogram> allHistograms){
		List<PredictedCluster> result = new ArrayList<PredictedCluster>();
		result.addAll(buildClusters(allHistograms, 6, 6,0,0));
		return result;
	}
	
	/**
	 * True when the most recent parking event lies more than MONTH before the current system time.
	 */
	private static boolean isOlderThanMonth(DestinationHistogram hist){
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		Timestamp recentParking = hist.getRecentParkingEvent();
		return ((currentTime.getTime() - recentParking.getTime() > MONTH)?true:false);
	}
	
	/**
	 * Wraps the first histogram of an already sorted list as a cluster valued by its total count;
	 * returns null when the list is empty.
	 */
	private static PredictedCluster makeCluster(List<DestinationHistogram> histograms,int type){
		PredictedCluster result = null;
		if(histograms.size()>0){
			DestinationHistogram hist = histograms.get(0);
			boolean olderThanMonth = isOlderThanMonth(hist);
			result = new PredictedCluster(new Point(hist.getLat(),hist.getLon()),hist.histogramSum(), type,olderThanMonth,hist.getRecentParkingEvent(),hist.getAddress());
		}
		if((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
			Log.i(decodeString(48,encodedBytes[86], -encodedBytes[31]), decodeString(encodedBytes[39],encodedBytes[28], decodeKey & 0x1f9) + histograms.size() + decodeString(encodedBytes[17] - 1,encodedBytes[5],-encodedBytes[14]) + type);
		}
		
		return result;
	}
	
	/**
	 * Takes the first min(size, max) histograms, so the caller must have sorted the list by the
	 * key matching type. The value reported per entry is recomputed with that key, and an empty
	 * list yields an empty result.
	 */
	private static List<PredictedCluster> buildClusters(List<DestinationHistogram> histograms,int type, int max,int startHour,int endHour){
		List<PredictedCluster> result = new ArrayList<PredictedCluster>();
		if(histograms.size()>0){
			int length = Math.min(histograms.size(), max);
			for(int i=0; i<length; i++){
				DestinationHistogram hist = histograms.get(i);
				boolean olderThanMonth = isOlderThanMonth(hist);
				int value = 0;
				// Type 2 uses the caller's hour span, types 3 and 4 use fixed spans of hours 5 to
				// 11 and 12 to 23, and every other type uses the histogram's total.
				switch(type){
				case 2:
					value = hist.histogramWeekDaySum(startHour, endHour);
					break;
				case 3:
					value = hist.histogramWeekDaySum(5, 11);
					break;
				case 4:
					value = hist.histogramWeekDaySum(12, 23);
					break;
				case 5:
					value = hist.histogramSum();
					break;
				default:
					value = hist.histogramSum();
					break;
				}
				result.add(new PredictedCluster(new Point(hist.getLat(),hist.getLon()),value, type,olderThanMonth,hist.getRecentParkingEvent(),hist.getAddress()));
			}
		}
		if((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
			Log.i(decodeString(48,encodedBytes[86], -encodedBytes[31]), decodeString(encodedBytes[39],encodedBytes[28], decodeKey & 0x1f9) + histograms.size() + decodeString(encodedBytes[17] - 1,encodedBytes[5],-encodedBytes[14]) + type);
		}
		
		return result;
	}

	/**
	 * Points match only on exactly equal latitude and longitude doubles; no distance tolerance
	 * applies.
	 */
	private static boolean containsPoint(List<Point> list,Point p){
		boolean res = false;
		for(int i =0;i<list.size();i++){
			Point pp = list.get(i);
			if((pp.getLat() == p.getLat())&&(pp.getLon() == p.getLon()))
				{
				res = true;
				break;
				}
		}
		
		return res;
		
	}
	
	private static boolean containsCluster(List<PredictedCluster> list,PredictedCluster p){
		boolean res = false;
		for(int i =0;i<list.size();i++){
			PredictedCluster pp = list.get(i);
			if((pp.point.getLat() == p.point.getLat())&&(pp.point.getLon() == p.point.getLon()))
				{
				res = true;
				break;
				}
		}
		
		return res;
		
	}
	
	/**
	 * Returns the position of the histogram at the spot's exact coordinates, or -1 when none
	 * matches; in the sorted list a lower index means a busier location.
	 */
	private static int indexOfSpot(List<DestinationHistogram> list,ParkingSpot p){
		int indx = -1;
		
		for(int i =0;i<list.size();i++){
			DestinationHistogram pp = list.get(i);
			if((pp.getLat() == p.point.getLat())&&(pp.getLon() == p.point.getLon()))
				{
				indx = i;
				break;
				}
		}
		return indx;
	}
	
	/**
	 * Same lookup as indexOfSpot for a bare Point, used to rank tied candidates in the day
	 * prediction.
	 */
	private static int indexOfPoint(List<DestinationHistogram> list,Point p){
		int indx = -1;
		for(int i =0;i<list.size();i++){
			DestinationHistogram pp = list.get(i);
			if((pp.getLat() == p.getLat())&&(pp.getLon() == p.getLon()))
				{
				indx = i;
				break;
				}
		}
		return indx;
	}
	
	/**
	 * Ranks candidates by where their coordinates sit in the histogram list, comparing
	 * neighbouring pairs by indexOfSpot, so the busiest tied location is expected first for the
	 * caller that reads entries 0 and 1.
	 */
	private static List<ParkingSpot> sortSpotsByIndex(List<DestinationHistogram> list,List<ParkingSpot> candidates){
		ParkingSpot p=null;
		for(int i =0;i<candidates.size();i++){
			for(int j = 1;j<candidates.size()-1;j++){
				if(indexOfSpot(list, candidates.get(j-1)) > indexOfSpot(list, candidates.get(j))){
					p = candidates.get(j-1);
					candidates.add(j-1, candidates.get(j));
					candidates.add(j,p);
				}
			}
		}
		
		return candidates;
	}
	
	private static List<Point> sortPointsByIndex(List<DestinationHistogram> list,List<Point> candidates){
		Point p=null;
		for(int i =0;i<candidates.size();i++){
			for(int j = 1;j<candidates.size()-1;j++){
				if(indexOfPoint(list, candidates.get(j-1)) > indexOfPoint(list, candidates.get(j))){
					p = candidates.get(j-1);
					candidates.add(j-1, candidates.get(j));
					candidates.add(j,p);
				}
			}
		}
		
		return candidates;
	}

	// Rebuilds a string from the running differences stored in encodedBytes
	private static String decodeString(int xorKey, int maxLen, int inStartOffset)
	{
		// The first output byte is 116 minus xorKey; each following byte is the previous one plus
		// 1 minus the next table entry, reading from inStartOffset+4 onward.
		int i = 0;
		int xor1 = 116 - xorKey;
		int inOffset = inStartOffset+4;
		// The output always holds maxLen+7 bytes, all written, so the table must have that many
		// entries from the start offset.
		byte[] chars = new byte[maxLen + 7];
				
		chars[i] = (byte) xor1; i++;
		while(i<chars.length)
		{
			xor1 += 1 - encodedBytes[inOffset];
			inOffset++;
			chars[i] = (byte) xor1;
			i++;
		}
		// The deprecated String(byte[], int) constructor with high byte 0 maps each byte to the
		// char of the same unsigned value, and intern returns the shared pooled instance.
		return new String(chars,0).intern();
	}	
	/**
	 * Difference table read by decodeString; callers pick offsets and lengths from its own
	 * entries, so changing any entry alters every string that passes over it.
	 */
	private static final byte[] encodedBytes = new byte[] {21, 37, -68,9,-67,0,-6, -7, 20, 40, 27, -10, 1, 37, -32, -9, 0, 85, -82, 11,-16, 22, 44, 27, 6, 1, 80, -78, 4, 9, 69, -77, 0, -7, 62, 27, -83, -4, 10, 12, 44, 27, -86, 19, 1, -5, 36, -32, -9, 0, 85, -82, 11,-16, 22, 44, 27, -43, -34, 2, 8, 46, 27, -83, 12, -3, 9, 44, 27, 6, 1, 80, -78, 4, 9, 69, -43, -20, -18,59, 27, -32, -13, 0, 12, -4, 14, -18, 12, -5, 2, 31, -33, 14, 2 ,-4, 7, -16, 12, -5, 2, 0, -9, 0, 85, -82, 11,-16, 22, 44, 27};
	/**
	 * Masked with different constants at call sites to produce decodeString arguments.
	 */
	private static int decodeKey = 103;
}
