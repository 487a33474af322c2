/*
 * Holds a verse row for the reader list. The constructor looks up the title, the content, three
 * icons with a caption, the card and two line layouts once, so binding never searches the view
 * tree.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.learn.bibliavalera.R;

public final class VerseItemHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Declared here, it hides ViewHolder's own itemView; after construction both refer to the same
     * view.
     */
    public final View itemView;
    public final TextView referenceText;
    public final TextView contentText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final LinearLayout rowLayout;
    public final ImageView thirdIcon;
    public final TextView thirdText;
    public final MaterialCardView cardView;
    public final LinearLayout footerLayout;

    /**
     * findViewById returns null for an id that is absent from the inflated layout, so the row's
     * layout must contain all nine ids.
     */
    public VerseItemHolder2(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.referenceText = (TextView) itemView.findViewById(R.id.text_verses_title);
        this.contentText = (TextView) itemView.findViewById(R.id.text_verses_content);
        this.firstIcon = (ImageView) itemView.findViewById(R.id.icon_1);
        this.secondIcon = (ImageView) itemView.findViewById(R.id.icon_2);
        this.rowLayout = (LinearLayout) itemView.findViewById(R.id.ll_line1);
        this.thirdIcon = (ImageView) itemView.findViewById(R.id.icon_3);
        this.thirdText = (TextView) itemView.findViewById(R.id.text_icon_3);
        this.cardView = (MaterialCardView) itemView.findViewById(R.id.cv_verses);
        this.footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_line2);
    }
}
