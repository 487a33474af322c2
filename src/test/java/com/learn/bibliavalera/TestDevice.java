package com.learn.bibliavalera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

/** What the Robolectric tests share: the screens of one app process, and the main looper's clock. */
public final class TestDevice {
    private TestDevice() {
    }

    /** Screens left open by earlier tests are not this process's: a night-mode change must not recreate them. */
    public static void forgetEarlierScreens() throws ReflectiveOperationException {
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
    }

    /** Runs the main looper through ms of simulated time, 100 ms at a time. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
