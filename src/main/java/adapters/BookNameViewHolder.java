/*
 * Holds a RecyclerView row whose public nameView the constructor leaves null, so the holder's
 * creator must assign it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookNameViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;

    public BookNameViewHolder(View view) {
        super(view);
    }
}
