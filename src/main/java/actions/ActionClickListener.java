package actions;

import android.app.Activity;
import android.view.View;

/**
 * A screen's close button (kind 13, the gallery's): finishes the activity.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActionClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
