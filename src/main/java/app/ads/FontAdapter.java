/*
 * Lists font ids in a RecyclerView, each row showing a sample in that font and a fixed display
 * name. The selected font is scaled up and fully opaque, and the others are shrunk and faded. A
 * full bind sets typeface, name and click listener, while a bind with a non-empty payload only
 * updates the selection with animation. Row clicks go to an OptionClickListener holding this
 * adapter and the font id.
 */
package app.ads;

import adapters.OptionClickListener;
import app.anim.FadeOutListener;
import app.realtime.ChapterSelectListener;
import com.learn.bibliavalera.fragments.ActivityResultHandler;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<Integer> fontIds;
    public final ActivityResultHandler listener;
    public final ChapterSelectListener callback;

    /**
     * Font id, not position, of the selected row; each row's id is compared with it during
     * binding.
     */
    public int selectedFont;
    /**
     * Value of selectedFont at the end of the last bindFont; only the first full bind after
     * selectedFont changes can animate, because that bind makes the two equal again.
     */
    public int lastSelected = -1;

    public FontAdapter(
            ArrayList<Integer> fontIds,
            int selectedFont,
            ActivityResultHandler listener,
            ChapterSelectListener callback
    ) {
        // getItemId returns the font id itself, so each id in fontIds must be unique for stable
        // ids to hold.
        setHasStableIds(true);
        this.fontIds = fontIds;
        this.selectedFont = selectedFont;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return fontIds != null ? fontIds.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return fontIds.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558522, parent, false);
        return new FontItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont((FontItemHolder) holder, position, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        FontItemHolder h = (FontItemHolder) holder;

        // Any non-empty payload, whatever its content, triggers only the animated selection
        // update, without rebinding typeface, name or click listener.
        if (!payloads.isEmpty()) {
            int fontId = fontIds.get(position);
            animateSelection(h, fontId == selectedFont, true);
            return;
        }

        // Without a payload this overload lets the selection animate, unlike the two-argument
        // overload, which sets it at once.
        bindFont(h, position, true);
    }

    public void bindFont(FontItemHolder h, int position, boolean animate) {
        int fontId = fontIds.get(position);

        // The typeface falls back to DEFAULT when there is no handler or createTypeface returns
        // null.
        Typeface tf = listener != null ? listener.fragment.createTypeface(fontId) : Typeface.DEFAULT; Typeface tf2 = tf != null ? tf : Typeface.DEFAULT;

        h.sampleView.setTypeface(tf2);

        String name;
        switch (fontId) {
            case 1: name = "Charis 1"; break;
            case 2: name = "Charis 2"; break;
            case 3: name = "Charis 3"; break;
            case 4: name = "Charis 4"; break;
            case 5: name = "System 1"; break;
            case 6: name = "System 2"; break;
            case 7: name = "System 3"; break;
            case 8: name = "System 4"; break;
            case 9: name = "Mono 1"; break;
            case 10: name = "Mono 2"; break;
            case 11: name = "Serif 1"; break;
            case 12: name = "Serif 2"; break;
            case 13: name = "Sans 1"; break;
            case 14: name = "Sans 2"; break;
            case 15: name = "Lora 1"; break;
            case 16: name = "Lora 2"; break;
            case 17: name = "Montserrat 1"; break;
            case 18: name = "Montserrat 2"; break;
            case 19: name = "Montserrat 3"; break;
            case 20: name = "Montserrat 4"; break;

            // Ids outside 1..20 are labelled Font.
            default: name = "Font"; break;
        }

        h.labelView.setText(name);

        boolean isSelected = fontId == selectedFont;

        animateSelection(
                h,
                isSelected,
                animate && lastSelected != selectedFont
        );

        h.itemView.setOnClickListener(
                new OptionClickListener(this, fontId, 4)
        );

        lastSelected = selectedFont;
    }

    public static void animateSelection(
            FontItemHolder h,
            boolean selected,
            boolean animate
    ) {
        final float targetScale = selected ? 1.12f : 0.90f;
        final float targetAlpha = selected ? 1.0f  : 0.55f;

        final View v = h.itemView;
        // Cancelling first stops a running animation from overwriting the values set next.
        v.animate().cancel();

        if (!animate) {
            v.setScaleX(targetScale);
            v.setScaleY(targetScale);
            v.setAlpha(targetAlpha);
            return;
        }

        v.animate()
                .scaleX(targetScale)
                .scaleY(targetScale)
                .alpha(targetAlpha)
                .setDuration(160)
                .setListener(new FadeOutListener(h, 11))
                .start();
    }
}
