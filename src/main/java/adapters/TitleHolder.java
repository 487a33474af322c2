/*
 * Holds one text view for a title row, which the constructor leaves null.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class TitleHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView text;

    public TitleHolder(View itemView) {
        super(itemView);
    }
}
