/*
 * Builds a reminder notification when a broadcast arrives, picking the text by the intent's
 * integer "category" extra. On Android O and later it first registers the Bible channel from
 * ReceiverCompat if no channel is found. Categories 0 to 5 each draw a random line from their own
 * string-array resource. Category 2 becomes a custom-layout notification that opens SplashActivity
 * with goTo set to quiz, and the other categories are handed to NotificationLauncher with an id
 * and a key string.
 */
package com.learn.bibliavalera.notification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.NotificationLauncher;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SplashActivity;

import app.compat.ReceiverCompat;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("NotificationReceiver", "✅ Recibido broadcast, generando notificación");

        // Creation is guarded so that an existing channel is left unchanged. Options and defaults
        // are applied before createNotificationChannel, because the user-facing behaviour of a
        // registered channel, such as importance, can no longer be changed by the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (m != null && ReceiverCompat.getChannel(m) == null) {
                NotificationChannel channel = ReceiverCompat.getChannel(m);
                if (channel == null) {
                    NotificationChannel biblePraiseChannel = ReceiverCompat.createBibleChannel();
                    ReceiverCompat.setChannelOptions(biblePraiseChannel);
                    ReceiverCompat.applyChannelDefaults(biblePraiseChannel);
                    m.createNotificationChannel(biblePraiseChannel);
                    Log.d("NotificationReceiver", "🔔 Canal de notificación creado.");
                }
                Log.d("NotificationReceiver", "🔔 Canal de notificación creado.");
            }
        }

        // A missing extra gives 0, so an intent with no category is handled as a morning prayer.
        int category = intent.getIntExtra("category", 0);
        String message;
        String[] messages;

        // Arrays desde resources
        String[] prayerMorningArr = context.getResources().getStringArray(2130903044);
        String[] reflectionArr    = context.getResources().getStringArray(2130903045);
        String[] readingArr       = context.getResources().getStringArray(2130903048);
        String[] quizArr          = context.getResources().getStringArray(2130903043);
        String[] evaluationArr    = context.getResources().getStringArray(2130903040);
        String[] prayerNightArr   = context.getResources().getStringArray(2130903047);

        // Each case picks an even-chance index from 0 to length-1; a 7-item array, for example,
        // gives index 0 to 6. An empty array would make nextInt throw IllegalArgumentException.
        Random random = new Random();

        switch (category) {
            case 0: // Oración de la mañana
                messages = prayerMorningArr;
                message  = messages[random.nextInt(messages.length)];
                break;
            case 1: // Reflexión bíblica
                messages = reflectionArr;
                message  = messages[random.nextInt(messages.length)];
                break;
            case 2: // Quiz bíblico
                messages = quizArr;
                message  = messages[random.nextInt(messages.length)];
                break;

            case 3: // Lectura bíblica
                messages = readingArr;
                message  = messages[random.nextInt(messages.length)];
                break;

            case 4: // Evaluación espiritual
                messages = evaluationArr;
                message  = messages[random.nextInt(messages.length)];
                break;

            case 5: // Oración de la noche
                messages = prayerNightArr;
                message  = messages[random.nextInt(messages.length)];
                break;

            default:
                message = context.getString(2131951838);
                break;
        }

        // The quiz category is built here with a custom RemoteViews layout, whose event text view
        // shows the chosen line.
        if(category == 2){
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131558453);
            remoteViews.setTextViewText(R.id.event, message);

            Intent nextIntent = new Intent(context, SplashActivity.class);
            nextIntent.putExtra("goTo", "quiz");

            // Request code 200 with FLAG_UPDATE_CURRENT means a later quiz broadcast reuses this
            // PendingIntent and refreshes its extras. FLAG_IMMUTABLE stops other holders of the
            // PendingIntent from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 200, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Posts to the channel id BibleChannel. On O and later the post shows only if a
            // channel with that id is registered, as the block above attempts.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BibleChannel");
            builder.setSmallIcon(2131231257);
            builder.setCustomContentView(remoteViews);
            builder.setNumber(1);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);

            NotificationManagerCompat nManager = NotificationManagerCompat.from(context);
            // From API 33 (Android 13), posting needs the runtime POST_NOTIFICATIONS permission.
            // Without it the quiz reminder is dropped with only a log line, while older versions
            // post directly. The fixed id 300 makes each quiz reminder replace the one before.
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    nManager.notify(300, builder.build());
                } else {
                    Log.e("Quiz", "🚫 No tienes permiso para notificaciones.");
                }
            } else {
                nManager.notify(300, builder.build());
            }

        } else {
            // Each remaining category passes an id equal to 100 plus its number (100, 101, 103,
            // 104, 105) and a key string. Categories 1, 3 and 4 go through
            // showCategoryNotification, while 0 and 5 go through showNotification with 0 as the
            // third argument.
            if (category == 1) {
                NotificationLauncher.showCategoryNotification(message, 101, context, "reflexion");
            } else if (category == 3) {
                // Lectura
                NotificationLauncher.showCategoryNotification(message, 103, context, "lectura");
            } else if (category == 4) {
                // Evaluación
                NotificationLauncher.showCategoryNotification(message, 104, context, "evaluacion");
            } else if (category == 0) {
                NotificationLauncher.showNotification(context, message, 0, 100, "oracionma");
            } else if (category == 5) {
                // Any category outside 0 to 5 posts a fixed greeting under id 999 with the key
                // home, and passes a resource id as the third argument instead of 0.
                NotificationLauncher.showNotification(context, message, 0, 105, "oracionnoche");
            } else {
                // Fallback para categorías no declaradas
                NotificationLauncher.showNotification(context, "🌟 Dios está contigo hoy." , 2131230875, 999, "home");
            }
        }
    }


}
