/*
 * Holds a single label view, which the constructor leaves null.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class LabelHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView label;

    public LabelHolder2(View itemView) {
        super(itemView);
    }
}
