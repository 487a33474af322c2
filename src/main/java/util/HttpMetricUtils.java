package util;

import com.learn.bibliavalera.models.Verse2;

import java.util.List;

/**
 * String builders for list rows (the notes list's titles), and the topic screen's verse pairs.
 */
public final class HttpMetricUtils {

    private HttpMetricUtils() {
    }

    /** prefix followed by the number, e.g. (12, "Libro ") gives "Libro 12". */
    public static String concat(int number, String prefix) {
        return prefix + number;
    }

    /** A builder holding the three parts in order. */
    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** Appends Verse2(ref1, text1), then Verse2(ref2, text2), to list (VersesActivity's topics). */
    public static void addVersePair(String ref1, String text1, List list, String ref2, String text2) {
        list.add(new Verse2(ref1, text1));
        list.add(new Verse2(ref2, text2));
    }
}
