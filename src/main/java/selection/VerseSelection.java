package selection;

import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;

/** The verses handed from the reader's selection to ShareActivity. */
public final class VerseSelection {

    public static VerseSelection instance;

    public ArrayList<Verse> selectedVerses;
}
