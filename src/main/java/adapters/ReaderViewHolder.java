package adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.store.BibleDbAdapter;
import app.listeners.DialogCancelListener;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.SubscriptionDialog;
import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import reader.ChapterCursor;

/**
 * The verse list of one chapter page. A tap on a row selects the verse for the Home selection
 * panel; a tap on its number expands the action line (quiz and share) and scrolls it into view.
 * A row with a note shows the note line, where the text opens the editor and the icon deletes it.
 */
public final class ReaderViewHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Payload of a row whose expanded state changed. */
    public static final Object PAYLOAD = new Object();
    /** Payload of the verse flash that ScrollRunnable starts and SpeechHighlightRunnable ends. */
    public static final int FLASH = 9001;

    public final FragmentActivity context;
    public final BibleReaderFragment fragment;
    public final ChapterCursor cursor;
    public final BibleDbAdapter repository;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ArrayList<Verse> verses;
    /** The verses selected in Home, pushed by BibleReaderFragment.applyVerseListToPages. */
    public ArrayList<Verse> displayList = new ArrayList<>();
    /** Verse numbers of this chapter found in displayList; rebuilt by refresh(). */
    public final HashSet<Integer> selectedItems = new HashSet<>();
    /** Verse numbers whose flash is showing. */
    public final HashSet<Integer> markedItems = new HashSet<>();
    /** Verse text and number label per position, built on first bind. */
    public final HashMap<Integer, CharSequence> verseCache = new HashMap<>();
    public final HashMap<Integer, CharSequence> itemCache = new HashMap<>();
    public final SparseBooleanArray expandedStates = new SparseBooleanArray();

    public int oddVerseBackground = Color.TRANSPARENT;
    public int fontSize = 23;
    public int fontStyle = 4;
    public Typeface typeface;

    /** The pending end of the current flash, its sequence number and its verse (-1: none). */
    public Runnable highlightRunnable;
    public int generation = 0;
    public int highlightIndex = -1;

    public RecyclerView recyclerView;
    /** The row of the first verse, where the first-read hint is anchored. */
    public View bannerView;

    public ReaderViewHolder(FragmentActivity context, ArrayList<Verse> verses, BibleReaderFragment fragment, ChapterCursor cursor) {
        this.context = context;
        this.verses = verses;
        this.fragment = fragment;
        this.cursor = cursor;
        this.repository = BibleDbAdapter.getInstance(context);
    }

    /** Rebuilds the selection from displayList and rebinds every row. */
    public final void refresh() {
        selectedItems.clear();
        for (Verse v : displayList) {
            if (cursor != null && v.getIdBook() == cursor.adapter.bookNumber && v.getChapter() == cursor.position) {
                selectedItems.add(v.getVerse());
            }
        }
        notifyDataSetChanged();
    }

    /** Index of the verse number in verses, or -1. */
    public final int findVersePosition(int verse) {
        for (int i = 0; i < verses.size(); i++) {
            if (verses.get(i).getVerse() == verse) return i;
        }
        return -1;
    }

    public final int getExpandedPosition() {
        for (int i = 0; i < expandedStates.size(); i++) {
            if (expandedStates.valueAt(i)) return expandedStates.keyAt(i);
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        recyclerView = rv;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VerseItemHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reader_verse, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        VerseItemHolder2 vh = (VerseItemHolder2) holder;
        Verse verse = verses.get(position);
        if (payloads.contains(FLASH)) {
            bindFlash(vh, verse);
        } else if (payloads.contains(PAYLOAD)) {
            vh.rowLayout.setVisibility(expandedStates.get(position, false) ? View.VISIBLE : View.GONE);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VerseItemHolder2 vh = (VerseItemHolder2) holder;
        Verse verse = verses.get(position);
        if (position == 0) bannerView = vh.itemView;

        CharSequence label = itemCache.get(position);
        if (label == null) {
            label = String.valueOf(verse.getVerse());
            itemCache.put(position, label);
        }
        CharSequence text = verseCache.get(position);
        if (text == null) {
            text = verse.getText() == null ? "" : verse.getText();
            verseCache.put(position, text);
        }
        vh.referenceText.setText(label);
        vh.contentText.setText(text);
        vh.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        vh.referenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(12, fontSize - 8));
        Typeface tf = typeface != null ? typeface : fragment.createTypeface(fontStyle);
        vh.contentText.setTypeface(tf);

        // A saved highlight colours the card; otherwise odd verses take the theme's odd background.
        int background = verse.getVerse() % 2 == 1 ? oddVerseBackground : Color.TRANSPARENT;
        String highlight = verse.getHighlight();
        if (highlight != null && !highlight.trim().isEmpty()) {
            try {
                background = Color.parseColor(highlight.trim());
            } catch (IllegalArgumentException ignored) {
            }
        }
        vh.cardView.setCardBackgroundColor(background);
        boolean selected = selectedItems.contains(verse.getVerse());
        vh.cardView.setStrokeWidth(selected ? Math.round(2 * context.getResources().getDisplayMetrics().density) : 0);
        vh.cardView.setStrokeColor(context.getColor(R.color.colorPrimary));
        bindFlash(vh, verse);

        vh.rowLayout.setVisibility(expandedStates.get(position, false) ? View.VISIBLE : View.GONE);
        String note = verse.getTextNote();
        boolean hasNote = note != null && !note.trim().isEmpty();
        vh.footerLayout.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        vh.thirdText.setText(hasNote ? note : "");

        vh.cardView.setOnClickListener(new VerseActionListener(this, verse, 0));
        vh.referenceText.setOnClickListener(new SelectionClickListener(this, vh, true, verse));
        vh.firstIcon.setOnClickListener(new DialogCancelListener(1, this, vh));
        vh.secondIcon.setOnClickListener(new SubscriptionDialog(this, verse, vh, 4));
        vh.thirdIcon.setOnClickListener(new VerseActionListener(this, verse, 1));
        vh.thirdText.setOnClickListener(new VerseActionListener(this, verse, 2));
    }

    /** The flashed verse is shown at half opacity until its flash ends. */
    private void bindFlash(VerseItemHolder2 vh, Verse verse) {
        if (verse.getVerse() == highlightIndex) markedItems.add(verse.getVerse());
        else markedItems.remove(verse.getVerse());
        vh.cardView.animate().cancel();
        vh.cardView.animate().alpha(markedItems.contains(verse.getVerse()) ? 0.5f : 1f).setDuration(150).start();
    }
}
