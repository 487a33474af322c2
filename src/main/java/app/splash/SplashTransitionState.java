package app.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture of the screen taken just before a theme change recreates it. HomeActivity's onCreate
 * lays it over the new layout and fades it out, then clears both fields.
 */
public final class SplashTransitionState {
    public static Bitmap snapshot;
    public static boolean pending;

    private SplashTransitionState() {
    }

    /** Captures the activity's window as it is now; a window not laid out yet is not captured. */
    public static void recordInteraction(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        snapshot = shot;
        pending = true;
    }
}
