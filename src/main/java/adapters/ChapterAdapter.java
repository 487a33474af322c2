package adapters;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Chapter grid for one book; the read state comes from the "BookMetrics" preferences.
 */
public final class ChapterAdapter extends N1.A_2 {
	public final int bookId;
	public final BibleReaderFragment listener;
	public final int count;
	public final SharedPreferences prefs;

	public ChapterAdapter(androidx.fragment.app.L_2 activity, int chapterCount, int bookId, BibleReaderFragment listener) {
		this.count = chapterCount;
		this.bookId = bookId;
		this.listener = listener;
		// Mode 0 is Context.MODE_PRIVATE.
		this.prefs = activity.getSharedPreferences("BookMetrics", 0);
	}

	@Override
	public final int d() {
		return count;
	}

	@Override
	public final int f(int i) {
		return i;
	}

	@Override
	public final void k(N1.X_2 holder, int i) {
		ChapterHolder chapterHolder = (ChapterHolder) holder;
		// Positions are 0-based and chapters 1-based, so position 0 shows "1".
		int chapterNum = i + 1;

		chapterHolder.label.setText(String.valueOf(chapterNum));
		TextView textView = chapterHolder.label;
		textView.setTextSize(22.0f);
		textView.setTypeface(null, Typeface.BOLD);

		// Read chapters are stored per book as a set of chapter numbers in string form, for
		// example "read_chapters_book_3" → {"1", "2"}.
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

		// Receives the 1-based chapter number.
		OptionClickListener listener = new OptionClickListener(this, chapterNum, 1);
		chapterHolder.a.setOnClickListener(listener);
	}

	@Override
	public final N1.X_2 m(ViewGroup viewGroup, int i) {
		View chapterView = android.support.v4.media.c_2.f(viewGroup, R.layout.item_chapter, viewGroup, false);
		ChapterHolder chapterHolder = new ChapterHolder(chapterView);
		chapterHolder.container = chapterView;
		chapterHolder.label = (TextView) chapterView.findViewById(R.id.chapter_label);
		return chapterHolder;
	}
}
