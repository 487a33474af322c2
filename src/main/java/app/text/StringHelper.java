package app.text;

/**
 * A string join used by TodayFragment for a plan's preference prefix.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** first followed by second, e.g. ("PLAN_", "Fe") gives "PLAN_Fe". */
    public static String join(String first, String second) {
        return first + second;
    }
}
