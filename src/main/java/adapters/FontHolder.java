/*
 * Holds a font row's sample text and its label; both stay null until the adapter assigns them.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class FontHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView sample;
    public TextView label;

    public FontHolder(View itemView) {
        super(itemView);
    }
}
