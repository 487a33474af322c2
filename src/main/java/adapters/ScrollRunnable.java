/*
 * Main-thread scroll step with two modes chosen by the constructor. Mode 0 jumps a page's list to
 * a verse row and flashes that verse through a delayed highlight on the verse adapter. It then
 * clears the adapter's pending target if its request is still current. Mode 1 forwards to
 * animateScrollIntoView.
 */
package adapters;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.fragments.SpeechHighlightRunnable;

public final class ScrollRunnable implements Runnable {

    public final int position;
    // Verse adapter in mode 0, layout manager in mode 1.
    public final Object payload;
    public final int verse;
    public final int requestId;
	public final BibleChapterAdapter adapter;
	public final RecyclerView recyclerView;
    public final int mode;

    public ScrollRunnable(BibleChapterAdapter adapter, RecyclerView recyclerView, int position, ReaderViewHolder verseAdapter, int verse, int requestId) {

		this.mode = 0;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.position = position;
        this.payload = verseAdapter;
        this.verse = verse;
        this.requestId = requestId;
    }

    public ScrollRunnable(BibleChapterAdapter adapter, RecyclerView recyclerView, LinearLayoutManager layoutManager, int position, int verse, int requestId) {

		this.mode = 1;
		
		this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.payload = layoutManager;
        this.position = position;
        this.verse = verse;
        this.requestId = requestId;
    }



    @Override
    public final void run() {
		
		switch(mode) {
			
			case 0:
		Log.d("SCROLL_DEBUG", "🚀 Executing scroll now...");

        Object layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            // The row lands 120 px below the list's top, and position already counts the header
            // row.
            int offset = 120;
            lm.scrollToPositionWithOffset(position, offset);
            Log.d("SCROLL_DEBUG", "✅ scrollToPositionWithOffset executed");
        } else {
            recyclerView.scrollToPosition(position);
            Log.d("SCROLL_DEBUG", "⚠ scrollToPosition executed (no LM cast)");
        }

        Log.d("SCROLL_DEBUG", "✨ Calling flashVerseOnce()");

        // The verse is looked up again in the adapter's data to find its row for the change
        // notification.
        if (verse > 0) {
            int p = ((ReaderViewHolder)payload).findVersePosition(verse);
            if (p >= 0) {
				Runnable highlight = ((ReaderViewHolder)payload).highlightRunnable;
				Handler handler = ((ReaderViewHolder)payload).handler;
                // Cancels any earlier highlight still waiting, then bumps the adapter's generation
                // and hands the new value to the runnable posted 900 ms later.
                if (highlight != null) handler.removeCallbacks(highlight);
                final int myId = ++((ReaderViewHolder)payload).generation;
                ((ReaderViewHolder)payload).highlightIndex = verse;
                ((ReaderViewHolder)payload).notifyItemChanged(p, 9001);
                ((ReaderViewHolder)payload).highlightRunnable =
					new SpeechHighlightRunnable(myId, verse, 2, (ReaderViewHolder)payload);
                handler.postDelayed(((ReaderViewHolder)payload).highlightRunnable, 900);
            }
        }

		
						// A newer scrollToVerseWhenReady2 call bumps pendingRequestId, and its
						// target is then left in place.
						if (requestId == adapter.pendingRequestId) {
							adapter.pendingChapterPos = -1;
							adapter.pendingVerse = -1;
							Log.d("SCROLL_DEBUG", "🧹 Pending scroll cleared");
						}
		
				break;
				
				
			case 1:		
				// Position, verse and requestId fill the position and the two margin arguments, in
				// that order.
				adapter.animateScrollIntoView(
                    recyclerView,
                    (LinearLayoutManager)payload,
                    position,
                    verse,
                    requestId
                );
				break;
		}
    }
}
