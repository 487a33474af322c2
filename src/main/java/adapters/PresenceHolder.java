/*
 * Holds a page's inner grid, plus the key and flag its gallery adapter was last built for.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PresenceHolder extends RecyclerView.ViewHolder {
	public String boundKey;
	public boolean boundFlag;
	public RecyclerView list;

	public PresenceHolder(View view) {
		super(view);
	}
}
