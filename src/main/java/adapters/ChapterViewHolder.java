/*
 * Holds one chapter page: an inner vertical list whose adapter chains a header row before the
 * chapter's verse adapter. bind builds that chain on first use and rebuilds it when the page is
 * rebound to a different verse adapter. Otherwise it only refreshes the header's title, chapter
 * number and callback.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public ConcatAdapter concatAdapter;
    public ReaderViewHolder verseAdapter;
	public SummaryAdapter headerAdapter;


    public ChapterViewHolder(View root, RecyclerView.RecycledViewPool pool) {

        super(root);

        recyclerView = root.findViewById(R.id.rvVerses);

        recyclerView.setLayoutManager(
			new LinearLayoutManager(root.getContext())
		);

        // Fixed size, no item animator, the shared pool and a 20-view cache keep verse rows cheap
        // to swap and reuse between pages.
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(null);

        recyclerView.setRecycledViewPool(pool);

        recyclerView.setItemViewCacheSize(20);
    }

    public final void bind(String title, int chapter, ReaderViewHolder va, Runnable cb) {

        if (concatAdapter == null) {
			headerAdapter = new SummaryAdapter();
            headerAdapter.title = title;
            headerAdapter.count = chapter;
            headerAdapter.listener = new SyncCompletion(cb, 0);
            concatAdapter = new ConcatAdapter(new RecyclerView.Adapter[]{headerAdapter, va});

            recyclerView.setAdapter(concatAdapter);
            verseAdapter = va;
            return;
        }

        // The header adapter is kept and moved into a new chain with the new verse adapter, and
        // the old chain is dropped.
        if (verseAdapter != va) {
            concatAdapter.removeAdapter(headerAdapter);
            concatAdapter.removeAdapter(verseAdapter);
            verseAdapter = va;
			
			headerAdapter.title = title;
            headerAdapter.count = chapter;
            headerAdapter.listener = new SyncCompletion(cb, 1);
            // Refresh the header row.
            headerAdapter.notifyItemChanged(0);
			
			concatAdapter = new ConcatAdapter(new RecyclerView.Adapter[]{headerAdapter, va});
            recyclerView.setAdapter(concatAdapter);
			
        } else {
			
			headerAdapter.title = title;
            headerAdapter.count = chapter;
			headerAdapter.listener = new SyncCompletion(cb, 2);
			
			// Refresh the header row.
			headerAdapter.notifyItemChanged(0);
        }
    }
	


}
