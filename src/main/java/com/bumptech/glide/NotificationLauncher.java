package com.bumptech.glide;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SplashActivity;

/**
 * The daily reminders' notifications (NotificationReceiver), posted to "BibleChannel". A tap opens
 * SplashActivity with goTo set to the tag, which routes it (oracionma, reflexion, lectura,
 * evaluacion, oracionnoche, home). The class sits in this package because NotificationReceiver
 * imports it from here.
 */
public final class NotificationLauncher {

    private NotificationLauncher() {
    }

    public static void showCategoryNotification(String message, int id, Context context, String tag) {
        showNotification(context, message, 0, id, tag);
    }

    /** iconRes 0 means the app's notification icon. */
    public static void showNotification(Context context, String message, int iconRes, int id, String tag) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("goTo", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BibleChannel")
                .setSmallIcon(iconRes != 0 ? iconRes : R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // From API 33 posting needs POST_NOTIFICATIONS; without it the notification is only logged.
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("NotificationLauncher", "No permission for notifications: " + tag);
            return;
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
