/*
 * Handles clicks in the chronology viewer: action 0 steps to the next entry, action 1 to the
 * previous one, and any other action closes the viewer. A step moves the activity's shared
 * currentIndex, scrolls the image list to it and then refreshes the counter.
 */
package app.listeners;

import android.view.View;

import com.learn.bibliavalera.activities.ChronologyViewerActivity;

public final class ChronologyClickListener implements View.OnClickListener {

    public final int action;
    public final ChronologyViewerActivity activity;

    public ChronologyClickListener(ChronologyViewerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChronologyViewerActivity activity = this.activity;

        switch (action) {
            case 0:
                // The index stays within 0 to entries.size() - 1, so at index 4 of 5 entries a
                // forward click does nothing.
                if (activity.currentIndex < activity.entries.size() - 1) {
                    activity.currentIndex++;
                    activity.imageList.smoothScrollToPosition(activity.currentIndex);
                    activity.updateCounter();
                }
                break;

            case 1:
                if (activity.currentIndex > 0) {
                    activity.currentIndex--;
                    activity.imageList.smoothScrollToPosition(activity.currentIndex);
                    activity.updateCounter();
                }
                break;

            default:
                activity.finish();
                break;
        }
    }
}
