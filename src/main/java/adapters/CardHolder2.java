/*
 * Holds a card row's CardView, image and four text views; the constructor only passes the root to
 * ViewHolder and leaves every field null until assigned.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public CardView card;
    public ImageView image;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView badgeText;

    public CardHolder2(View itemView) {
        super(itemView);
    }
}
