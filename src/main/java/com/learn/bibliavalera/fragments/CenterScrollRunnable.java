/*
 * Centers one list row in the fragment's RecyclerView in two passes. Mode 0 jumps to the position,
 * then posts a mode 1 copy to the RecyclerView so it runs after the next layout. By then the row's
 * view exists, and its height can be measured.
 */
package com.learn.bibliavalera.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class CenterScrollRunnable implements Runnable {
    public final int mode;
    public final PlanReadingFragment owner;
    public final int position;

    public CenterScrollRunnable(PlanReadingFragment owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                PlanReadingFragment plf = this.owner;
                int pos = this.position;
                plf.layoutManager.scrollToPosition(pos);
                // Posting is needed because findViewByPosition finds no view for the row until
                // layout has placed it.
                plf.recyclerView.post(new CenterScrollRunnable(plf, pos, 1));
                break;
            default:
                PlanReadingFragment plf2 = this.owner;
                int pos2 = this.position;
                View view = plf2.layoutManager.findViewByPosition(pos2);
                // If the row still has no view, the jump from mode 0 stands uncentered.
                if (view != null) {
                    // Example: list 1000 px tall, row 200 px gives offset 400, so the row spans
                    // 400 to 600.
                    int offset = (plf2.recyclerView.getHeight() - view.getHeight()) / 2;
                    plf2.layoutManager.scrollToPositionWithOffset(pos2, offset);
                }
                break;
        }

    }
}
