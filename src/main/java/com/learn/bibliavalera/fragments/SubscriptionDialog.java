/*
 * Handles taps for several screens by switching on the kind given at construction. Two kinds share
 * a dictionary definition as plain text, two record that the user rated the app and open the Play
 * in-app review flow, and one shares a verse with its note. Every other kind shows an interstitial
 * ad and passes the fragment, plan and position along. Host, target and payload are cast to
 * whatever the chosen kind expects, so a mismatched pairing fails with ClassCastException on
 * click.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.ads.AdManager;
import adapters.CardHolder2;
import adapters.ReaderViewHolder;
import adapters.VerseItemHolder2;
import completion.ReviewFlowListener;
import app.core.DeferredAction;
import handlers.ConfigSuccessHandler;
import app.listeners.MultiTypeAdapter;
import app.listeners.HomeActivityTask;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import text.VerseFormatter;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.Zoom;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.SpiritualPlan;
import com.learn.bibliavalera.models.Verse;
import com.learn.bibliavalera.utils.DiccionarioData;

// Click listener shared by several screens; "kind" selects the action.
public final class SubscriptionDialog implements View.OnClickListener {

    public final int kind;
    public final Object host;
    public final Object target;
    public final Object payload;

    public SubscriptionDialog(Object host, Object target, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // The text is the title and a blank line, then the description if non-null, the
                // etymology if it is not blank, and each reference as a "- " line. For example, an
                // etymology of only spaces is left out, so only the title, the description and the
                // reference list remain.
                StringBuilder datos = new StringBuilder();
                DiccionarioData data3 = (DiccionarioData) this.target;

                datos.append(data3.titulo).append("\n\n");

                if (data3.descripcion != null) {
                    datos.append(data3.descripcion).append("\n\n");
                }

                String etimologia = (String) this.payload;
                if (etimologia != null && !etimologia.trim().isEmpty()) {
                    datos.append("Etimología: ").append(etimologia).append("\n\n");
                }

                if (data3.referencias != null && !data3.referencias.isEmpty()) {
                    datos.append("Referencias:\n");
                    for (String ref : data3.referencias) {
                        datos.append("- ").append(ref).append("\n");
                    }
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, datos.toString());
                ((DictionaryFragment) this.host).startActivity(Intent.createChooser(share, "Compartir definición"));
                return;
            }
            // Uses the same text layout as kind 0 but starts from the favorites screen.
            case 1: {
                StringBuilder datos2 = new StringBuilder();
                DiccionarioData data2 = (DiccionarioData) this.target;

                datos2.append(data2.titulo).append("\n\n");

                if (data2.descripcion != null) {
                    datos2.append(data2.descripcion).append("\n\n");
                }

                String etimologia2 = (String) this.payload;
                if (etimologia2 != null && !etimologia2.trim().isEmpty()) {
                    datos2.append("Etimología: ").append(etimologia2).append("\n\n");
                }

                if (data2.referencias != null && !data2.referencias.isEmpty()) {
                    datos2.append("Referencias:\n");
                    for (String ref : data2.referencias) {
                        datos2.append("- ").append(ref).append("\n");
                    }
                }

                Intent share2 = new Intent(Intent.ACTION_SEND);
                share2.setType("text/plain");
                share2.putExtra(Intent.EXTRA_TEXT, datos2.toString());
                ((FavoritesFragment) this.host).startActivity(Intent.createChooser(share2, "Compartir definición"));
                return;
            }
            case 2: {
                // The rating flags are written and the dialog dismissed before the review flow
                // starts, so the state is recorded even if the flow fails; the manager and the
                // fallback task go with the listener that handles completion.
                HomeActivity activity2 = (HomeActivity) this.host;

                ((SharedPreferences) this.target)
                        .edit()
                        .putBoolean("home_has_rated", true)
                        .putBoolean("rate_pending", false)
                        .apply();

                ((Dialog) this.payload).dismiss();

                // Start the in-app review flow
                HomeActivityTask fallbackTask = new HomeActivityTask(activity2, 8);
                ReviewManager reviewManager = ReviewManagerFactory.create(activity2);
                reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(activity2, reviewManager, fallbackTask, 9));
                return;
            }
            case 3: {
                Zoom zoom = (Zoom) this.host;
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();

                // has_rated is set both in ZoomRatePrefs2 and through the editor passed as
                // payload, which writes to whichever preference file it came from.
                SharedPreferences data = zoom.getSharedPreferences("ZoomRatePrefs2", 0);
                data.edit().putBoolean("has_rated", true).apply();

                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.payload;
                editor.putBoolean("has_rated", true);
                editor.apply();

                ReviewManager reviewManager = ReviewManagerFactory.create(zoom);
                // The Zoom screen and the manager go to the completion handler, which receives the
                // result of the review request.
                reviewManager.requestReviewFlow().addOnCompleteListener(new ConfigSuccessHandler(20, zoom, reviewManager));
                return;
            }
            case 4: {
                ReaderViewHolder bookDialog5 = (ReaderViewHolder) this.host;

                Verse verse = (Verse) this.target;
                long bookId5 = verse.getIdBook();
                Book dialog45 = bookDialog5.repository.getBookById(bookId5);
                Context ctx = bookDialog5.context;

                // A book missing from the repository falls back to a fixed string for the name.
                String bookName5 = dialog45 != null ? dialog45.getName() : ctx.getString(2131952477);
                // The title reads name, chapter, colon, verse; for example, book Juan, chapter 3,
                // verse 16 gives "Juan 3:16".
                String title5 = VerseFormatter.startWith(bookName5, " ")
                        .append(verse.getChapter()).append(":").append(verse.getVerse())
                        .toString();

                VerseItemHolder2 holder = (VerseItemHolder2) this.payload;
                // Null verse text becomes empty, so the body never contains the word "null".
                String content = verse.getText() == null ? "" : verse.getText();
                String note = holder.thirdText.getText().toString();

                StringBuilder body = new StringBuilder(title5).append("\n\n").append(content);
                // The note from the holder's third text view appears with its heading only when it
                // is non-empty; the closing string is always added.
                if (!note.isEmpty()) {
                    body.append("\n\n").append(ctx.getString(2131952386)).append("\n").append(note);
                }
                body.append("\n\n").append(ctx.getString(2131952380));
                String share6 = body.toString();

                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_TEXT, share6);
                ctx.startActivity(Intent.createChooser(intent2, ctx.getString(2131952387)));
                return;
            }
            default: {
                // The adapter's activity field holds the plans fragment here; when it is null, the
                // tap does nothing.
                PlansFragment fragment = (PlansFragment) ((MultiTypeAdapter) this.host).activity;
                if (fragment != null) {
                    // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound
                    // to an item, so a stale tap does nothing.
                    int pos = ((CardHolder2) this.target).getBindingAdapterPosition();
                    if (pos != -1) {
                        SpiritualPlan plan = (SpiritualPlan) this.payload;
                        // The interstitial is shown with a DeferredAction, built with kind 5, that
                        // carries the fragment, plan and position.
                        AdManager.getInstance().showInterstitial(fragment.requireActivity(),
                                new DeferredAction(fragment, plan, pos, 5));
                    }
                }
                return;
            }
        }
    }
}
