/*
 * Holds a card row with four text views plus footer and divider views; the constructor assigns
 * none of them, so all stay null until set.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class SwatchCardHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public CardView card;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView badgeText;
    public View footerView;
    public View dividerView;

    public SwatchCardHolder(View itemView) {
        super(itemView);
    }
}
