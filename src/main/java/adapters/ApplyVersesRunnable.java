/*
 * Delivers a chapter's loaded verses on the main thread. It drops results for a released adapter
 * or a superseded request, swaps the list into the page's verse adapter, fades the page in on
 * first fill, then retries any pending verse scroll.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;

public final class ApplyVersesRunnable implements Runnable {

    public final BibleChapterAdapter adapter;
    public final int position;
    public final int requestId;
    public final ArrayList<Verse> verses;

    public ApplyVersesRunnable(
        BibleChapterAdapter adapter,
        int position,
        int requestId,
        ArrayList<Verse> verses
    ) {
        this.adapter = adapter;
        this.position = position;
        this.requestId = requestId;
        this.verses = verses;
    }

    @Override
    public final void run() {

        if (adapter.released) return;

        Integer currentReq = adapter.requestIds.get(position);
        // requestIds holds the newest load for each page. A null entry means reset cleared the
        // maps, and an older id means a newer bind started another load, so either result is
        // stale.
        if (currentReq == null || currentReq != requestId)
            return;

        ReaderViewHolder va =
            adapter.verseAdapters.get(position);
        if (va == null) return;

        // Sampled before the swap, so a first fill fades in over 120 ms while a reload simply
        // stays opaque.
        boolean wasEmpty = (va.getItemCount() == 0);

        va.verses = verses;
        va.verseCache.clear();
        va.itemCache.clear();
        va.refresh();

        RecyclerView rv = adapter.recyclerViews.get(position);
        if (rv != null) {
			
			
            rv.animate().cancel();
            
			
			if (wasEmpty) {
                rv.setAlpha(0f);
                rv.animate()
                  .alpha(1f)
                  .setDuration(120)
                  .start();
            } else {
                rv.setAlpha(1f);
            }
        }
		
		   // ⚡ THỬ PERFORM PENDING SCROLL NGAY
			adapter.tryPerformPendingScroll(position, adapter.pendingRequestId);
		
    }
}
