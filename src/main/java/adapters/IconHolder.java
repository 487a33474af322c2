/*
 * Holds an icon row's image and the mark shown when it is selected; both start null.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

public final class IconHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView icon;
    public View selectedMark;

    public IconHolder(View itemView) {
        super(itemView);
    }
}
