/*
 * Waits for the reader list to stop scrolling. It then hands its stored snap helper, layout
 * manager, list and FontAdapter, together with itself, to a FontSnapRunnable.
 */
package com.learn.bibliavalera.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.ads.FontAdapter;
import app.realtime.FontSnapRunnable;

import java.util.ArrayList;

/**
 * Holds what FontSnapRunnable needs once the reader list stops scrolling.
 */
public final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    public final BibleReaderFragment adapter;
    public final SnapHelper layoutManager;
    public final LinearLayoutManager items;
    public final ArrayList adHelper;
    public final FontAdapter fragment;

    public ScrollIdleListener(BibleReaderFragment bibleReaderFragment, SnapHelper snapHelper, LinearLayoutManager linearLayoutManager, ArrayList arrayList, FontAdapter fontAdapter) {
        this.adapter = bibleReaderFragment;
        this.layoutManager = snapHelper;
        this.items = linearLayoutManager;
        this.adHelper = arrayList;
        this.fragment = fontAdapter;
    }

    // Runs the task once scrolling has come to rest.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        if (i == 0) {
            // post queues the runnable on the view's UI thread instead of running it inside the
            // scroll-state callback. Each stop posts a new one.
            recyclerView.post(new FontSnapRunnable(this, this.layoutManager, this.items, this.adHelper, this.fragment));
        }
    }
}
