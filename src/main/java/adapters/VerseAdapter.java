/*
 * Renders the verses chosen for sharing as styled cards in ShareActivity. Each bind looks up the
 * book name and sets the text size and font. It then picks either the theme look or a wallpaper
 * look, depending on backgroundRes. OptionClickListener writes typeface and backgroundRes directly
 * and then rebinds, so every value is reapplied on the next bind.
 */
package adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.activities.ShareActivity;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;

import text.VerseFormatter;

public final class VerseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ShareActivity activity;
    /**
     * Searched linearly on each bind to match the verse's book id.
     */
    public final ArrayList books;
    public final ArrayList verses;

    /**
     * Measured in sp; the reference size is derived from it on each bind.
     */
    public float textSize = 22f;
    public Typeface typeface = null;
    /**
     * This resource id selects the theme look, and any other id is shown as a wallpaper.
     */
    public int backgroundRes = 2131231031;

    // Colores del texto para el modo theme
    public Integer textColor = null;
    public Integer referenceColor = null;

    public VerseAdapter(ShareActivity activity, ArrayList books, ArrayList verses) {
        this.activity = activity;
        this.books = books;
        this.verses = verses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558533, parent, false);
        VerseHolder holder = new VerseHolder(view);
        holder.referenceText = (TextView) view.findViewById(2131362939);
        holder.verseText = (TextView) view.findViewById(2131363038);
        holder.plainIcon = (ImageView) view.findViewById(2131362308);
        holder.themeIcon = (ImageView) view.findViewById(2131362310);
        holder.rowBackground = view.findViewById(2131362084);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerseHolder vh = (VerseHolder) holder;
        Verse verse = (Verse) verses.get(position);

        // ── Título libro + capítulo:versículo ──
        int bookId = verse.getIdBook();
        // Stays empty if no book matches, so the reference then holds only the chapter and verse.
        String bookName = "";
        for (Object obj : books) {
            Book book = (Book) obj;
            if (book.getIdBook() == bookId) {
                bookName = book.getNameBook();
                break;
            }
        }
        String reference = VerseFormatter.builderOf(bookName, " ")
                .append(verse.getChapter())
                .append(":")
                .append(verse.getVerse())
                .toString();
        vh.referenceText.setText(reference);

        // ── Texto del versículo ──
        String text = verse.getText();
        vh.verseText.setText(text);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
        vh.verseText.setTextSize(2, (float) this.textSize);

        // ── Tamaño de la referencia ──
        float refSize = Math.max(24f, textSize - 14f);
        vh.referenceText.setTextSize(2, refSize);

        // ── Fuente ──
        if (this.typeface != null) {
            vh.verseText.setTypeface(this.typeface);
            vh.referenceText.setTypeface(this.typeface);
        } else {
            // Clearing to null resets recycled rows that showed an earlier font.
            vh.verseText.setTypeface(null);
            vh.referenceText.setTypeface(null);
        }

        // ── Capturar colores originales del XML (solo la primera vez) ──
        if (this.textColor == null) {
            this.textColor = vh.verseText.getCurrentTextColor();
        }
        if (this.referenceColor == null) {
            this.referenceColor = vh.referenceText.getCurrentTextColor();
        }

        // ── Lógica de fondo ──
        if (this.backgroundRes == 2131231031) {
            // "Theme": mostrar imagen de fondo, colores del XML del activity
            vh.themeIcon.setVisibility(View.VISIBLE);
            vh.plainIcon.setVisibility(View.GONE);
            vh.rowBackground.setBackgroundResource(android.R.color.transparent);

            vh.verseText.setTextColor(this.textColor);
            vh.referenceText.setTextColor(this.referenceColor);

            vh.verseText.setShadowLayer(0f, 0f, 0f, 0);
            vh.referenceText.setShadowLayer(0f, 0f, 0f, 0);

        } else {
            // Fondo con imagen
            int wallpaperIdx = -1;
            try {
                // A wallpaper named "h" plus a number gives that number, so "h7" gives 7. Unknown
                // ids and non-numeric names end up as -1.
                String entryName = activity.getResources().getResourceEntryName(this.backgroundRes);
                if (entryName != null && entryName.startsWith("h")) {
                    wallpaperIdx = Integer.parseInt(entryName.substring(1));
                }
            } catch (Exception ignored) {
                wallpaperIdx = -1;
            }
            // Los fondos h2 a h15 son claros, todos los demás son oscuros.
            final boolean isLightBackground =
                    wallpaperIdx >= 2 && wallpaperIdx <= 15;

            vh.themeIcon.setVisibility(View.GONE);
            vh.plainIcon.setVisibility(View.VISIBLE);
            vh.plainIcon.setImageResource(this.backgroundRes);
            vh.rowBackground.setBackgroundResource(
                    isLightBackground ? 2131231715 : 2131231714
            );

            // Light wallpapers get near-black text with a soft translucent white glow; dark ones
            // get white text with a green reference.
            if (isLightBackground) {
                // Texto oscuro + sombra blanca para el versículo
                vh.verseText.setTextColor(Color.parseColor("#111111"));
                vh.referenceText.setTextColor(Color.parseColor("#0A7A13"));
                // Sombra blanca translúcida
                vh.verseText.setShadowLayer(
                        6f, 0f, 0f,
                        Color.parseColor("#55FFFFFF")
                );
                vh.referenceText.setShadowLayer(
                        4f, 0f, 0f,
                        Color.parseColor("#55FFFFFF")
                );
            } else {
                // Texto blanco normal
                vh.verseText.setTextColor(Color.WHITE);
                vh.referenceText.setTextColor(Color.parseColor("#35C46A"));
                // Shadows are cleared in every path except the light one, so recycled rows lose
                // any earlier glow.
                vh.verseText.setShadowLayer(0f, 0f, 0f, 0);
                vh.referenceText.setShadowLayer(0f, 0f, 0f, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.verses.size();
    }
}
