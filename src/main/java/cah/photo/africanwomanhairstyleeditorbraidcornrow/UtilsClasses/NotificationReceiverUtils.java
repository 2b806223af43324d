/*
 * Posts one reminder notification each time the broadcast arrives, after making sure its channel
 * exists on API 26 and later. The notification carries a pending intent that reopens
 * SplashActivity, and it removes itself when tapped.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cah.photo.africanwomanhairstyleeditorbraidcornrow.R;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.SplashActivity;

/**
 * Receives the daily alarm that SplashActivity schedules and posts a reminder whose tap opens the
 * app.
 */
public class NotificationReceiverUtils extends BroadcastReceiver {
    static final String CHANNEL_ID = "daily_reminder";
    /**
     * The id is fixed, so each new reminder replaces the previous one instead of stacking.
     */
    static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older releases NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent openIntent = new Intent(context, SplashActivity.class);
        // A receiver's context has no activity task, so NEW_TASK is needed to start an activity
        // from it.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one pending intent across reminders and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.camera_unpresed)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
