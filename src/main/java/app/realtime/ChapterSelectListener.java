package app.realtime;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.fragments.BibleReaderFragment;

import java.util.ArrayList;

/**
 * What a tap in the reader's font-style carousel needs: the fragment that keeps the choice, the
 * style values, and the list to scroll to the tapped style.
 */
public final class ChapterSelectListener {
    public final BibleReaderFragment fragment;
    public final ArrayList<Integer> values;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;

    public ChapterSelectListener(BibleReaderFragment fragment, ArrayList<Integer> values, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.values = values;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }
}
