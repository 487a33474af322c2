/*
 * Shows a searchable, letter-indexed list of dictionary words read from the bundled pd.json asset,
 * plus a banner ad for users who are not premium. onViewCreated reads and parses the asset, trims
 * each title into allWords and marks entries whose title is in the saved favourites set. It also
 * keeps the 50 alphabetically first titles in firstWords as the default view. buildIndexItems
 * turns any word list into header and word rows for the MultiTypeAdapter, and SearchTextWatcher2
 * calls it again to refilter allWords on every keystroke. The ad container is sized to an anchored
 * adaptive banner before a posted action runs, and hideAdContainer collapses it instead.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerManager;
import app.callbacks.TaggedRef;
import app.tasks.AppActionRunnable;
import handlers.FocusListener;
import app.listeners.MultiTypeAdapter;
import premium.PremiumManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.utils.DiccionarioData;
import com.learn.bibliavalera.utils.DiccionarioItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DictionaryFragment extends Fragment {

    public TextInputEditText searchInput;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;


    public FrameLayout adContainer;
    public BannerManager adLoader;
    /**
     * Trimmed, non-blank titles as Strings, in asset order; the search watcher filters this list,
     * so it must be filled before typing starts.
     */
    public final ArrayList allWords = new ArrayList<>();
    /**
     * At most 50 titles in case-insensitive order; shown whenever the search text is empty.
     */
    public final ArrayList firstWords = new ArrayList<>();
    /**
     * Replaced only when the asset is parsed; stays empty if reading or parsing fails.
     */
    public ArrayList<DiccionarioData> entries = new ArrayList<>();

    /**
     * When true, onViewCreated collapses the ad area instead of sizing and loading a banner.
     */
    public boolean adHidden = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dictionary, container, false);
    }

    /**
     * Does nothing without a container. Setting the height to 0 also undoes the banner height that
     * onViewCreated writes into the same layout params.
     */
    public final void hideAdContainer() {
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        if (params != null) {
            params.height = 0;
            adContainer.setLayoutParams(params);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerDictionary);
        searchInput = (TextInputEditText) view.findViewById(R.id.etSearch);
        adContainer = (FrameLayout) view.findViewById(R.id.admob_banner_diccionary_container);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        String json = null;
        // The directory listing is only logged and has no effect on what is loaded.
        try {
            // Listar archivos disponibles en assets/json
            String[] archivos = requireContext().getAssets().list("json");
            if (archivos != null) {
                Log.d("DiccionarioAssets", "Archivos en assets/json:");
                for (String archivo : archivos) {
                    Log.d("DiccionarioAssets", "- " + archivo);
                }
            }

            // Leer pd.json
            InputStream is = requireContext().getAssets().open("json/pd.json");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, bytesRead);
            }
            is.close();
            json = buffer.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DiccionarioAssets", "Error leyendo json/pd.json: " + e.getMessage());
        }

        // A blank or unreadable asset only shows a toast; allWords is not cleared on this path.
        if (json == null || json.trim().isEmpty()) {
            Toast.makeText(getContext(), "No se pudo leer pd.json desde assets", Toast.LENGTH_LONG).show();
        } else {
            try {
                // Parsed as an array; a null result leaves entries empty rather than throwing.
                DiccionarioData[] parsed = new Gson().fromJson(json, DiccionarioData[].class);
                entries = new ArrayList<>();
                if (parsed != null) Collections.addAll(entries, parsed);

                // Titles are trimmed in place, so display, search and favourite matching all use
                // the same trimmed form that FavoriteToggleListener saves. Null or blank titles
                // are left out of allWords.
                allWords.clear();
                for (DiccionarioData el : entries) {
                    if (el == null || el.titulo == null || el.titulo.trim().isEmpty()) continue;
                    el.titulo = el.titulo.trim();
                    allWords.add(el.titulo);
                }
                SharedPreferences prefs = requireContext().getSharedPreferences("diccionario_prefs", Context.MODE_PRIVATE);
                // Works on a copy of the stored set; only matching entries get favorito set to
                // true, and all others keep the value Gson parsed.
                Set favoritosSet = new HashSet(prefs.getStringSet("diccionario_favoritos", new HashSet()));
                for (DiccionarioData item : entries) {
                    if (item == null || item.titulo == null) continue;
                    if (favoritosSet.contains(item.titulo.trim())) {
                        item.favorito = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "Error al parsear pd.json (" + e.getClass().getSimpleName() + "): " + e.getMessage();
                Log.e("DiccionarioJSON", msg);
                Toast.makeText(getContext(), "Error al parsear pd.json: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Sorts a copy and keeps the first 50. For example, 120 titles give the 50 that sort
        // first, and 30 titles give all 30.
        firstWords.clear();
        if (!allWords.isEmpty()) {
            ArrayList sorted = new ArrayList(allWords);
            Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
            int limit = Math.min(50, sorted.size());
            for (int i = 0; i < limit; i++) {
                firstWords.add(sorted.get(i));
            }
        }

        // firstWords is empty only when allWords is empty, so the fallback only ever supplies an
        // empty list.
        ArrayList initialItems = buildIndexItems(!firstWords.isEmpty() ? firstWords : allWords);
        TaggedRef clickHandler = new TaggedRef(this, 15);
        adapter = new MultiTypeAdapter(initialItems, clickHandler, 3);
        recyclerView.setAdapter(adapter);

        // Kind 0 makes the watcher filter allWords; the adapter must already exist at this point,
        // since the watcher writes to its items.
        searchInput.addTextChangedListener(new SearchTextWatcher2(this, 0));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnFocusChangeListener(new FocusListener(this, 2));

        // Anuncio: solo si el usuario NO es premium
        if (!isAdded() || adContainer == null) return;
        PremiumManager pm = PremiumManager.getInstance();
        if (pm.isPremium(requireContext())) {
            hideAdContainer();
            return;
        }
        if (adHidden) {
            hideAdContainer();
            return;
        }

        if (adLoader == null) {
            adLoader = new BannerManager();
        }

        // Ajustar la altura del contenedor al tamaño del banner
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Before layout the container width is 0, so the screen width is used. Pixels become dp by
        // dividing by density; for example, 1080 px at density 2.75 gives 392 dp.
        int adWidthPixel = adContainer.getWidth() == 0 ? dm.widthPixels : adContainer.getWidth();
        int adWidthDp = (int) (adWidthPixel / dm.density);

        // The container takes the adaptive banner's pixel height for that width, so its space is
        // set before any ad arrives.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidthDp);
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        lp.height = adSize.getHeightInPixels(requireContext());
        adContainer.setLayoutParams(lp);

        // Queued on the UI thread, so it runs after onViewCreated returns and the new height has
        // been set.
        adContainer.post(new AppActionRunnable(this, 19));
    }

    @NonNull
    public static ArrayList buildIndexItems(ArrayList words) {
        ArrayList items = new ArrayList();
        if (words == null || words.isEmpty()) return items;

        ArrayList sorted = new ArrayList(words);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);

        // Starts at char 0, which no ordinary title begins with, so the first word opens a header.
        char currentLetter = 0;
        for (Object word : sorted) {
            String w = (String) word;
            if (w == null || w.isEmpty()) continue;
            char firstChar = Character.toUpperCase(w.charAt(0));
            if (firstChar != currentLetter) {
                currentLetter = firstChar;
                items.add(DiccionarioItem.crearHeader(String.valueOf(firstChar)));
            }
            items.add(DiccionarioItem.crearPalabra(w));
        }
        return items;
    }

}
