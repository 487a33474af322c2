/*
 * Shows a single summary row with a title and a count. onCreateViewHolder inflates the row and
 * wires its two text views. onBindViewHolder reads the current title and count fields on every
 * bind, so callers set those fields and then rebind.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;

import handlers.DispatchClickListener;

public final class SummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public int count;
	public String title;

	public SyncCompletion listener;

	@Override
	public final int getItemCount() {
		// There is always exactly one row, even when count is zero or title is null.
		return 1;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		SummaryHolder summaryHolder = (SummaryHolder) viewHolder;
		String title = this.title;
		summaryHolder.title.setText(title != null ? title : "");
		String countText = String.valueOf(this.count);
		TextView textView = summaryHolder.count;
		textView.setText(countText);
		// Only the count text is clickable, not the whole row.
		textView.setOnClickListener(new DispatchClickListener(this, 17));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter_summary, viewGroup, false);
		SummaryHolder summaryHolder = new SummaryHolder(view);
		summaryHolder.title = (TextView) view.findViewById(R.id.summary_title);
		summaryHolder.count = (TextView) view.findViewById(R.id.count_text);
		return summaryHolder;
	}
}
