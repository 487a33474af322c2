package sorting;

import com.learn.bibliavalera.models.Verse;

import java.util.Comparator;

/**
 * Orders search results (kind 8) by their place in the Bible: book, then chapter, then verse.
 */
public final class ItemComparator implements Comparator<Verse> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Verse a, Verse b) {
        if (a.getIdBook() != b.getIdBook()) {
            return Integer.compare(a.getIdBook(), b.getIdBook());
        }
        if (a.getChapter() != b.getChapter()) {
            return Integer.compare(a.getChapter(), b.getChapter());
        }
        return Integer.compare(a.getVerse(), b.getVerse());
    }
}
