package handlers;

import android.util.Log;

import com.android.volley.Response;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;

import app.listeners.ChronologyEntry;
import app.listeners.ChronologyImage;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Takes the chronology image list (kind 5). The response is a JSON array of image names or
 * addresses, e.g. ["gen2.jpg", "gen3.jpg", "ex2.jpg"], resolved against the list's own address.
 * The book's images are those named its prefix (ChronologyViewerActivity.getBookPrefix) plus a
 * page number from 2 up; page 1 is the local drawable. They become kind-1 pages in page order,
 * after the local page, followed by an ad page when a native ad is held.
 */
public final class ChronologyListHandler implements Response.Listener<String> {
    public final ChronologyViewerActivity activity;
    public final int bookId;
    public final int kind;

    public ChronologyListHandler(ChronologyViewerActivity activity, int bookId, int kind) {
        this.activity = activity;
        this.bookId = bookId;
        this.kind = kind;
    }

    @Override
    public final void onResponse(String response) {
        ChronologyViewerActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) {
            return;
        }
        String prefix = ChronologyViewerActivity.getBookPrefix(bookId);
        String listUrl = act.getSharedPreferences("chronology_prefs", 0).getString("list_url", "https://content.example/imagenes/api/list.php");
        ArrayList<long[]> pages = new ArrayList<>();
        ArrayList<String> sources = new ArrayList<>();
        try {
            JSONArray names = new JSONArray(response.trim());
            for (int i = 0; i < names.length(); i++) {
                String name = names.optString(i, "");
                String file = name.substring(name.lastIndexOf('/') + 1);
                int dot = file.lastIndexOf('.');
                String base = dot > 0 ? file.substring(0, dot) : file;
                if (prefix.isEmpty() || !base.startsWith(prefix)) continue;
                String number = base.substring(prefix.length());
                if (number.isEmpty() || !number.matches("\\d{1,9}") || Long.parseLong(number) < 2) continue;
                String source = new URL(new URL(listUrl), name).toString();
                pages.add(new long[]{Long.parseLong(number), sources.size()});
                sources.add(source);
            }
        } catch (JSONException | MalformedURLException e) {
            Log.e("ChronologyList", "Unreadable list: " + e.getMessage());
        }
        Collections.sort(pages, (a, b) -> Long.compare(a[0], b[0]));
        act.items.clear();
        for (long[] page : pages) {
            act.items.add(new ChronologyImage(sources.get((int) page[1])));
        }
        act.entries.clear();
        act.entries.add(new ChronologyEntry(0, null));
        for (Object item : act.items) {
            act.entries.add(new ChronologyEntry(1, (ChronologyImage) item));
        }
        if (act.nativeAd != null && !act.items.isEmpty()) {
            act.entries.add(new ChronologyEntry(2, null));
        }
        act.currentIndex = 0;
        act.lastLoadedIndex = -1;
        act.imageAdapter.notifyDataSetChanged();
        act.updateCounter();
        act.preloadImages(0);
    }
}
