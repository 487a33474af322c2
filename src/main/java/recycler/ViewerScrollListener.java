package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.activities.ChronologyViewerActivity;

/**
 * The chronology viewer's page tracking (kind 1): when a swipe settles, the snapped page becomes
 * the current one, the counter follows and the images ahead are preloaded.
 */
public final class ViewerScrollListener extends RecyclerView.OnScrollListener {
    public final ChronologyViewerActivity activity;
    public final int kind;

    public ViewerScrollListener(ChronologyViewerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        ChronologyViewerActivity act = this.activity;
        View snapView = act.snapHelper.findSnapView(act.layoutManager);
        if (snapView == null) {
            return;
        }
        int position = act.layoutManager.getPosition(snapView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        act.currentIndex = position;
        act.updateCounter();
        act.preloadImages(position);
    }
}
