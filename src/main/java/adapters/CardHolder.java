/*
 * Holder for a card row with three text views and an icon, all left null by the constructor for
 * the binding code to fill.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ImageView iconView;

    public CardHolder(View itemView) {
        super(itemView);
    }
}
