/*
 * Holds a RecyclerView row with two text views, an icon and a container view; the constructor sets
 * none, so the creator must assign them.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
    public TextView title, subtitle;
    public ImageView icon;
    public View container;

    public BookmarkViewHolder(View view) {
        super(view);
    }
}
