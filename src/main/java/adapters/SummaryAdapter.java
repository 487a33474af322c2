package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.learn.bibliavalera.R;

import handlers.DispatchClickListener;

/**
 * Always shows exactly one summary row, built from title and count.
 */
public final class SummaryAdapter extends N1.A_2 {
	public int count;
	public String title;

	public SyncCompletion listener;

	@Override
	public final int d() {
		return 1;
	}

	@Override
	public final void k(N1.X_2 viewHolder, int i) {
		SummaryHolder summaryHolder = (SummaryHolder) viewHolder;
		String title = this.title;
		// A null title is shown as empty text.
		summaryHolder.title.setText(title != null ? title : "");
		String countText = String.valueOf(this.count);
		TextView textView = summaryHolder.count;
		textView.setText(countText);
		// Only the count text reacts to clicks.
		textView.setOnClickListener(new DispatchClickListener(this, 17));
	}

	@Override
	public final N1.X_2 m(ViewGroup viewGroup, int i) {
		View view = android.support.v4.media.c_2.f(viewGroup, R.layout.item_chapter_summary, viewGroup, false);
		SummaryHolder summaryHolder = new SummaryHolder(view);
		summaryHolder.title = (TextView) view.findViewById(R.id.summary_title);
		summaryHolder.count = (TextView) view.findViewById(R.id.count_text);
		return summaryHolder;
	}
}
