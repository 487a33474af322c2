package app.text;

/**
 * String joins used by TodayFragment for preference keys and drawable names.
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    /** first followed by second, e.g. ("PLAN_Fe", "_LAST_DAY") gives "PLAN_Fe_LAST_DAY". */
    public static String join(String first, String second) {
        return first + second;
    }

    /** prefix followed by the number, e.g. (7, "h") gives "h7". */
    public static String joinNumber(int number, String prefix) {
        return prefix + number;
    }
}
