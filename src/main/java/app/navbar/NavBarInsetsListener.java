/*
 * Sets a view's bottom padding to a fixed base plus the navigation bar inset whenever window
 * insets are dispatched.
 */
package app.navbar;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Keeps the bottom bar's own bottom padding plus the navigation bar's height. */
public final class NavBarInsetsListener implements OnApplyWindowInsetsListener {
    public final int basePadding;

    public NavBarInsetsListener(int basePadding) {
        this.basePadding = basePadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        // Adding the inset to the stored base, not the current padding, keeps repeated dispatches
        // from stacking.
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), basePadding + bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
