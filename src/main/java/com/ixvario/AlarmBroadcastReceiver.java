package com.ixvario;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Receives the alarm broadcast and notifies the user with a status bar
 * notification that opens IxvaRio.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //Create intent for notification popup.
        //When user clicks on it, we will start IxvaRio app.
        PendingIntent pendingNotifyIntent = PendingIntent.getActivity(
                context, 0, new Intent(context, IxvaRio.class), 0);

        //Create notification
        int notificationId = 999;
        // Uses the legacy Notification constructor and Tool.setLatestEventInfo; the ticker text and the
        // expanded text are the same string.
        Notification notification = new Notification(
                R.drawable.ic_alarm, 
                context.getString(R.string.status_bar_alarm_notification_text),
                System.currentTimeMillis());
        notification = Tool.setLatestEventInfo(notification, context,
                context.getString(R.string.status_bar_alarm_notification_title),
                context.getString(R.string.status_bar_alarm_notification_text),
                pendingNotifyIntent);
        // Auto-cancel removes the notification once the user taps it; sound and vibration come
        // from the system defaults.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        //Show popup notification.
        NotificationManager notificationManager = 
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 999 means a later alarm replaces an earlier notification instead of
        // stacking a second one.
        notificationManager.notify(notificationId, notification);
    }
}
