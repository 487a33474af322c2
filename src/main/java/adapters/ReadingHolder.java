/*
 * Holder for a reading row with a divider, two text views and an icon, all assigned after
 * construction.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ReadingHolder extends RecyclerView.ViewHolder {
    public View divider;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;

    public ReadingHolder(View itemView) {
        super(itemView);
    }
}
