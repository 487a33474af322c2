/*
 * Holds a result row's title and subtitle; both start null and are set by whoever creates the
 * holder.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class VerseResultHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public VerseResultHolder(View itemView) {
        super(itemView);
    }
}
