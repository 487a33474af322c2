/*
 * Handles clicks on the zoom screen: codes 0 and 1 both go home through openHome, and any other
 * code opens the chronology screen and finishes this one.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.activities.BibleChronologyActivity;
import com.learn.bibliavalera.activities.Zoom2;

public final class ZoomClickListener implements View.OnClickListener {
    public final Zoom2 zoom;

    public final int type;

    public ZoomClickListener(Zoom2 zoom, int type) {
        this.zoom = zoom;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        Zoom2 z = zoom;

        switch (type) {

            case 0: {
                final int NO_TAB = Zoom2.NO_FLAGS;
                z.openHome();
            }
            break;

            case 1: {
                final int NO_TAB = Zoom2.NO_FLAGS;
                z.openHome();
            }
            break;

            default: {
                final int NO_TAB = Zoom2.NO_FLAGS;
                Intent i = new Intent(
                        z,
                        BibleChronologyActivity.class
                );
                // CLEAR_TOP reuses a chronology screen already in the back stack by closing the
                // screens above it, instead of stacking a new copy.
                i.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                z.startActivity(i);
                // Finishing right after the start removes the zoom screen from the back stack.
                z.finish();
            }

        }
    }
}
