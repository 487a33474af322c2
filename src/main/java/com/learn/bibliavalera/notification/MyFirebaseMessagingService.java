/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification that opens
 * HomeActivity when tapped. The text is the body of the notification payload, or the string form
 * of the data map when the message has no notification payload. On Android O and later, a channel
 * from ReceiverCompat is configured and registered before the notification is posted. Every
 * message is posted under id 0, so each new one replaces the one shown before.
 */
package com.learn.bibliavalera.notification;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.learn.bibliavalera.activities.HomeActivity;

import app.compat.ReceiverCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("MyFirebaseMsgService", "MESSAGE RECEIVED!!");
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        RemoteMessage.Notification payload = remoteMessage.getNotification();

        String messageBody;
        if (payload != null) {
            messageBody = payload.getBody();
        } else {
            // A data-only message shows its whole key/value map as text, in the form {key=value,
            // ...}.
            messageBody = remoteMessage.getData().toString();
        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android 12 (API 31, S) every PendingIntent must state its mutability, so those
        // versions get FLAG_MUTABLE and older ones get FLAG_UPDATE_CURRENT. Request code 0 with
        // the same HomeActivity intent means later messages reuse one PendingIntent.
        int m = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_MUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, m);

        String channelId = "default_notification_channel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        builder.setContentTitle("Message");
        builder.setSmallIcon(2131231295);
        builder.setContentText(messageBody);
        builder.setAutoCancel(true);
        // The pattern alternates 1000 ms off and 1000 ms on. On O and later, vibration and sound
        // are taken from the channel settings instead of these builder values.
        builder.setVibrate(new long[]{1000, 1000});
        // The default sound plays with notification usage and sonification content attributes.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 (O). Registering the channel before notify matters
        // because a notification posted to an unregistered channel is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel customChannel = ReceiverCompat.createDefaultChannel();
            ReceiverCompat.applyChannelDefaults(customChannel);
            notificationManager.createNotificationChannel(customChannel);
        }

        notificationManager.notify(0, builder.build());
    }

}
