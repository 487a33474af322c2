package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a view clear of the system bars. Kind 21 (the root) takes the top and side insets; every
 * other kind keeps its own bottom padding plus the bottom inset.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int basePadding;
    public final int kind;

    public PaddingInsetsListener(int basePadding, int kind) {
        this.basePadding = basePadding;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (kind == 21) {
            v.setPadding(bars.left, bars.top, bars.right, v.getPaddingBottom());
        } else {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), basePadding + bars.bottom);
        }
        return insets;
    }
}
