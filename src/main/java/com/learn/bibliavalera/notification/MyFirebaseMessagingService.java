package com.learn.bibliavalera.notification;

import notificationcompat.AudioAttributesHelper;
import notificationcompat.NotificationBuilder;

import messagepayload.NotificationPayload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import remotemessage.DialogCancelListener;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.learn.bibliavalera.activities.HomeActivity;

import channels.ReceiverCompat;

import notificationparams.FontSizeSeekListener;

import collection.StringMap;

/**
 * Shows each incoming push message as a notification that opens HomeActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(DialogCancelListener remoteMessage) {
        Log.i("MyFirebaseMsgService", "MESSAGE RECEIVED!!");
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.data.getString("from"));

        // A data-only message whose data still carries notification keys gets a payload built from
        // that data, so it takes the same path as a notification message.
        if (remoteMessage.notification == null) {
            Bundle data = remoteMessage.data;
            if (FontSizeSeekListener.hasNotificationKeys(data)) {
                remoteMessage.notification = new NotificationPayload(new FontSizeSeekListener(data));
            }
        }
        NotificationPayload payload = remoteMessage.notification;

        String messageBody;
        if (payload != null) {
            if (payload == null){
                Bundle data = remoteMessage.data;
                if (FontSizeSeekListener.hasNotificationKeys(data)) {
                    remoteMessage.notification = new NotificationPayload(new FontSizeSeekListener(data));
                }
            }
            messageBody = remoteMessage.notification.text;
        } else {
            // The filtered map is stored on the message, so it is built only once per message.
            if (remoteMessage.dataMap == null) {
                // Solo las claves de datos propias, sin las reservadas del sistema
                StringMap dataMap = new StringMap(0);
                BaseBundle data = remoteMessage.data;
                for (String key : data.keySet()) {
                    Object value = data.get(key);
                    if (value instanceof String) {
                        String stringValue = (String) value;
                        // Besides the reserved keys, values that are not strings are skipped as
                        // well.
                        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                                && !key.equals("message_type") && !key.equals("collapse_key")) {
                            dataMap.put(key, stringValue);
                        }
                    }
                }
                remoteMessage.dataMap = dataMap;
            }
            // For data-only messages the body is the text form of the whole filtered map, not one
            // field.
            messageBody = remoteMessage.dataMap.toString();
        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
        // there. Older versions get FLAG_UPDATE_CURRENT.
        int m = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_MUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, m);

        String channelId = "default_notification_channel";
        NotificationBuilder builder = new NotificationBuilder(this, channelId);
        Notification notification = builder.notification;

        builder.contentTitle = NotificationBuilder.limitLength("Message");
        notification.icon = 2131231295;
        builder.contentText = NotificationBuilder.limitLength(messageBody);
        builder.setFlag(16, true);
        // The pattern is: wait 1000 ms, then vibrate for 1000 ms.
        notification.vibrate = new long[]{1000, 1000};
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.audioStreamType = -1;
        notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(
                AudioAttributesHelper.setContentType(AudioAttributesHelper.createBuilder(), 4), 5));

        builder.contentIntent = pendingIntent;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8. The channel is created again on every
        // message before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel customChannel = ReceiverCompat.createDefaultChannel();
            ReceiverCompat.applyChannelDefaults(customChannel);
            notificationManager.createNotificationChannel(customChannel);
        }

        // The id is fixed at 0, so each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());
    }

}
