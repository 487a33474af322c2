/*
 * Builds the launcher activity found through the package manager, runs its looper, and keeps
 * building whichever activity it starts next, for at most five hops. Any dialog showing in between
 * is closed. The last activity built is walked for its visible texts and drawn into an ARGB bitmap
 * that is saved as a PNG. Each hop relies on idle() to let delayed work fire, because the looper
 * is paused.
 */
package com.learn.bibliavalera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher activity
 * as a device would, lets its timers and hand-offs run, follows each activity it starts, then prints
 * the visible texts of the screen it ends on and writes a PNG of it (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most five activities are built, so screens that keep starting one another cannot loop
        // forever; the loop also ends when nothing new is started.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            // The class is loaded from the intent's component name and must be an Activity
            // subclass, or asSubclass throws.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            // A full-screen ad (free users) waits for the person to close it, as on a device.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("dialog:");
                printTexts(window);
                ArrayList<View> close = new ArrayList<>();
                window.findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
                // With no view reading "Cerrar", the dialog is dismissed directly so the run can
                // go on.
                if (close.isEmpty()) {
                    dialog.dismiss();
                } else {
                    close.get(0).performClick();
                }
                idle();
            }
            // Intents without a component, such as implicit ones, cannot be built as activities
            // and are skipped.
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // createBitmap rejects a zero width or height, so each side is at least 1 pixel even when
        // the window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen.png system property overrides the output path.
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    private static void idle() {
        // Ten steps of one second give each hop 10 s of simulated time in which delayed work can
        // fire.
        for (int second = 0; second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, since its
        // children are hidden too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed as well; blank texts are left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("text: " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
