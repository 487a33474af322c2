/*
 * Robolectric tests, run with a paused main looper, that drive HomeActivity, SplashActivity,
 * NotificationReceiver and MyFirebaseMessagingService and check the notification permission flow,
 * the four daily reminder alarms, the texts and tap targets of the posted notifications, and push
 * delivery. openHome sets up each Home launch by writing the config and SYNC_SESSION preferences,
 * clearing AdManager.instance and the dialogs Robolectric has recorded. Notifications are read
 * back from NotificationManager's shadow by id, and tapIntent reads the intent a PendingIntent
 * holds without sending it. Because the looper is paused, each step that posts work is followed by
 * idle before its effects are asserted.
 */
package com.learn.bibliavalera.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.learn.bibliavalera.TestDevice.idle;
import com.learn.bibliavalera.TestDevice;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.SplashActivity;
import com.learn.bibliavalera.fragments.TodayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.ads.AdManager;

/** Jobs S5 and S6: the notification permission, the daily reminders and the push message. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationsTest {

    /**
     * Robolectric gives each test a fresh application, so preferences, granted permissions, alarms
     * and notifications from one test do not reach the next.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        TestDevice.forgetEarlierScreens();
        // As a device with animations turned off: the Today tab's bubbles move without end.
        ValueAnimator.setDurationScale(0f);
    }

    // S5: the first open asks for the permission, the daily alarms post their category messages,
    // and a tap on one opens the splash, which routes it.
    @Test
    public void remindersAskPermissionPostMessagesAndRouteTaps() {
        // The first counted open must request POST_NOTIFICATIONS itself, with request code 1001.
        HomeActivity home = openHome(1);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Robolectric only records a permission request and never answers it, so the test grants
        // the permission on the shadow and then calls the result callback by hand, in that order,
        // so that the app sees the permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(app.getSharedPreferences("config", 0).getBoolean("notiPermissionGranted", false));

        // The list is copied because firing an alarm inside the loop could change the shadow's own
        // list while it is iterated.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(alarms.getScheduledAlarms());
        assertEquals(4, scheduled.size());
        List<Integer> hours = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The hour is read in the device's default time zone, and each trigger must lie in the
            // future: a test run at 15:00 needs the 11 and 14 o'clock alarms on the next day.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            hours.add(at.get(Calendar.HOUR_OF_DAY));
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            alarms.fireAlarm(alarm);
        }
        // Lets the broadcasts sent by the fired alarms reach NotificationReceiver before any
        // notification is read.
        idle(1000);
        // Sorted in natural order, so the check does not depend on the order the shadow returns
        // the alarms in.
        hours.sort(null);
        assertEquals(Arrays.asList(11, 14, 17, 22), hours);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification morning = shadowOf(manager).getNotification(100);
        // The check is on membership in the category's string array, so any entry of the array
        // passes.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.notif_prayer_morning))
                .contains(morning.extras.getString(Notification.EXTRA_TEXT)));
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.notif_reflection))
                .contains(shadowOf(manager).getNotification(101).extras.getString(Notification.EXTRA_TEXT)));
        Notification quiz = shadowOf(manager).getNotification(300);
        // The quiz notification's text is read by applying its RemoteViews to a throwaway
        // FrameLayout and finding the R.id.event TextView.
        TextView quizText = quiz.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.event);
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.notif_quiz)).contains(quizText.getText().toString()));
        assertEquals("quiz", tapIntent(quiz).getStringExtra("goTo"));
        assertEquals("reflexion", tapIntent(shadowOf(manager).getNotification(101)).getStringExtra("goTo"));

        Intent tap = tapIntent(shadowOf(manager).getNotification(103));
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("lectura", tap.getStringExtra("goTo"));
        // Drops activities started earlier, so getNextStartedActivity answers with what Splash
        // starts.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        idle(3000);
        // The splash may show an ad dialog; closeAd dismisses it if one is showing, so the route
        // to Home can go on.
        closeAd();
        idle(4000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Splash must pass the tap's goTo value on to Home unchanged.
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("lectura", opened.getStringExtra("goTo"));
    }

    // S5's rules: after a denial the third open offers the app's own dialog ("not now" is counted);
    // without the permission a reminder posts nothing; an unknown category gets the fallback text.
    @Test
    public void permissionDialogAfterDenialAndReceiverFallbacks() {
        HomeActivity first = openHome(1);
        // The denial is delivered by hand, as in the first test, and must be counted once.
        first.onRequestPermissionsResult(1001, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, app.getSharedPreferences("config", 0).getInt("notiGoogleDeniedCount", 0));

        openHome(3);
        // Only a dialog from this third open can be found, since openHome resets the recorded
        // dialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btnAllow));
        dialog.findViewById(R.id.btnNotNow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, app.getSharedPreferences("config", 0).getInt("notiDialogShownTimes", 0));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationReceiver receiver = new NotificationReceiver();
        // Calling onReceive directly needs no alarm; the permission is not granted in this test,
        // so nothing may be posted.
        receiver.onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("category", 0));
        assertEquals(0, shadowOf(manager).size());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Category 9 has no reminder of its own, so the receiver must post id 999 with the
        // fallback text, route its tap to home and create the channel it names.
        receiver.onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("category", 9));
        Notification fallback = shadowOf(manager).getNotification(999);
        assertEquals("🌟 Dios está contigo hoy.", fallback.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("home", tapIntent(fallback).getStringExtra("goTo"));
        assertNotNull(manager.getNotificationChannel(fallback.getChannelId()));

        // Premium users get no reminders: their alarms are cancelled.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The opens above left four alarms scheduled even though the permission was denied.
        assertEquals(4, alarms.getScheduledAlarms().size());
        app.getSharedPreferences("premium_prefs", 0).edit().putBoolean("is_premium", true).apply();
        // With is_premium set, this open must cancel every reminder alarm.
        openHome(4);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // S6: a push message shows a notification whose tap opens Home.
    @Test
    public void pushMessageOpensHome() {
        // The extras follow FCM's delivery keys for a notification message: gcm.n.e set to 1 marks
        // it as one and gcm.n.body carries its body.
        Intent delivery = new Intent(app, MyFirebaseMessagingService.class)
                .setAction("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "Nuevo plan de lectura");
        // startCommand hands the intent to the service as the system would, which leads to the
        // notification with id 0.
        Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification push = shadowOf(manager).getNotification(0);
        assertEquals("Nuevo plan de lectura", push.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel(push.getChannelId()));
        Intent tap = tapIntent(push);
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        // Home is opened from the push tap alone, without the SYNC_SESSION values openHome writes,
        // and must show TodayFragment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        idle(2000);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TodayFragment);
    }

    private static Intent tapIntent(Notification notification) {
        // Reads the intent the PendingIntent holds without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Home as Splash opens it for its n-th counted open. */
    private HomeActivity openHome(int open) {
        // Clears the static AdManager.instance and the dialogs recorded by earlier opens, so
        // getLatestDialog sees only dialogs from this open.
        AdManager.instance = null;
        ShadowDialog.reset();
        // Writes open - 1 as the count and a session id of 1000 + open: openHome(3) stores 2 and
        // 1003.
        app.getSharedPreferences("config", 0).edit().putInt("app_open_count", open - 1).apply();
        app.getSharedPreferences("SYNC_SESSION", 0).edit().putLong("session_id", 1000 + open)
                .putBoolean("from_splash", true).apply();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().get();
        // Lets the work that setup posted run before the caller inspects Home; with the looper
        // paused it would otherwise wait.
        idle(2000);
        return home;
    }

    private static void closeAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Does nothing when no dialog is showing, so tests pass whether or not an ad appears.
        if (dialog == null || !dialog.isShowing()) return;
        ArrayList<View> close = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains "Cerrar", ignoring case; the
        // first match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
        if (!close.isEmpty()) close.get(0).performClick();
    }

}
