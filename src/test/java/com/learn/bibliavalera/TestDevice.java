package com.learn.bibliavalera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;

/** What the Robolectric tests share: the screens of one app process, closing a full-screen ad, and the main looper's clock. */
public final class TestDevice {
    private TestDevice() {
    }

    /** Screens left open by earlier tests are not this process's: a night-mode change must not recreate them. */
    public static void forgetEarlierScreens() throws ReflectiveOperationException {
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
    }

    /** A full-screen ad, when one shows, is closed as a person would, through its close button. */
    public static void closeAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            ArrayList<View> close = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
            if (!close.isEmpty()) {
                close.get(0).performClick();
                idle(500);
            }
        }
    }

    /** Runs the main looper through ms of simulated time, 100 ms at a time. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
