package text;

/** Builders for verse references and texts: a string followed by a separator, ready to append to. */
public final class VerseFormatter {

    private VerseFormatter() {
    }

    public static StringBuilder builderOf(String first, String separator) {
        return new StringBuilder(String.valueOf(first)).append(separator);
    }

    /** The name SubscriptionDialog uses for builderOf. */
    public static StringBuilder startWith(String first, String separator) {
        return builderOf(first, separator);
    }

    /** The name VerseMenuClickListener uses for builderOf. */
    public static StringBuilder begin(String first, String separator) {
        return builderOf(first, separator);
    }
}
