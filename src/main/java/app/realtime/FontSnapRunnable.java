/*
 * Takes the view the snap helper settled on in the carousel's layout manager, maps its adapter
 * position to a style value through list, and applies that style to the reader fragment. A pending
 * savedColorRes on the fragment wins over the snapped value once. fragment.lastTrackedVerse holds
 * the last applied style, so a repeat snap to the same style does nothing. Otherwise the
 * FontAdapter's highlight moves, the style is saved under "verse_font_style", and the page adapter
 * gets the fragment's typeface for it.
 */
package app.realtime;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.ads.FontAdapter;

import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.ScrollIdleListener;

import java.util.ArrayList;

import prefs.PrefsUtil;

/**
 * Kind 1 of the merged runnable app.realtime.TaskRunner (which stays out of the build with its
 * library kinds): applies the font style of the item the reader's font carousel snapped to.
 */
public final class FontSnapRunnable implements Runnable {
    public final ScrollIdleListener owner;
    public final SnapHelper source;
    public final LinearLayoutManager extra;
    public final ArrayList<Integer> list;
    public final FontAdapter state;

    public FontSnapRunnable(ScrollIdleListener owner, SnapHelper source, LinearLayoutManager extra, ArrayList<Integer> list, FontAdapter state) {
        this.owner = owner;
        this.source = source;
        this.extra = extra;
        this.list = list;
        this.state = state;
    }

    @Override
    public void run() {
        View snapView = source.findSnapView(extra);
        // With no snapped view, for example an empty carousel, nothing is applied.
        if (snapView == null) return;
        int pos = extra.getPosition(snapView);
        if (pos == RecyclerView.NO_POSITION) return;
        // The position indexes list directly, so list must be in the same order as the carousel's
        // items.
        int requestedStyle = list.get(pos);
        BibleReaderFragment fragment = owner.adapter;
        Integer saved = fragment.savedColorRes;
        // savedColorRes is used up once: saved 3 with a snap onto 5 applies 3 and nulls the field,
        // so the next snap applies its own value.
        if (saved != null) {
            requestedStyle = saved;
            fragment.savedColorRes = null;
        }
        // This guard keeps repeated idle callbacks from rewriting prefs and rebinding every page.
        if (requestedStyle == fragment.lastTrackedVerse) return;
        fragment.lastTrackedVerse = requestedStyle;

        FontAdapter adapter = state;
        int previous = adapter.selectedFont;
        if (requestedStyle != previous) {
            adapter.selectedFont = requestedStyle;
            // indexOf gives -1 for a style missing from fontIds, and that index is skipped.
            int oldIndex = adapter.fontIds.indexOf(previous);
            int newIndex = adapter.fontIds.indexOf(requestedStyle);
            if (oldIndex >= 0) adapter.notifyItemChanged(oldIndex, "sel");
            if (newIndex >= 0) adapter.notifyItemChanged(newIndex, "sel");
        }
        adapter.notifyDataSetChanged();

        // requireContext throws IllegalStateException if the fragment is no longer attached.
        PrefsUtil.edit(fragment.requireContext()).putInt("verse_font_style", requestedStyle).apply();

        Typeface typeface = fragment.createTypeface(requestedStyle);
        // Without a page adapter, the choice is only saved.
        if (fragment.pageAdapter != null) {
            fragment.pageAdapter.setTypeface(typeface);
            fragment.pageAdapter.notifyDataSetChanged();
        }
    }
}
