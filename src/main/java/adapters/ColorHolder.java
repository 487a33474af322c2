/*
 * Holds a colour row's root, swatch and check mark; the constructor leaves all three null.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

public final class ColorHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Declared here, it hides ViewHolder's own itemView, so OptionsAdapter assigns it explicitly.
     */
    public View itemView;
    public ImageView swatch;
    public ImageView checkMark;

    public ColorHolder(View itemView) {
        super(itemView);
    }
}
