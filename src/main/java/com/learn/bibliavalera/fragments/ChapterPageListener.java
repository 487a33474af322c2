package com.learn.bibliavalera.fragments;

import android.view.View;

import prefs.PrefsUtil;
import androidx.viewpager2.widget.ViewPager2;

import app.tasks.ReaderActionRunnable;

public final class ChapterPageListener extends ViewPager2.OnPageChangeCallback {
    public final BibleReaderFragment owner;

    public int lastScrollState = -1;      // último position procesado
    public int layerType = View.LAYER_TYPE_NONE;   // layer type actual
    public View pageView;

    public ChapterPageListener(BibleReaderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only state 0 loads content; every other state just switches the page to a hardware
        // layer.
        if (state == 0) {
            // IDLE — libera la GPU page layer
            updateLayerType(View.LAYER_TYPE_NONE);

            // Saca el último cap pedido mientras swipeabas
            int target = owner.pendingPosition;
            // A value of -1 is skipped, so nothing is posted.
            if (target != -1) {
                // The previous pending load is cancelled, so only the last page reached is loaded,
                // 90 ms after scrolling stops.
                if (owner.pendingRunnable != null)
                    owner.mainHandler.removeCallbacks(owner.pendingRunnable);
                owner.pendingRunnable = new ReaderActionRunnable(owner, target, 6);
                owner.mainHandler.postDelayed(owner.pendingRunnable, 90);
            }
        } else {
            // DRAGGING o SETTLING — pon GPU layer para scroll fluido
            updateLayerType(View.LAYER_TYPE_HARDWARE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Repeated reports of the same position are ignored, so prefs are written once per page
        // change.
        if (position == lastScrollState) return;
        lastScrollState = position;
        owner.pendingPosition = position;

        // Actualiza título y prefs instantáneamente
        int nextChapter = position + 1;
        // Positions are zero-based: position 0 is chapter 1. The saved verse resets to 1 on every
        // page change.
        // The chapter being left is counted as read (25 s rule) before the page's chapter replaces it.
        owner.recordChapterRead();
        owner.chapterNum = nextChapter;
        PrefsUtil.saveInt(owner.requireContext(), "last_book_chapter", nextChapter);
        PrefsUtil.saveInt(owner.requireContext(), "last_book_verse", 1);
        if (owner.bookTitleView != null && owner.currentBook != null)
            owner.bookTitleView.setText(owner.currentBook.getNameBook() + " " + nextChapter);
    }

    public void updateLayerType(int newType) {
        // Skips setLayerType calls that would not change anything.
        if (layerType == newType) return;
        layerType = newType;
        // The page view is taken lazily as child 0 once the pager has children, and is then
        // cached.
        if (pageView == null && owner.viewPager != null && owner.viewPager.getChildCount() > 0)
            pageView = owner.viewPager.getChildAt(0);
        if (pageView != null)
            pageView.setLayerType(newType, null);
    }
}
