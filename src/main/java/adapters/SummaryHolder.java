/*
 * Holds the title and count views of SummaryAdapter's single row, set after construction.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class SummaryHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
	public TextView title;
	public TextView count;

	public SummaryHolder(View view) {
		super(view);
	}
}
