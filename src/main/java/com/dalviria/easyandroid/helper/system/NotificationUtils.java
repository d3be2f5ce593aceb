/*
 * Registers a notification channel with default importance on Android O and later, and reports
 * whether the app may post notifications at all.
 */
package com.dalviria.easyandroid.helper.system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    public static void createChannel(Context context, String channelId, String channelName) {
        // Channels do not exist below O, so nothing is created there and notifications need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public static boolean isNotificationEnabled(Context context, String packageName) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
