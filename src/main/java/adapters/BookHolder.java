/*
 * View holder for one book card; ContentAdapter fills its views right after construction and binds
 * them in mode 2.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.learn.bibliavalera.utils.GoldGradientTextView;

public final class BookHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
	public MaterialCardView card;
	public ImageView cover;
	public GoldGradientTextView name;
	public TextView subtitle;

	public BookHolder(View view) {
		super(view);
	}
}
