/*
 * Handles clicks for many kinds of views through one class: `onClick` switches on `actionId` and
 * casts `target` and `payload` to the types that action expects, so the three constructor
 * arguments must match the chosen action or the cast throws `ClassCastException`. The actions do
 * several jobs. They clear the home screen's verse selection, start a quiz for a verse's chapter,
 * and open a chapter picker after a book is picked. They also open a book from search, open a
 * chronology book behind connectivity, premium and interstitial checks, show a dictionary entry
 * dialog, navigate to reading plan day screens, and jump to a verse on the home screen. Most
 * actions read and write public fields of the host activity, fragment or adapter directly, so
 * their effects depend on that host's current state.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.BibleChronologyActivity;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.QuizActivity;
import com.learn.bibliavalera.activities.SearchActivity;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.DictionaryFragment;
import com.learn.bibliavalera.fragments.ActionClickListener;
import com.learn.bibliavalera.fragments.BibleClickListener;
import com.learn.bibliavalera.fragments.FavoriteToggleListener;
import com.learn.bibliavalera.fragments.FavoritesFragment;
import com.learn.bibliavalera.fragments.PlanDayContent;
import com.learn.bibliavalera.fragments.PlanDayFragment;
import com.learn.bibliavalera.fragments.PlanReadingFragment;
import com.learn.bibliavalera.fragments.PlanReadingFragment2;
import com.learn.bibliavalera.fragments.SubscriptionDialog;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.ChronologyBook;
import com.learn.bibliavalera.models.PlanDay;
import com.learn.bibliavalera.models.Range;
import com.learn.bibliavalera.models.Verse;
import com.learn.bibliavalera.utils.DiccionarioData;
import com.learn.bibliavalera.utils.DiccionarioItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.ChapterAdapter;
import adapters.ContentAdapter;
import adapters.ReaderViewHolder;
import adapters.SearchAdapter;
import adapters.VerseItemHolder2;
import app.ads.AdManager;
import premium.PremiumManager;
import app.callbacks.TaggedRef;
import prefs.PrefsUtil;

/**
 * Holds no mutable state of its own: the three final fields are fixed at construction, and each
 * click re-reads the host objects they point to.
 */
public final class DialogCancelListener implements View.OnClickListener {

    // Selects which click action onClick performs
    public final int actionId;
    /**
     * The object whose fields the action uses; its type depends on `actionId`. It is
     * `HomeActivity` for 0, `ReaderViewHolder` for 1, a `SearchAdapter` for 2, 7 and the default,
     * `MultiTypeAdapter` for 3, 5 and 6, and `ContentAdapter` for 4.
     */
    public final Object target;
    /**
     * The per-action item. It is a `Dialog` for 0, a `VerseItemHolder2` for 1, a `Book` for 2, 3
     * and 7, a `ChronologyBook` for 4, a `DiccionarioItem` for 5, a `PlanDay` for 6 and a `Verse`
     * for the default action.
     */
    public final Object payload;

