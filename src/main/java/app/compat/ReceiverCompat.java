/*
 * Static helpers that wrap ContextCompat for registering receivers and starting foreground
 * services, and that build the app's three notification channels with fixed ids, names and
 * importances. Nothing here registers a channel with a NotificationManager. Callers create the
 * channel themselves after running setChannelOptions or applyChannelDefaults on it, because
 * Android ignores lights and vibration settings changed after the channel exists.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

/**
 * Receiver, foreground-service and notification-channel helpers. The channels are the ones the
 * notifications post to: "audio_channel" (AudioPlaybackService), "default_notification_channel"
 * (push messages) and "BibleChannel" (daily reminders).
 */
public final class ReceiverCompat {

    public static final String AUDIO_CHANNEL = "audio_channel";
    public static final String DEFAULT_CHANNEL = "default_notification_channel";
    public static final String BIBLE_CHANNEL = "BibleChannel";

    private ReceiverCompat() {
    }

    /** Registers a receiver that only this app's broadcasts reach. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // ContextCompat handles the flag across API levels, so callers need no version check of
        // their own.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void startForeground(Context context, Intent intent) {
        // On API 26 and up the started service must call startForeground within a few seconds or
        // the system stops it. Below API 26, ContextCompat falls back to startService.
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Channels exist only from API 26, so every caller of these builders must check Build.VERSION
     * first.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createAudioChannel() {
        // IMPORTANCE_LOW shows the playback notification without sound.
        return new NotificationChannel(AUDIO_CHANNEL, "Audio", NotificationManager.IMPORTANCE_LOW);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createDefaultChannel() {
        return new NotificationChannel(DEFAULT_CHANNEL, "Mensajes", NotificationManager.IMPORTANCE_DEFAULT);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createBibleChannel() {
        // IMPORTANCE_HIGH lets reminders appear as heads-up notifications.
        return new NotificationChannel(BIBLE_CHANNEL, "Recordatorios", NotificationManager.IMPORTANCE_HIGH);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void setChannelOptions(NotificationChannel channel) {
        channel.setDescription("Oraciones, lecturas y reflexiones diarias");
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void applyChannelDefaults(NotificationChannel channel) {
        channel.enableLights(true);
        channel.enableVibration(true);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel getChannel(NotificationManager manager) {
        // Returns null until the reminder channel has been created with the manager.
        return manager.getNotificationChannel(BIBLE_CHANNEL);
    }
}
