package d4;

import com.learn.bibliavalera.models.Verse2;

import java.util.List;

/**
 * Adds two topic verses to a verse pool in one call (VersesActivity's topics).
 */
public final class HttpMetricUtils {

    private HttpMetricUtils() {
    }

    /** Appends Verse2(ref1, text1), then Verse2(ref2, text2), to list. */
    public static void addVersePair(String ref1, String text1, List list, String ref2, String text2) {
        list.add(new Verse2(ref1, text1));
        list.add(new Verse2(ref2, text2));
    }
}