    public DialogCancelListener(int actionId, Object target, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    @Override
    public final void onClick(View v) {
        // Any `actionId` outside 0 to 7 reaches the default branch, which jumps to a verse, so an
        // unexpected id still requires a `SearchAdapter` target and a `Verse` payload.
        switch (actionId) {
            case 0: {
                HomeActivity activity = (HomeActivity) target;
                Dialog dialog = (Dialog) payload;
                dialog.dismiss();
                // The list is cleared in place and then handed back to the fragment, so the pages
                // receive the same, now-empty, list object and the current page is redrawn without
                // the old selection.
                activity.verseList.clear();
                activity.bibleFragment.applyVerseListToPages(activity.verseList);
                activity.bibleFragment.currentPageHolder().refresh();
                return;
            }
            case 1: {
                ReaderViewHolder holder = (ReaderViewHolder) target;
                VerseItemHolder2 vh = (VerseItemHolder2) payload;
                // The position is read at click time rather than at bind time, so it matches the
                // row as it is now. `NO_POSITION` (holder detached or layout pending) makes the
                // click do nothing.
                int pos = vh.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    Verse verse = (Verse) holder.verses.get(pos);
                    long idBook = verse.getIdBook();
                    Book book = holder.repository.getBookById(idBook);
                    // When the repository has no book for the id, the quiz still starts, using a
                    // placeholder name from resources.
                    String bookName = book != null ? book.getName() : holder.context.getString(R.string.no_hay_data_book);
                    int chapter = verse.getChapter();
                    // The quiz receives the book's display name, not its id, together with the
                    // chapter number.
                    Intent intent = new Intent(holder.context, QuizActivity.class);
                    intent.putExtra("book", bookName);
                    intent.putExtra("chapter", chapter);
                    holder.context.startActivity(intent);
                }
                return;
            }
            case 2: {
                SearchAdapter sa = (SearchAdapter) target;
                BibleReaderFragment fragment = (BibleReaderFragment) sa.owner;
                // Any exception from dismissing the books dialog is swallowed, so the chapter
                // dialog still opens.
                try {
                    Dialog booksDialog = fragment.bookDialog;
                    if (booksDialog != null) {
                        booksDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                // Picking a book resets the reading position to chapter 1, verse 1 before the
                // title update, so the title shows the new book.
                fragment.currentBook = (Book) payload;
                fragment.bookId = fragment.currentBook.getIdBook();
                fragment.chapterNum = 1;
                fragment.verseId = 1;
                fragment.updateTitle();

                // A fresh chapter dialog is built on every click, and it replaces whatever the
                // fragment's `chapterDialog` field held before.
                fragment.chapterDialog = new Dialog(fragment.getActivity());
                fragment.chapterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.chapterDialog.setContentView(R.layout.dialog_chapters);
                if (fragment.chapterDialog.getWindow() != null) {
                    fragment.chapterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                fragment.chapterDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                // Full width and content height here. The window block below overrides the height
                // to 75% of the screen before the dialog is shown.
                fragment.chapterDialog.getWindow().setLayout(-1, -2);

                RecyclerView chaptersList = (RecyclerView) fragment.chapterDialog.findViewById(2131362627);
                // Chapters are shown four per row. The adapter gets the chapter count, the book id
                // and the fragment, so that chapter clicks can reach the fragment.
                chaptersList.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 4));
                chaptersList.setAdapter(new ChapterAdapter(fragment.getActivity(),
                        fragment.currentBook.getNumChapter(), fragment.currentBook.getIdBook(), fragment));

                MaterialButton btnClose = (MaterialButton) fragment.chapterDialog.findViewById(R.id.btnClose);
                if (btnClose != null) {
                    // Closing is delegated to `BibleClickListener` with code 5 on the same
                    // fragment rather than dismissing here.
                    btnClose.setOnClickListener(new BibleClickListener(fragment, 5));
                } else {
                    // A missing close button is only logged; the dialog is still shown without it.
                    Log.e("DIALOG", "btnClose is null (ID no existe en dialog_chapters)");
                }

                Window window = fragment.chapterDialog.getWindow();
                if (window != null) {
                    // Height is computed from the display's pixel height; for example, 2000 px
                    // tall gives (int)(2000 × 0.75) = 1500 px.
                    window.setLayout(-1, (int) (fragment.getResources().getDisplayMetrics().heightPixels * 0.75F));
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setDimAmount(0.55F);
                }
                fragment.chapterDialog.show();
                return;
            }
            case 3: {
                MultiTypeAdapter adapterSearch = (MultiTypeAdapter) target;
                // For this action the adapter's `activity` field holds a `TaggedRef` whose
                // `target` is the `SearchActivity` that opens the book.
                TaggedRef tagSearch = (TaggedRef) adapterSearch.activity;
                ((SearchActivity) tagSearch.target).openBook((Book) payload);
                return;
            }
            case 4: {
                ContentAdapter adapter = (ContentAdapter) target;
                BibleChronologyActivity activityC = (BibleChronologyActivity) adapter.host;
                // With no host activity there is nothing to check connectivity against or start
                // from, so the click is ignored.
                if (activityC == null) return;

                ConnectivityManager connectivityManager =
                        (ConnectivityManager) activityC.getSystemService(Context.CONNECTIVITY_SERVICE);

                // Stays false unless the active network has both the internet and validated
                // capabilities. A missing manager, no active network or null capabilities all
                // count as offline, as does a network that is connected but not yet validated (for
                // example, behind a captive portal).
                boolean hasInternet = false;

                if (connectivityManager != null) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities capabilities =
                                connectivityManager.getNetworkCapabilities(network);
                        hasInternet = capabilities != null &&
                                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                }

                if (!hasInternet) {
                    Toast.makeText(activityC,
                            "No tienes conexión a internet",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                ChronologyBook book = (ChronologyBook) payload;
                // Premium users open the viewer at once with the book's id and name, and no ad
                // step is involved.
                if (PremiumManager.getInstance().isPremium(activityC)) {
                    Intent intent = new Intent(activityC, ChronologyViewerActivity.class);
                    intent.putExtra("BOOK_ID", book.getBookId());
                    intent.putExtra("BOOK_NAME", book.getName());
                    activityC.startActivity(intent);
                    return;
                }

                AdManager adManager = AdManager.getInstance();

                // For other users, opening the book is wrapped in a task (`BackgroundTaskRunnable`
                // code 16) so it can run either immediately or through the ad manager.
                Runnable openChapterTask =
                        new BackgroundTaskRunnable(16, activityC, book);

                // When the ad manager reports that a skip is pending and consumes it, the book
                // opens immediately and the next interstitial is preloaded. Otherwise the task is
                // handed to `showInterstitialIfAvailable` with a placement label, and when it runs
                // is up to `AdManager`.
                if (adManager.consumeSkipNext(activityC)) {
                    adManager.preloadInterstitial(activityC);
                    openChapterTask.run();
                } else {
                    adManager.showInterstitialIfAvailable(
                            activityC,
                            openChapterTask,
                            "CHRONO_BOOK_OPEN"
                    );
                }
                return;
            }
            case 5: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                TaggedRef tag = (TaggedRef) adapter.activity;

                // Without a tagged host there is no fragment to show the entry in, so the click is
                // ignored.
                if (tag == null) return;

                DiccionarioItem dItem = (DiccionarioItem) payload;
                String word = dItem.getPalabra();

                // Kind 15 means the host is a `DictionaryFragment`; any other kind is treated as a
                // `FavoritesFragment`. Both branches build the same dialog and differ only in
                // listeners and the toast text.
                switch (tag.kind) {
                    case 15: {
                        DictionaryFragment fragment = (DictionaryFragment) tag.target;

                        DiccionarioData data = null;
                        // Linear scan for the first entry whose trimmed title equals the trimmed
                        // word, ignoring case; for example, the word " Abba " matches the title
                        // "abba". Null entries and null titles are skipped, and a null list or
                        // word leaves `data` null.
                        if (fragment.entries != null && word != null) {
                            String target = word.trim();
                            for (DiccionarioData de : fragment.entries) {
                                if (de == null) continue;
                                String t = de.titulo;
                                if (t != null && t.trim().equalsIgnoreCase(target)) {
                                    data = de;
                                    break;
                                }
                            }
                        }

                        if (data != null) {
                            // A fragment without a context (detached) silently shows nothing. Only
                            // a failed lookup produces the toast.
                            if (fragment.getContext() != null) {
                                Dialog dialog = new Dialog(fragment.requireContext());
                                View dialogView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_diccionario, null);
                                dialog.setContentView(dialogView);
                                // The dialog closes on back press and on a touch outside it, as
                                // well as through the close button.
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);

                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.getWindow().setLayout(-1, -2);
                                    dialog.getWindow().setGravity(Gravity.CENTER);
                                    // The dim-behind flag must be set for the 0.8 dim amount to
                                    // darken the screen behind the dialog.
                                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    dialog.getWindow().setDimAmount(0.8f);
                                }

                                TextView tvWord = dialogView.findViewById(R.id.tvWord);
                                TextView tvDefinition = dialogView.findViewById(R.id.tvDefinition);
                                TextView tvRefs = dialogView.findViewById(R.id.tvRefs);
                                TextView tvCategoria = dialogView.findViewById(R.id.tvCategoria);
                                TextView tvEtimologia = dialogView.findViewById(R.id.tvEtimologia);
                                ImageView btnFavorito = dialogView.findViewById(2131362292);
                                View llFavorito = dialogView.findViewById(R.id.clFavorito);
                                View llEtimologia = dialogView.findViewById(R.id.clEtimologia);
                                ImageView btnClose = dialogView.findViewById(2131361970);

                                // The close button is optional in the layout; it only dismisses,
                                // with no other side effect.
                                if (btnClose != null) btnClose.setOnClickListener(view -> dialog.dismiss());

                                tvWord.setText(data.titulo != null ? data.titulo : "");

                                DiccionarioData.Extra ext = data.extra;
                                String categoria = ext != null ? ext.categoria : null;
                                String etimologia = ext != null ? ext.etimologia : null;

                                // A null or blank category hides its view entirely instead of
                                // showing an empty line.
                                if (categoria != null && !categoria.trim().isEmpty()) {
                                    tvCategoria.setText(categoria);
                                    tvCategoria.setVisibility(View.VISIBLE);
                                } else {
                                    tvCategoria.setVisibility(View.GONE);
                                }

                                if (etimologia != null && !etimologia.trim().isEmpty()) {
                                    // Etymology gets a label prefix and follows the same
                                    // hide-when-blank rule as the category.
                                    tvEtimologia.setText("Etimología: " + etimologia);
                                    tvEtimologia.setVisibility(View.VISIBLE);
                                } else {
                                    tvEtimologia.setVisibility(View.GONE);
                                }

                                tvDefinition.setText(data.descripcion != null ? data.descripcion : "Sin descripción");

                                // References become one bullet per line, and the trailing newline
                                // is trimmed; for example, ["Gn 1:1", "Jn 3:16"] gives "• Gn
                                // 1:1\n• Jn 3:16". A null or empty list hides the view.
                                if (data.referencias != null && !data.referencias.isEmpty()) {
                                    StringBuilder sb = new StringBuilder();
                                    for (String ref : data.referencias) {
                                        sb.append("• ").append(ref).append("\n");
                                    }
                                    tvRefs.setText(sb.toString().trim());
                                    tvRefs.setVisibility(View.VISIBLE);
                                } else {
                                    tvRefs.setVisibility(View.GONE);
                                }

                                // The favorite flag is kept in a one-element array so that a
                                // single mutable holder is passed to the listener. Whatever the
                                // listener stores there persists across clicks on both the row and
                                // the icon.
                                final boolean[] isFavorite = {data.favorito};
                                if (btnFavorito != null) {
                                    btnFavorito.setImageResource(isFavorite[0] ? R.drawable.ic_star_filled : R.drawable.ic_star_border);
                                }

                                View.OnClickListener favoritoListener =
                                        new ActionClickListener(fragment, isFavorite, data, btnFavorito, 0);

                                // The same listener instance serves the whole row and the star
                                // icon, so either one acts on one shared state.
                                if (llFavorito != null) llFavorito.setOnClickListener(favoritoListener);
                                if (btnFavorito != null) btnFavorito.setOnClickListener(favoritoListener);

                                if (llEtimologia != null) {
                                    // Tapping the etymology row is routed through
                                    // `SubscriptionDialog`, with mode 0 for the dictionary host.
                                    llEtimologia.setOnClickListener(new SubscriptionDialog(fragment, data, etimologia, 0));
                                }

                                dialog.show();
                            }
                        } else {
                            // A failed lookup, whether from no match, a null list or a null word,
                            // shows the word in a short toast.
                            Toast.makeText(fragment.getContext(), "Sin detalles para: " + word, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    default:{
                        FavoritesFragment f = (FavoritesFragment) tag.target;

                        DiccionarioData data = null;
                        if (f.entries != null && word != null) {
                            String target = word.trim();
                            // `entries` is cast to a typed list here; a list holding anything
                            // other than `DiccionarioData` fails at the loop variable.
                            for (DiccionarioData de : (List<DiccionarioData>) f.entries) {
                                if (de == null) continue;
                                String t = de.titulo;
                                if (t != null && t.trim().equalsIgnoreCase(target)) {
                                    data = de;
                                    break;
                                }
                            }
                        }

                        if (data != null) {
                            if (f.getContext() != null) {
                                Dialog dialog = new Dialog(f.requireContext());
                                View dialogView = LayoutInflater.from(f.getContext()).inflate(R.layout.dialog_diccionario, null);
                                dialog.setContentView(dialogView);
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);

                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.getWindow().setLayout(-1, -2);
                                    dialog.getWindow().setGravity(Gravity.CENTER);
                                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    dialog.getWindow().setDimAmount(0.8f);
                                }

                                TextView tvWord = dialogView.findViewById(R.id.tvWord);
                                TextView tvDefinition = dialogView.findViewById(R.id.tvDefinition);
                                TextView tvRefs = dialogView.findViewById(R.id.tvRefs);
                                TextView tvCategoria = dialogView.findViewById(R.id.tvCategoria);
                                TextView tvEtimologia = dialogView.findViewById(R.id.tvEtimologia);
                                ImageView btnFavorito = dialogView.findViewById(2131362292);
                                View llFavorito = dialogView.findViewById(R.id.clFavorito);
                                View llEtimologia = dialogView.findViewById(R.id.clEtimologia);
                                ImageView btnClose = dialogView.findViewById(2131361970);

                                if (btnClose != null) btnClose.setOnClickListener(view -> dialog.dismiss());

                                tvWord.setText(data.titulo != null ? data.titulo : "");

                                DiccionarioData.Extra ext = data.extra;
                                String categoria = ext != null ? ext.categoria : null;
                                String etimologia = ext != null ? ext.etimologia : null;

                                if (categoria != null && !categoria.trim().isEmpty()) {
                                    tvCategoria.setText(categoria);
                                    tvCategoria.setVisibility(View.VISIBLE);
                                } else {
                                    tvCategoria.setVisibility(View.GONE);
                                }

                                if (etimologia != null && !etimologia.trim().isEmpty()) {
                                    tvEtimologia.setText("Etimología: " + etimologia);
                                    tvEtimologia.setVisibility(View.VISIBLE);
                                } else {
                                    tvEtimologia.setVisibility(View.GONE);
                                }

                                tvDefinition.setText(data.descripcion != null ? data.descripcion : "Sin descripción");

                                if (data.referencias != null && !data.referencias.isEmpty()) {
                                    StringBuilder sb = new StringBuilder();
                                    for (String ref : data.referencias) {
                                        sb.append("• ").append(ref).append("\n");
                                    }
                                    tvRefs.setText(sb.toString().trim());
                                    tvRefs.setVisibility(View.VISIBLE);
                                } else {
                                    tvRefs.setVisibility(View.GONE);
                                }

                                final boolean[] isFavorite = {data.favorito};
                                if (btnFavorito != null) {
                                    btnFavorito.setImageResource(isFavorite[0] ? R.drawable.ic_star_filled : R.drawable.ic_star_border);
                                }

                                View.OnClickListener favoritoListener =
                                        new FavoriteToggleListener(f, isFavorite, data, btnFavorito, dialog);

                                if (llFavorito != null) llFavorito.setOnClickListener(favoritoListener);
                                if (btnFavorito != null) btnFavorito.setOnClickListener(favoritoListener);

                                if (llEtimologia != null) {
                                    // Mode 1 distinguishes the favorites host from the dictionary
                                    // host's mode 0.
                                    llEtimologia.setOnClickListener(new SubscriptionDialog(f, data, etimologia, 1));
                                }

                                dialog.show();
                            }
                        } else {
                            // Same fallback as the dictionary branch, with different wording.
                            Toast.makeText(f.getContext(), "No se encontró detalle para: " + word, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            }
            case 6: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                PlanDay day = (PlanDay) payload;
                // Days whose state is 0 do not respond to clicks.
                if (day.getState() == 0) return;
                TaggedRef t = (TaggedRef) adapter.activity;
                if (t == null) return;
                PlanReadingFragment fragment = (PlanReadingFragment) t.target;
                if (day.getState() != 0) {
                    String pid = fragment.planId;
                    // The three whole-Bible plans open `PlanReadingFragment2` for a chapter range.
                    // Every other plan id goes to the branch that loads devotional content from
                    // the assets.
                    if (pid != null &&
                            (pid.equals("biblia_en_90_dias") ||
                                    pid.equals("biblia_en_180_dias") ||
                                    pid.equals("biblia_en_360_dias"))) {
                        List<Range> ranges = day.getRanges();
                        // Only the day's first range is used. A null or empty range list means no
                        // navigation happens.
                        Range first = (ranges != null && !ranges.isEmpty()) ? ranges.get(0) : null;

                        if (first != null) {
                            String readingStr = day.getReading() != null ? day.getReading() : "";
                            String dayTitle = day.getTitle() != null ? day.getTitle() : "";

                            String planId = fragment.planId;
                            String planTitle = fragment.planTitle;
                            int dayNumber = day.getDay();
                            int totalDays = fragment.totalDays;
                            int bookId = first.bookId;
                            int c1 = first.c1;
                            int c2 = first.c2;

                            Fragment detailFragment = new PlanReadingFragment2();
                            Bundle bundle = new Bundle();
                            bundle.putString("plan_id", planId);
                            bundle.putString("plan_title", planTitle);
                            bundle.putInt("day", dayNumber);
                            bundle.putInt("arg_total_days", totalDays);
                            bundle.putString("day_title", dayTitle);
                            bundle.putString("reading", readingStr);
                            bundle.putInt("book_id", bookId);
                            bundle.putInt("c1", c1);
                            bundle.putInt("c2", c2);
                            detailFragment.setArguments(bundle);

                            Bundle args = detailFragment.getArguments();
                            if (args == null) args = new Bundle();

                            // Total days are also stored as a string under "totalDays", alongside
                            // the int under "arg_total_days", so both keys are present in the
                            // arguments.
                            args.putString("totalDays", String.valueOf(fragment.totalDays));
                            detailFragment.setArguments(args);

                            FragmentManager fm = fragment.requireActivity().getSupportFragmentManager();
                            FragmentTransaction tx = fm.beginTransaction();

                            // The four animations are enter, exit, pop-enter and pop-exit, so
                            // going back slides in the opposite direction.
                            tx.setCustomAnimations(
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_left,
                                    R.anim.slide_in_left,
                                    R.anim.slide_out_right
                            );

                            tx.replace(R.id.fragmentContainer, detailFragment);
                            // Adding the transaction to the back stack lets the back button return
                            // to the plan list instead of leaving the screen.
                            tx.addToBackStack(null);
                            tx.commit();
                        }
                    } else {
                        String selectedPlanId = fragment.planId;
                        int dayNumber = day.getDay();

                        if (selectedPlanId != null) {

                            Context ctx = fragment.requireContext();

                            PlanDayContent content = null;

                            try {
                                // The asset file is read and parsed on every click. Entries are
                                // scanned in order, and the first one matching both the plan id
                                // and the day number is used.
                                String jsonData = PlanReadingFragment.readAssetText(ctx, "json/plandetalls.json");
                                if (jsonData != null) {
                                    JSONArray arr = new JSONArray(jsonData);
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj = arr.getJSONObject(i);

                                        String planId = obj.optString("planId", "");
                                        // An entry with no "day" reads as -1, and one with no
                                        // "planId" reads as an empty string.
                                        int day2 = obj.optInt("day", -1);

                                        if (selectedPlanId.equals(planId) && day2 == dayNumber) {
                                            String verse = obj.optString("verse", "");
                                            String reading = obj.optString("reading", "");
                                            String devo = obj.optString("devocional", "");
                                            String refle = obj.optString("reflection", "");
                                            String actionx = obj.optString("action", "");
                                            String prayer = obj.optString("prayer", "");

                                            content = new PlanDayContent();
                                            content.verseText = verse;
                                            content.verseRef = reading;
                                            content.devotional = devo;
                                            content.reflection = refle;
                                            content.action = actionx;
                                            content.prayer = prayer;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (content != null) {
                                Fragment fragment2 = PlanDayFragment.newInstance(
                                        fragment.planTitle,
                                        dayNumber,
                                        fragment.totalDays,
                                        content.verseText,
                                        content.verseRef,
                                        content.devotional,
                                        content.reflection,
                                        content.action,
                                        content.prayer
                                );

                                // The arguments produced by `newInstance` are extended rather than
                                // replaced, so its own keys are kept alongside the plan keys.
                                Bundle args = fragment2.getArguments();
                                if (args == null) args = new Bundle();

                                args.putString("plan_id", fragment.planId);
                                args.putString("plan_title", fragment.planTitle);
                                // The image name is chosen by plan id and falls back to "no1" for
                                // any other or null id.
                                String planImage = "no1";

                                if (fragment.planId != null) {
                                    switch (fragment.planId) {
                                        case "biblia_en_90_dias":
                                            planImage = "plan18";
                                            break;
                                        case "biblia_en_180_dias":
                                            planImage = "plan17";
                                            break;
                                        case "biblia_en_360_dias":
                                            planImage = "plan19";
                                            break;
                                        default:
                                            planImage = "no1";
                                            break;
                                    }
                                }

                                args.putString("plan_image",planImage);
                                // "origin" marks that the day screen was opened from a plan.
                                args.putString("origin", "plan");
                                fragment2.setArguments(args);

                                FragmentManager fm = fragment.requireActivity().getSupportFragmentManager();
                                FragmentTransaction tx = fm.beginTransaction();

                                tx.setCustomAnimations(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left,
                                        R.anim.slide_in_left,
                                        R.anim.slide_out_right
                                );

                                tx.replace(R.id.fragmentContainer, fragment2);
                                tx.addToBackStack(null);
                                tx.commit();
                            }
                        }
                    }
                }
                return;
            }
            case 7: {
                SearchAdapter fragmentSearchButton = (SearchAdapter) target;
                // For this action the book is opened through the adapter's `context` field; a null
                // context ignores the click.
                SearchActivity activity = (SearchActivity) fragmentSearchButton.context;
                if (activity != null) activity.openBook((Book) payload);
                return;
            }
            default: {
                SearchAdapter adapterVerse = (SearchAdapter) target;
                SearchActivity activityVerse = ((SearchActivity) adapterVerse.owner);
                Verse verse = (Verse) payload;

                // The target verse is passed through preferences rather than intent extras. The
                // intent carries only "action" = "verse", and "fromSpecialAction" is set alongside
                // the position.
                PrefsUtil.putInt(activityVerse, "last_book_id", verse.getIdBook());
                PrefsUtil.putInt(activityVerse, "last_book_chapter", verse.getChapter());
                PrefsUtil.putInt(activityVerse, "last_book_verse", verse.getVerse());
                PrefsUtil.saveBoolean(activityVerse, "fromSpecialAction", true);

                Intent intent = new Intent(activityVerse, HomeActivity.class);
                intent.putExtra("action", "verse");
                activityVerse.startActivity(intent);
                activityVerse.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                );
                // The search activity finishes after starting the home screen, so back does not
                // return to the search results.
                activityVerse.finish();
                return;
            }
        }
    }

    // Plan day item click; always runs action 6
    public DialogCancelListener(MultiTypeAdapter target, PlanDay payload, int variant) {
        this.actionId = 6;
        this.target = target;
        this.payload = payload;
    }
}
