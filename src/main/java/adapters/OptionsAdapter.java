/*
 * Shows a list of integer options in one of three layouts chosen by viewType: 0 gives colour
 * swatches for the reader, 1 gives wallpaper icons, and any other value gives font samples for the
 * share screen. values holds resource ids, or negative style codes in the font case, and
 * selectedValue marks the current one. Each bind gives the row a fresh OptionClickListener that
 * carries its value and action 0, 2 or 3. That listener then calls back into selectValue or sets
 * selectedValue to move the highlight.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.activities.ShareActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;

import java.util.ArrayList;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * For viewType 1 and above this must be a ShareActivity, because inflation and font loading
     * cast it.
     */
    public final Context context;
    /**
     * Compared with each row's value on bind; a value that is missing from values highlights
     * nothing.
     */
    public int selectedValue;
    public final int viewType;
    /**
     * Read by OptionClickListener, which casts it to BibleReaderFragment for swatches and to
     * ShareHolder for icons and fonts.
     */
    public final Object owner;
    /**
     * Elements are cast to Integer on bind and in selectValue.
     */
    public final ArrayList values;

    /**
     * Share-screen constructor: viewType chooses the layout and initialSelectedRes the highlighted
     * row.
     */
    public OptionsAdapter(ShareActivity shareActivity, ArrayList wallpapers, int initialSelectedRes, Object owner, int viewType) {
        super();
        this.viewType = viewType;
        this.context = shareActivity;
        this.values = wallpapers;
        this.selectedValue = initialSelectedRes;
        this.owner = owner;
    }

    public OptionsAdapter(Context context, ArrayList values, BibleReaderFragment fragment) {
        this.viewType = 0;
        // Reader swatch constructor: viewType is fixed at 0 and a fixed colour resource starts
        // selected.
        this.selectedValue = 2131099686;
        this.context = context;
        this.values = values;
        this.owner = fragment;
    }

    @Override
    public final int getItemCount() {
        // Only viewType 0 accepts a null list, which it counts as empty; the other types call size
        // directly.
        switch (this.viewType) {
            case 0:
                ArrayList arrayList = this.values;
                return arrayList != null ? arrayList.size() : 0;
            case 1:
                return this.values.size();
            default:
                return this.values.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.viewType) {
            case 0:
                ColorHolder colorViewHolder = (ColorHolder) viewHolder;
                int colorRes = (Integer) this.values.get(position);
                // 0 is VISIBLE and 4 is INVISIBLE, so an unselected swatch keeps the mark's space
                // and the rows stay aligned.
                colorViewHolder.checkMark.setVisibility(colorRes == this.selectedValue ? 0 : 4);
                // The colour resource is resolved and applied as a tint on the swatch image.
                colorViewHolder.swatch.setImageTintList(ColorStateList.valueOf(this.context.getColor(colorRes)));
                // A new listener on each bind captures this row's value, so a recycled view never
                // keeps an old one.
                colorViewHolder.itemView.setOnClickListener(new OptionClickListener(this, colorRes, 0));
                return;
            case 1:
                IconHolder iconViewHolder = (IconHolder) viewHolder;
                int iconRes = (Integer) this.values.get(position);
                iconViewHolder.icon.setImageResource(iconRes);
                // Here 8 is GONE, so unselected icons take no space for the mark.
                iconViewHolder.selectedMark.setVisibility(iconRes == this.selectedValue ? 0 : 8);
                iconViewHolder.itemView.setOnClickListener(new OptionClickListener(this, iconRes, 2));
                return;
            default:
                FontHolder fontViewHolder = (FontHolder) viewHolder;
                int fontRes = (Integer) this.values.get(position);
                Typeface typeface;
                // Codes -1 to -4 map to built-in styles; for example, -3 gives the default face in
                // italic. Any other value is treated as a font resource id.
                switch (fontRes) {
                    case -4:
                        typeface = Typeface.MONOSPACE;
                        break;
                    case -3:
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                        break;
                    case -2:
                        typeface = Typeface.DEFAULT_BOLD;
                        break;
                    case -1:
                        typeface = Typeface.DEFAULT;
                        break;
                    default:
                        try {
                            // Loading errors, such as an unknown id, fall back to the default
                            // face.
                            typeface = ResourcesCompat.getFont((ShareActivity) this.context, fontRes);
                        } catch (Exception e) {
                            typeface = Typeface.DEFAULT;
                        }
                        break;
                }
                // getFont may return null, and then the sample keeps the typeface the view already
                // had.
                if (typeface != null) {
                    fontViewHolder.sample.setTypeface(typeface);
                }
                String label;
                // The labels mirror the codes above, and every resource font is labelled "Font".
                switch (fontRes) {
                    case -4:
                        label = "Mono";
                        break;
                    case -3:
                        label = "Italic";
                        break;
                    case -2:
                        label = "Bold";
                        break;
                    case -1:
                        label = "Normal";
                        break;
                    default:
                        label = "Font";
                        break;
                }
                fontViewHolder.label.setText(label);

                // ── Highlight seleccionado ──────────────────────────────────
                boolean selected = fontRes == this.selectedValue;
                // Every property is set for both states, so a recycled row loses any earlier
                // highlight. The chosen font is shown opaque and 6% larger; the others are shown
                // at 55% opacity.
                float alpha = selected ? 1f : 0.55f;
                fontViewHolder.itemView.setAlpha(alpha);
                fontViewHolder.itemView.setScaleX(selected ? 1.06f : 1.0f);
                fontViewHolder.itemView.setScaleY(selected ? 1.06f : 1.0f);
                fontViewHolder.label.setAlpha(selected ? 1f : 0.75f);

                fontViewHolder.itemView.setOnClickListener(new OptionClickListener(this, fontRes, 3));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored, and the layout follows the adapter's own viewType.
        switch (this.viewType) {
            case 0:
                // Swatches inflate with the parent's context; the other layouts use the
                // ShareActivity.
                View inflatedColorView = LayoutInflater.from(viewGroup.getContext()).inflate(2131558510, viewGroup, false);
                ColorHolder colorViewHolder = new ColorHolder(inflatedColorView);
                // Needed because ColorHolder declares its own itemView, which its constructor
                // leaves null.
                colorViewHolder.itemView = inflatedColorView;
                colorViewHolder.swatch = (ImageView) inflatedColorView.findViewById(2131362315);
                colorViewHolder.checkMark = (ImageView) inflatedColorView.findViewById(2131362334);
                return colorViewHolder;
            case 1:
                View inflatedIconView = LayoutInflater.from((ShareActivity) this.context).inflate(2131558534, viewGroup, false);
                IconHolder iconViewHolder = new IconHolder(inflatedIconView);
                iconViewHolder.icon = (ImageView) inflatedIconView.findViewById(2131362309);
                iconViewHolder.selectedMark = inflatedIconView.findViewById(2131362697);
                return iconViewHolder;
            default:
                View inflatedFontView = LayoutInflater.from((ShareActivity) this.context).inflate(2131558522, viewGroup, false);
                FontHolder fontViewHolder = new FontHolder(inflatedFontView);
                fontViewHolder.sample = (TextView) inflatedFontView.findViewById(2131363001);
                fontViewHolder.label = (TextView) inflatedFontView.findViewById(2131362986);
                return fontViewHolder;
        }
    }

    /**
     * Updates the adapter's selected value and notifies only the two affected items.
     */
    public void selectValue(int value) {
        // Finds the first position holding the old value and the first holding the new one. For
        // example, values [A, B, C] with A selected and value C notifies rows 0 and 2. A value not
        // in the list is skipped, and reselecting the same value notifies one row twice.
        int prevValue = this.selectedValue;
        int prevPos = -1;
        java.util.ArrayList current = this.values;
        if (current != null) {
            for (int k = 0; k < current.size(); k++) {
                if (((Integer) current.get(k)).intValue() == prevValue) {
                    prevPos = k;
                    break;
                }
            }
        }
        this.selectedValue = value;
        int targetPos = -1;
        if (current != null) {
            for (int k = 0; k < current.size(); k++) {
                if (((Integer) current.get(k)).intValue() == value) {
                    targetPos = k;
                    break;
                }
            }
        }
        if (prevPos != -1) {
            notifyItemChanged(prevPos);
        }
        if (targetPos != -1) {
            notifyItemChanged(targetPos);
        }
    }
}
