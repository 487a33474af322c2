/*
 * Shows a list of Verse2 items in a RecyclerView, one row per item, with the item's reference and
 * text. Rows are inflated from item_topic_verse, and each Holder looks up its two TextViews once.
 * Each bind then only sets the two texts for its position. items is read on every count and bind.
 */
package N1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.models.Verse2;

import java.util.ArrayList;
import java.util.List;

/**
 * VersesActivity's list: one row per topic verse, its reference above its text.
 */
public final class VersesAdapter extends RecyclerView.Adapter<VersesAdapter.Holder> {

    /** Set by VersesActivity before the adapter is attached. */
    public List<Verse2> items = new ArrayList<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params, while
        // RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_verse, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it indexes items directly.
        Verse2 verse = items.get(position);
        holder.reference.setText(verse.getReference());
        holder.text.setText(verse.getText());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind asks for an item.
        return items == null ? 0 : items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView reference;
        public final TextView text;

        Holder(View view) {
            super(view);
            // The views are looked up once per holder, so a recycled row skips findViewById on
            // rebinding.
            reference = view.findViewById(R.id.verseReference);
            text = view.findViewById(R.id.verseText);
        }
    }
}
