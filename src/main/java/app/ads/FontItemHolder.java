/*
 * Holds the row view for one font option and looks up its sample text view and its label text view
 * once, when the holder is created.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FontItemHolder extends RecyclerView.ViewHolder {

    public final TextView sampleView;
    public final TextView labelView;

    public FontItemHolder(View itemView) {
        super(itemView);
        sampleView = itemView.findViewById(2131363001);
        labelView  = itemView.findViewById(2131362986);
    }
}
