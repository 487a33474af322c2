/*
 * Holds a chapter tile's label and root view, which ChapterAdapter sets after constructing it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class ChapterHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
	public TextView label;
	public View container;

	public ChapterHolder(View view) {
		super(view);
	}
}
