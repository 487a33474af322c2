/*
 * Handles taps in the option lists by turning one stored integer into a setting change. The
 * adapter that binds a row creates the listener with the row's resource id, code or number as
 * value, plus an action code. onClick casts owner to the matching adapter, then reaches that
 * adapter's owner (a reader fragment, a ShareHolder or a ChapterSelectListener) to apply, persist
 * and redraw the choice. Reader background colours go to "ui_prefs" and share background and font
 * choices go to "share_prefs". The style carousel is scrolled so the tapped item sits in the
 * middle.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.FontAdapter;
import app.listeners.ShareHolder;
import app.pipeline.BannerDelayUtil;
import app.realtime.ChapterSelectListener;

import com.learn.bibliavalera.activities.ShareActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;

import java.util.ArrayList;

/**
 * One listener for several option lists. action fixes the type owner must be: 0, 2 and 3 need
 * OptionsAdapter, 1 needs ChapterAdapter, any other value needs FontAdapter. A mismatch
 * throws ClassCastException.
 */
public final class OptionClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick and is fixed at construction.
     */
    public final int action;
    public final RecyclerView.Adapter owner;
    /**
     * The resource id, font code or chapter number that the tapped row stands for.
     */
    public final int value;

    public OptionClickListener(RecyclerView.Adapter owner, int value, int action) {
        this.action = action;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // selectValue redraws only the old and new rows rather than the whole list.
                OptionsAdapter optionsAdapter = (OptionsAdapter) owner;
                int currentValue = this.value;
                optionsAdapter.selectValue(currentValue);
                // owner is null-checked; without one, only the list selection changes.
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) optionsAdapter.owner;
                if (bibleReaderFragment != null) {
                    // Returns before requireContext, which throws when the fragment is detached,
                    // and before touching views that no longer exist.
                    if (!bibleReaderFragment.isAdded() || bibleReaderFragment.rootView == null || bibleReaderFragment.viewPager == null) {
                        return;
                    }
                    BannerDelayUtil.prepare(bibleReaderFragment.requireContext());

                    SharedPreferences prefs = bibleReaderFragment.requireContext()
                            .getSharedPreferences("ui_prefs", Context.MODE_PRIVATE);
                    // The colour and the custom flag go into one editor and one apply, so they are
                    // written together.
                    prefs.edit().putInt("bg_day_res", currentValue)
                            .putBoolean("bg_day_custom_active", true).apply();
                    
                    // Here value is a colour resource id; it is resolved to an ARGB colour before
                    // both the root and the pager are painted.
                    int currentColor = bibleReaderFragment.requireContext().getColor(currentValue);
                    bibleReaderFragment.rootView.setBackgroundColor(currentColor);
                    bibleReaderFragment.viewPager.setBackgroundColor(currentColor);
                    // When the fragment has its own picker, it is moved to the same selection.
                    if (bibleReaderFragment.colorPicker != null) {
                        bibleReaderFragment.colorPicker.selectValue(currentValue);
                    }
                    
                    if (bibleReaderFragment.hostActivity != null) {
                        bibleReaderFragment.hostActivity.showBanner();
                    }
                }
                return;
            case 1:
                ChapterAdapter verseAdapterOwnerHolder = (ChapterAdapter) owner;
                BibleReaderFragment bibleReaderFragment2 = verseAdapterOwnerHolder.listener;
                // This branch opens the new chapter at verse 1. These fields are set before the
                // title update, dialog dismissal and loadVerse2 that follow.
                bibleReaderFragment2.chapterNum = this.value;
                bibleReaderFragment2.verseId = 1;
                bibleReaderFragment2.updateTitle();
                verseAdapterOwnerHolder.listener.chapterDialog.dismiss();
                Log.e("update", "here====");
                verseAdapterOwnerHolder.listener.loadVerse2();
                return;
            case 2:
                OptionsAdapter optionsAdapter2 = (OptionsAdapter) owner;
                int colorVal = this.value;
                // Unlike action 0, this branch rebinds the whole list.
                optionsAdapter2.selectedValue = colorVal;
                optionsAdapter2.notifyDataSetChanged();
                // In this branch the adapter's owner must be a ShareHolder.
                ShareHolder shareHolder = (ShareHolder) optionsAdapter2.owner;
                if (shareHolder != null) {
                    ShareActivity shareActivity = shareHolder.activity;
                    shareActivity.backgroundRes = colorVal;
                    // Stored under "share_bg_res" so the choice can be read back later; apply
                    // writes asynchronously.
                    shareActivity.getSharedPreferences("share_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putInt("share_bg_res", colorVal)
                            .apply();
                    if (shareActivity.verseAdapter != null) {
                        // The preview adapter reads backgroundRes at bind time, so it is rebound
                        // to show the new wallpaper.
                        shareActivity.verseAdapter.backgroundRes = colorVal;
                        shareActivity.verseAdapter.notifyDataSetChanged();
                    }
                }
                return;
            case 3:
                OptionsAdapter optionsAdapter3 = (OptionsAdapter) owner;
                int fontVal = this.value;
                // fontVal is either a font resource id or one of the negative style codes, -1 to
                // -4, that OptionsAdapter understands.
                optionsAdapter3.selectedValue = fontVal;
                optionsAdapter3.notifyDataSetChanged();
                ShareHolder shareHolder2 = (ShareHolder) optionsAdapter3.owner;
                if (shareHolder2 != null) {
                    ShareActivity shareActivity2 = shareHolder2.activity;
                    shareActivity2.fontRes = fontVal;
                    shareActivity2.getSharedPreferences("share_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putInt("share_font_res", fontVal)
                            .apply();
                    // When a second font list is present, it is moved to the same selection so
                    // both lists agree.
                    if (shareActivity2.fontAdapter != null) {
                        shareActivity2.fontAdapter.selectedValue = fontVal;
                        shareActivity2.fontAdapter.notifyDataSetChanged();
                    }
                    // resolveTypeface turns the code or id into the Typeface that the preview
                    // uses.
                    Typeface resolvedTypeface = shareActivity2.resolveTypeface(fontVal);
                    if (shareActivity2.verseAdapter != null) {
                        shareActivity2.verseAdapter.typeface = resolvedTypeface;
                        shareActivity2.verseAdapter.notifyDataSetChanged();
                    }
                }
                return;
            default:
                // Any other action belongs to FontAdapter, and a missing callback means the tap
                // has no effect.
                ChapterSelectListener chapterSelectListener = ((FontAdapter) owner).callback;
                if (chapterSelectListener != null) {
                    int chapterVal = this.value;
                    ((BibleReaderFragment) chapterSelectListener.fragment).savedColorRes = Integer.valueOf(chapterVal);
                    // indexOf uses Integer.equals, so the value is found by number. A value that
                    // is not in the list gives -1, and nothing scrolls.
                    int chapterIndex = ((ArrayList) chapterSelectListener.values).indexOf(Integer.valueOf(chapterVal));
                    if (chapterIndex >= 0) {
                        // Centres the tapped item; for example, a value found at index 4 makes the
                        // layout manager scroll position 4 to the middle.
                        LinearSmoothScroller smoothScroller = new CenterSmoothScroller(((RecyclerView) chapterSelectListener.recyclerView).getContext());
                        smoothScroller.setTargetPosition(chapterIndex);
                        ((LinearLayoutManager) chapterSelectListener.layoutManager).startSmoothScroll(smoothScroller);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /** Scrolls the tapped style to the centre of the carousel. */
    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that puts the view's centre on the box's centre and ignores
            // snapPreference. For example, a box from 0 to 1000 (centre 500) and a view from 100
            // to 300 (centre 200) give 300. Integer halves round toward zero.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
