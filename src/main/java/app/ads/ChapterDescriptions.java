/*
 * Lazily loads chapter descriptions from a JSON asset into a static map keyed "bookId:chapter",
 * then serves lookups and random keys from that map.
 */
package app.ads;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public abstract class ChapterDescriptions {

    /** Clave: "bookId:chapter" */
    public static final java.util.HashMap<String, String> descriptions = new java.util.HashMap<>();
    /**
     * Set only after a full successful parse; after a failure it stays false, so the next call
     * tries again and any entries already put stay in the map.
     */
    public static boolean loaded = false;

    /** Devuelve la descripción o cadena vacia */
    public static String getDescription(int bookId, int chapter) {
        String key = bookId + ":" + chapter;
        // Does not trigger loading; until loadDescriptions succeeds, every lookup returns the
        // empty string.
        return descriptions.getOrDefault(key, "");
    }

    /** Elige una key aleatoria */
    public static String pickRandomKey(Context context) {
        loadDescriptions(context);
        // Null when the asset is missing, cannot be parsed or holds no keys.
        if (descriptions.isEmpty()) return null;

        ArrayList<String> keys = new ArrayList<>(descriptions.keySet());
        return keys.get(new Random().nextInt(keys.size()));
    }

    /** Carga el JSON desde assets/json/chapter_descriptions.json */
    public static void loadDescriptions(Context context) {
        if (loaded) return;
        try {
            java.io.InputStream is = context.getAssets().open("json/chapter_descriptions.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);
            org.json.JSONObject obj = new org.json.JSONObject(json);

            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String k = it.next();
                descriptions.put(k, obj.getString(k));
            }
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
