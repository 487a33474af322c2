/*
 * Bare holder for an ad row; it keeps nothing beyond the item view.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdHolder extends RecyclerView.ViewHolder {
    public AdHolder(View itemView) {
        super(itemView);
    }
}
