/*
 * Pages a book chapter by chapter, where each page holds an inner list of a header plus that
 * chapter's verses. Verses are loaded off the main thread and applied through request ids, so
 * stale loads are dropped. Per-position maps tie each page to its list view, verse adapter, scroll
 * listener and latest request id, and reset clears them all when the adapter leaves its host. A
 * pending scroll target (page, verse, request id) is set by scrollToVerseWhenReady2.
 * tryPerformPendingScroll retries it from binding, scroll requests and load completion until the
 * page and verse exist.
 */
package adapters;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ChapterDescriptions;
import app.bible.store.BibleDbAdapter;
import reader.ChapterCursor;
import app.listeners.ScrollAnimListener;
import prefs.PrefsUtil;

import com.google.android.material.color.MaterialColors;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BibleChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	
	
    public final BibleReaderFragment listener;
    public final Book book;
    public final int bookNumber;
    public final FragmentActivity context;
    public final BibleDbAdapter db;

    public int verseFontSize = 17;
	public int fontStyle = 4;
    public Typeface typeface = null;

    /**
     * Shared by every chapter page's inner list so verse rows recycle between pages.
     */
    public final RecyclerView.RecycledViewPool viewPool =
        new RecyclerView.RecycledViewPool();

    /**
     * Two worker threads run LoadVersesTask, and reset shuts them down.
     */
    public final ExecutorService executor =
        Executors.newFixedThreadPool(2);

    public final HashMap<Integer, RecyclerView> recyclerViews =
        new HashMap<>();

    public final HashMap<Integer, ReaderViewHolder> verseAdapters =
        new HashMap<>();

    public final ArrayList<ReaderViewHolder> adapterList =
        new ArrayList<>();

    public final HashMap<Integer, RecyclerView.OnScrollListener> scrollListeners =
        new HashMap<>();

    /**
     * Newest load id per page position, drawn from requestCounter. ApplyVersesRunnable applies a
     * result only while its id is still the entry here.
     */
    public final HashMap<Integer, Integer> requestIds =
        new HashMap<>();

    public int requestCounter = 0;

    /**
     * Volatile because LoadVersesTask reads it on a worker thread. Once true, queued loads and
     * applies return early.
     */
    public volatile boolean released = false;
	
	/**
	 * Pending scroll target: page position, verse number (-1 when none) and the id of the request
	 * that set it. Bumping the id stops calls carrying an older id in tryPerformPendingScroll and
	 * keeps an older ScrollRunnable from clearing the newer target.
	 */
	public volatile int pendingChapterPos = -1;
	public volatile int pendingVerse = -1;
	public volatile int pendingRequestId = 0;

    /**
     * Main-thread handler that LoadVersesTask posts its results to.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BibleChapterAdapter(FragmentActivity ctx, Book book, int bookNumber, BibleReaderFragment listener) {

        this.context = ctx;
        this.book = book;
        this.bookNumber = bookNumber;
        this.listener = listener;

        ChapterDescriptions.loadDescriptions(ctx);

        db = BibleDbAdapter.getInstance(ctx);

        // The stored size is clamped to 17..48, so a saved 60 becomes 48, and a missing key gives
        // 23.
        int fontSize = PreferenceManager.getDefaultSharedPreferences(ctx)
            .getInt("verse_font_size", 23);

        if (fontSize < 17) fontSize = 17;
        if (fontSize > 48) fontSize = 48;

        verseFontSize = fontSize;

        fontStyle = PreferenceManager.getDefaultSharedPreferences(ctx)
            .getInt("verse_font_style", 0);
        // A missing key reads as 0, which fails this 1..20 check, so the first run stores and uses
        // style 4.
        if (fontStyle < 1 || fontStyle > 20) {
            fontStyle = 4;
            PrefsUtil.edit(ctx).
                putInt("verse_font_style", 4)
                .apply();
        }

        // Up to 40 verse rows are kept for reuse across chapter pages.
        viewPool.setMaxRecycledViews(0, 40);

        // Relies on getItemId giving each chapter a distinct id.
        setHasStableIds(true);
    }
	
	/**
	 * Scrolls just enough to bring the row at position inside the margins, animated over 300 ms
	 * with deceleration. Nothing happens if the row is not laid out or already fits.
	 */
	public static void animateScrollIntoView(
    RecyclerView rv,
    LinearLayoutManager lm,
    int position,
    int topMargin,
    int bottomMargin
	) {

		View v = lm.findViewByPosition(position);
		if (v == null) return;

		int parentHeight = rv.getHeight();

		int top = v.getTop();
		int bottom = v.getBottom();

		int dy = 0;

		// Example: with parent height 1000 and bottomMargin 200, a row bottom of 900 gives dy 100.
		// A row top of -50 with topMargin 0 gives dy -50. The top edge wins when both sides
		// overflow.
		if (top < topMargin) {
			dy = top - topMargin;
		} else if (bottom > (parentHeight - bottomMargin)) {
			dy = bottom - (parentHeight - bottomMargin);
		}

		if (dy == 0) return;

		// Single-element holder shared with ScrollAnimListener across the animation frames from 0
		// to dy.
		final int[] lastValue = {0};

		ValueAnimator animator = ValueAnimator.ofInt(0, dy);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());

		animator.addUpdateListener(new ScrollAnimListener(lastValue, rv, 1));

		animator.start();
	}


    /**
     * Runs the pending scroll only when the call is for the pending page and carries the current
     * pending request id. It also needs that page's list view and verse adapter to exist and hold
     * the verse. Otherwise it returns and waits for a later bind or verse load to call again.
     */
    public final void tryPerformPendingScroll(int position, int requestId) {

		Log.d("SCROLL_DEBUG", "➡ tryPerformPendingScroll called");
		Log.d("SCROLL_DEBUG",
		"position=" + position +
		" pendingChapterPos=" + pendingChapterPos +
		" requestId=" + requestId +
		" pendingRequestId=" + pendingRequestId
	);

		if (position != pendingChapterPos) {
			Log.d("SCROLL_DEBUG", "❌ Position does NOT match pendingChapterPos");
			return;
		}

		if (requestId != pendingRequestId) {
			Log.d("SCROLL_DEBUG", "❌ RequestId does NOT match pendingRequestId");
			return;
		}



        ReaderViewHolder va = verseAdapters.get(position);
        RecyclerView rv = recyclerViews.get(position);

		

		if (va == null) {
			Log.d("SCROLL_DEBUG", "❌ Adapter is NULL");
			return;
		}
		if (rv == null) {
			Log.d("SCROLL_DEBUG", "❌ RecyclerView is NULL");
			return;
		}

        int verse = pendingVerse;
		
		Log.d("SCROLL_DEBUG", "🎯 Trying to scroll to verse=" + verse);
		
        // A negative result means the verses are not loaded yet or lack this number.
        int p = va.findVersePosition(verse);
		
		Log.d("SCROLL_DEBUG", "versePosInBibleAdapter=" + p);
		
        if (p < 0) { 
		Log.d("SCROLL_DEBUG", "❌ Verse NOT found inside adapter data");
		return;
		}

        int posInHost = p + 1; // +1 do có header
		
		Log.d("SCROLL_DEBUG", "📌 Final concat position=" + posInHost);

        // Posted to run on a later main-thread turn, after pending layout work. ScrollRunnable
        // also clears the pending target if requestId is still current.
        rv.post(new ScrollRunnable(this, rv, posInHost, va, verse, requestId));

        	
    }

    @Override
    public final int getItemCount() {
        return book.getNumChapter();
    }

    @Override
    public final long getItemId(int position) {
        // Example: book 5 at position 2 gives 50002. Ids stay distinct while a book has fewer than
        // 10000 chapters.
        return (long) bookNumber * 10000L + (long) position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_chapter, parent, false);

        // Forced to fill the pager in both dimensions, whether or not the inflated layout supplied
        // params.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
         if (lp == null) {
             lp = new RecyclerView.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.MATCH_PARENT
             );
         } else {
             lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
             lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
         }
         v.setLayoutParams(lp);

        return new ChapterViewHolder(v, viewPool);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ChapterViewHolder h =
            (ChapterViewHolder) holder;

        // Positions are zero-based and chapters are one-based.
        final int chapter = position + 1;

        // Registered on every bind so that lookups by position reach the list view currently
        // showing that chapter.
        recyclerViews.put(position, h.recyclerView);

        String title = ChapterDescriptions.getDescription(bookNumber, chapter);    

        ReaderViewHolder va = verseAdapters.get(position);

        // The first bind of a position creates its verse adapter with an empty list and starts an
        // async load. Later binds reuse the cached adapter and its verses.
        if (va == null) {

            va = new ReaderViewHolder(context, new ArrayList<Verse>(), listener, new ChapterCursor(this, chapter));

            configureAdapter(va, h.recyclerView);

            verseAdapters.put(position, va);

            if (!adapterList.contains(va)) adapterList.add(va);

            h.bind(title, chapter, va, new FragmentNotifier(this, 0));

			// Incremented before use, so ids start at 1 and each load gets a new one.
			requestCounter++;
            final int requestId = requestCounter;
            requestIds.put(position, requestId);
			
			Runnable load = new LoadVersesTask(this, chapter, position, requestId);

            executor.execute(load);

        } else {

            
			// Reapplied because the holder and its list view may differ from the earlier bind.
			configureAdapter(va, h.recyclerView);

          
            h.bind(title, chapter, va, new FragmentNotifier(this, 1));

			
			// Verses may already be present here, so a pending scroll into this chapter can run
			// now.
			tryPerformPendingScroll(position, pendingRequestId);
		
        }

		// Detach the listener left from an earlier bind of this position.
		RecyclerView.OnScrollListener old = scrollListeners.get(position);
		if (old != null) {
			h.recyclerView.removeOnScrollListener(old);
		}

		// An empty listener, so the swap only keeps one listener per position on the list view.
		RecyclerView.OnScrollListener newListener = new RecyclerView.OnScrollListener() { };

		h.recyclerView.addOnScrollListener(newListener);
		scrollListeners.put(position, newListener);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView rv) {

        // Leaving the host ends this adapter's work through reset.
        reset();
    }

    /**
     * Copies the odd-verse background colour from the list view's theme into the verse adapter. It
     * also copies the current font size, style and typeface, the last only when one is set.
     */
    public final void configureAdapter(ReaderViewHolder va, RecyclerView rv) {

        va.oddVerseBackground = MaterialColors.getColor(rv, R.attr.oddVerseBackground);
        va.refresh();

        va.fontSize = verseFontSize;
        va.refresh();

        va.fontStyle = fontStyle;
        va.refresh();

        if (typeface != null) {
            va.typeface = typeface;
            va.refresh();
        }
    }

    public final void reset() {

        // Set first so in-flight loads and queued applies see it and stop.
        released = true;

        try {
            // shutdownNow interrupts running loads, and any exception it throws is ignored.
            executor.shutdownNow();
        } catch (Exception e) { }

        recyclerViews.clear();
        verseAdapters.clear();
        adapterList.clear();
        scrollListeners.clear();
        requestIds.clear();
        pendingChapterPos = -1;
        pendingVerse = -1;
        pendingRequestId++; // cancel job cũ nếu còn

    }

    /**
     * Records the chapter and verse (both one-based and both required positive) as the pending
     * target with a fresh request id, then tries at once. If the page or verses are not ready, the
     * bind or load path retries later.
     */
    public final void scrollToVerseWhenReady2(int chapter, int verse) {

		
		Log.d("SCROLL_DEBUG", "✅ scrollToVerseWhenReady() CALLED chapter=" + chapter + " verse=" + verse);

        if (chapter <= 0 || verse <= 0) return;

        pendingChapterPos = chapter - 1;
        pendingVerse = verse;
        pendingRequestId++;
		
		Log.d("SCROLL_DEBUG", "➡ pending set: pendingChapterPos=" + pendingChapterPos + " pendingVerse=" + pendingVerse + " pendingRequestId=" + pendingRequestId);

        tryPerformPendingScroll(pendingChapterPos, pendingRequestId);


}

    public final void setVerseFontSize(int size) {

        // Same 17..48 clamp as the constructor. The new size also reaches every verse adapter
        // already created.
        if (size < 17) size = 17;
        if (size > 48) size = 48;

        verseFontSize = size;

        for (ReaderViewHolder va : verseAdapters.values()) {
            va.fontSize = size;
			va.refresh();
            va.refresh();
        }
    }

    /**
     * Stores the typeface for adapters created later and pushes it to every existing one.
     * configureAdapter skips it while it is null.
     */
    public final void setTypeface(Typeface tf) {

        typeface = tf;

        for (ReaderViewHolder va : verseAdapters.values()) {
            va.typeface = tf;
			va.refresh();
            va.refresh();
        }
    }
}
