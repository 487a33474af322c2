/*
 * Holder with one TextView field, left null by the constructor for the binding code to set.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public LabelHolder(View itemView) {
        super(itemView);
    }
}
