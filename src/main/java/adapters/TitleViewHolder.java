/*
 * Row holder exposing a title and a subtitle text view, neither of which the constructor assigns.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class TitleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subtitleView;

    public TitleViewHolder(View v) {
        super(v);
    }
}
