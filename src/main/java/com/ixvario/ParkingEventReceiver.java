/*
 * Answers two broadcast actions. A parking event posts a notification, unless the
 * "parking_notification" preference is true. Tapping it opens the IxvaRio activity with a
 * FindMyCar extra. A depart event cancels that notification by the same id. A static helper
 * formats a duration in seconds as hours and minutes.
 */
package com.ixvario;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ParkingEventReceiver extends BroadcastReceiver 
{
	String FENRONOR_PARKING = "fenronor.pd.service.intent.PARKING_EVENT";
	String FENRONOR_DEPART = "fenronor.pd.service.intent.DEPART_EVENT";
	/**
	 * Both notify and cancel use this id, so a depart event removes exactly the notification a
	 * parking event posted.
	 */
	final int PARK_NOTIFICATION_ID = 6547;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if (FENRONOR_PARKING.equals(intent.getAction())) 
		{
			try 
			{
				SharedPreferences prefs = context.getSharedPreferences("PARKING_DATA", Context.MODE_PRIVATE);
				
				// "parking_notification" set means the automatic car finder is off
				boolean showNotification = !prefs.getBoolean("parking_notification", false);
				
				if (showNotification) {
					
					// Get the extra parkingEvent data
					Bundle extras = intent.getExtras();
					
					// An intent without extras posts nothing.
					if (extras != null)
					{                   
						double parkingEventLat = extras.getDouble("Lat");
						double parkingEventLong = extras.getDouble("Long");
						float parkingEventAccuracy = extras.getFloat("Accuracy");
						long parkingEventDuration = extras.getLong("Duration");
						
						NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification (R.drawable.icon_orig, context.getResources().getString(R.string.park_event_title), System.currentTimeMillis());
						// Auto-cancel clears the notification once the user taps it.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						
						Intent notificationIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						notificationIntent.setClassName("com.ixvario", "com.ixvario.IxvaRio");
						notificationIntent.putExtra("FindMyCar", true);
						
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
						CharSequence contentTitle = context.getResources().getString(R.string.park_event_title);
						CharSequence contentText = context.getResources().getString(R.string.park_event);
		
						notification = Tool.setLatestEventInfo(notification, context, contentTitle, contentText, contentIntent);
		
						mNotificationManager.notify(PARK_NOTIFICATION_ID, notification);
					}
				}
			} 
			catch (Exception e) {
				// Do nothing
			}
		}
		
		// Both actions are checked separately, so an intent matching neither does nothing.
		if (FENRONOR_DEPART.equals(intent.getAction())) 
		{
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(PARK_NOTIFICATION_ID);
		}
	}

	/**
	 * Leftover seconds are dropped: 3725 gives 1 hour, then (3725-3600)/60 = 2 minutes, so
	 * "01:02". Hours are zero-padded to two digits but not capped, so 360000 seconds gives
	 * "100:00".
	 */
	public static String seconds2HoursMinutes(long seconds) 
	{
		String parkingTime;
		
		int parkHours = (int)(seconds/3600);
		int parkMinutes = (int)((seconds-parkHours*3600)/60);
		
		if (parkHours < 10) {
			parkingTime = "0" + Integer.toString(parkHours);
		} else {
			parkingTime = Integer.toString(parkHours);
		}

		if (parkMinutes < 10) {
			parkingTime += ":0" + Integer.toString(parkMinutes);
		} else {
			parkingTime += ":" + Integer.toString(parkMinutes);
		}
		
		return parkingTime;
	}
}
