package util;

/**
 * String builders for list rows (the notes list's titles).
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
}
