package com.ixvario;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/************************************************************************************
 * Description: Pockets in a static class some common function that are used anywhere
 *              in the application
 *************************************************************************************/
public class Tool {

	/**
	 * Decodes with the platform default charset. Every line, including the last, gets a trailing
	 * "\n", and the stream is closed even when reading throws.
	 */
	public static String convertStreamToString(InputStream is)  throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            is.close();
        }
        return sb.toString();
	}
	
	// Tool method to convert oiList to keyListToRemove String:
	public static String buildKeyListString(List<OverlayItemPd> oiListToRemove) {
		String keyListToRemove = "";

		// An empty list gives "" rather than a lone separator. For example, keys 3, 7 and 12 give
		// "3_7_12".
		if (!oiListToRemove.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (OverlayItemPd oi : oiListToRemove) {
				if (sb.length() > 0) {
					sb.append ("_");
			    }
				sb.append (oi.getKey());
							}
						    
			keyListToRemove = sb.toString();
			
		}
		
		return keyListToRemove;
	}
	
	// Tool method the compiled Note and weight:
	public static Tuple getCompiledNoteAndWeight(List<OverlayItemPd> oiListToRemove) {
		// Compile the notes and weight:
		String note;
		StringBuilder  compiledNoteBuilder = new StringBuilder();
		int    compiledWeight 	   = 0;
		
		for (OverlayItemPd oi : oiListToRemove) {
			note = oi.getTitle();
			// Empty titles are skipped so that no blank lines appear, but their weight is still
			// added.
			if (note.length() > 0) {
				if (compiledNoteBuilder.length() > 0) {
					compiledNoteBuilder.append("\n");
				}
				compiledNoteBuilder.append(note);
			}
			
			compiledWeight += oi.getWeight();			
			
		}
		
		String newNote = compiledNoteBuilder.toString();
		// The cut is made after joining, so the last note kept may be cut partway through.
		if (newNote.length() > ServerGae.MAX_NOTE_LENGTH) {
			newNote = newNote.substring(0, ServerGae.MAX_NOTE_LENGTH);
		}	

		return new Tuple (newNote, compiledWeight);
	}	
	
	// This method will convert the string keys to a List of Long (Longs) 
	public static List<Long> convertKeyStringToLongList (String keys) {
		// Reverses buildKeyListString, so "3_7_12" gives [3, 7, 12]. Every part must parse as a
		// long, or NumberFormatException is thrown; an empty string also throws.
		String[] keysSplit = keys.split("_");
		List<Long> keyList = new ArrayList<Long>();
		
		for (String s : keysSplit) {			
			keyList.add( new Long(s) );
		}
		
		return keyList;
	}
	
	// This method will returns the time to set the alarm/reminder to "rememberTimeList" index
	public static long getMillisFromReminderListIndex (int index) {
		long millis;
		
		// Indexes must follow the order of the reminder list. For example, index 3 gives
		// 85*60*1000 = 5,100,000 ms. Any other index gives 0. The largest value, 14,100,000, fits
		// in int arithmetic.
		switch (index) {
			case 0: // 25 min.
				millis = 25*60*1000;
				break;
			case 1: //40 min. 
				millis = 40*60*1000;
				break;
			case 2: // 55 min.
				millis = 55*60*1000;
				break;
			case 3: // 1:25 hours
				millis = 85*60*1000;
				break;
			case 4: // 1:55 hours
				millis = 115*60*1000;
				break;
			case 5: // 2:25 hours
				millis = 145*60*1000;
				break;
			case 6: // 2:55 hours
				millis = 175*60*1000;
				break;
			case 7: // 3:25 hours
				millis = 205*60*1000;
				break;
			case 8: // 3:55 hours
				millis = 235*60*1000;
				break;
			default:
				millis = 0; 
				break;
		}
		
		return millis;
	}

	// This function gets the parkedDate and returns the "String" of time elapsed
	public static String buildTimeElapsedString(GregorianCalendar parkedDate) {
		long currentDateInMillis = new GregorianCalendar().getTimeInMillis();
		// Counts whole minutes, truncated, so 125 minutes shows "02:05". Hours are capped at 99 to
		// keep two digits, while minutes still show.
		long minutesTotal = (currentDateInMillis - parkedDate.getTimeInMillis()) / 60000;
		long hours = minutesTotal / 60;
		long minutes = minutesTotal % 60;
		
		if (hours > 99) {
			hours = 99; // in case the parkings keeps on for 100 hours or more
		}
		
		return String.format("%02d:%02d", hours, minutes);

	}
	
	// Build user distance:
	public static String buildLocalDistance (int distInMeters, Context context, MetricSystem metricSystem) {
		
		int MIN_METERS_TO_KM_CONVERSION = 999;
		int MIN_FEET_TO_MILE_CONVERSION = 999;
		
		// A metric system other than INTL or US returns the bare number with no unit.
		String distanceStr = String.valueOf(distInMeters); // default of meters
		
		switch (metricSystem) {

			case INTL:
				
				// If distance < MIN_METERS_TO_KM_CONVERSION meters then present distance in meters:
				if (distInMeters <= MIN_METERS_TO_KM_CONVERSION) {
					distanceStr = String.valueOf(distInMeters) + context.getString(R.string.parking_distance_meter);
					break;
				}
				
				// to keep to tigt with that 5 digit restriction: 
				float km = (distInMeters / 1000.0f);
				
				if (km > 99999) {
					km = 99999;
				}

				// Format to 2 digits after the decimal point:
				String kmStr = String.format("%.2f", km);
				
				// Append the kilometer unit to the number:
				distanceStr =  kmStr + context.getString(R.string.parking_distance_kilometer);
				
				break;
				
			case US:

				// Feet are truncated. 304 m gives 997 ft and stays in feet; 305 m gives 1000 ft,
				// which shows as "0.19" miles.
				int feet = (int) (distInMeters * 3.28084f);

				// If distance < MIN_FEET_TO_MILE_CONVERSION feet then present distance in feet:
				if (feet <= MIN_FEET_TO_MILE_CONVERSION) { 
					distanceStr = String.valueOf(feet) + context.getString(R.string.parking_distance_foot);
					break;
				}

				// to keep to tigt with that 5 digit restriction:
				float mile = (feet / 5280.0f);

				if (mile > 99999) {
					mile = 99999;
				}

				// Format to 2 digits after the decimal point:
				String mileStr = String.format("%.2f", mile);
				
				// Append the mile unit to the number:
				distanceStr =  mileStr + context.getString(R.string.parking_distance_mile);

				break;
		}
		
		return distanceStr;
	}

	/**
	 * Fills in the notification's title, text and tap intent, as Notification.setLatestEventInfo
	 * did before Android 6; the notification's flags and defaults stay.
	 */
	public static Notification setLatestEventInfo(Notification notification, Context context,
			CharSequence title, CharSequence text, PendingIntent intent) {
		return Notification.Builder.recoverBuilder(context, notification)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}
}
