/*
 * Lists a book's chapters as numbered tiles and marks each one read or unread from saved
 * preferences. onCreateViewHolder inflates a tile and keeps its label and root in a ChapterHolder.
 * onBindViewHolder turns the 0-based position into a 1-based chapter number and looks it up in the
 * book's read set. It then picks the matching background and attaches a click handler carrying
 * that number.
 */
package adapters;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;

import java.util.HashSet;
import java.util.Set;

public final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final int bookId;
	public final BibleReaderFragment listener;
	public final int count;
	public final SharedPreferences prefs;

	public ChapterAdapter(FragmentActivity activity, int chapterCount, int bookId, BibleReaderFragment listener) {
		this.count = chapterCount;
		this.bookId = bookId;
		this.listener = listener;
		this.prefs = activity.getSharedPreferences("BookMetrics", 0);
	}

	@Override
	public final int getItemCount() {
		return count;
	}

	/**
	 * Each position is its own view type, so a tile is only reused for the same position.
	 */
	@Override
	public final int getItemViewType(int i) {
		return i;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		ChapterHolder chapterHolder = (ChapterHolder) holder;
		int chapterNum = i + 1;

		chapterHolder.label.setText(String.valueOf(chapterNum));
		TextView textView = chapterHolder.label;
		textView.setTextSize(22.0f);
		textView.setTypeface(null, Typeface.BOLD);

		// Example: bookId 3 at position 4 reads key read_chapters_book_3 and counts as read if
		// that set holds the string 5; preferences are read again on every bind.
		String key = "read_chapters_book_" + this.bookId;
		Set<String> readChapters = this.prefs.getStringSet(key, new HashSet<>());
		Set<String> readChaptersMutable = new HashSet<>(readChapters);
		boolean isRead = readChaptersMutable.contains(String.valueOf(chapterNum));

		// The read state is drawn on the label's parent when it has one.
		View view = chapterHolder.container;
		View labelView = view.findViewById(R.id.chapter_label);
		View background = (labelView.getParent() instanceof View) ? (View) labelView.getParent() : view;

		if (isRead) {
			background.setBackgroundResource(R.drawable.bg_chapter_read);
		} else {
			background.setBackgroundResource(R.drawable.bg_chapter_unread);
		}

		// The handler receives the 1-based chapter number, not the adapter position.
		OptionClickListener listener = new OptionClickListener(this, chapterNum, 1);
		chapterHolder.itemView.setOnClickListener(listener);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View chapterView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter, viewGroup, false);
		ChapterHolder chapterHolder = new ChapterHolder(chapterView);
		chapterHolder.container = chapterView;
		chapterHolder.label = (TextView) chapterView.findViewById(R.id.chapter_label);
		return chapterHolder;
	}
}
