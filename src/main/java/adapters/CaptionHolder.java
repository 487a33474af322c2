/*
 * Holder with a single TextView field that the constructor leaves null for the binding code to
 * assign.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CaptionHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public CaptionHolder(View itemView) {
        super(itemView);
    }
}
