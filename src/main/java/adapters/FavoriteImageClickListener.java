/*
 * Removes one favourite image when its remove icon is clicked. The path is dropped from the JSON
 * list in preferences, and the row is taken out of the adapter's items with a removal notice.
 */
package adapters;

import android.content.SharedPreferences;
import android.view.View;

import app.listeners.MultiTypeAdapter;
import com.learn.bibliavalera.activities.FavoritesActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FavoriteImageClickListener implements View.OnClickListener {
    public final MultiTypeAdapter context;
    public final ImageGridHolder itemHolder;
    public final String imagePath;

    public FavoriteImageClickListener(MultiTypeAdapter context, ImageGridHolder itemHolder, String imagePath) {
        this.context = context;
        this.itemHolder = itemHolder;
        this.imagePath = imagePath;
    }

    @Override
    public final void onClick(View v) {
        ImageGridHolder holder = this.itemHolder;
        int currentPosition = holder.getAdapterPosition();
        // -1 means the holder no longer has an adapter position, for example while it is being
        // removed, so the click is ignored.
        if (currentPosition != -1) {
            MultiTypeAdapter adapter = this.context;
            // The list is read from your_pref_name's favorite_images_json (a JSON array), so the
            // path is removed there.
            SharedPreferences prefs = ((FavoritesActivity)adapter.activity).getSharedPreferences("your_pref_name", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // A null parse result is treated as an empty list. Copying into an ArrayList makes the
            // list mutable for the removal.
            String[] stored = new Gson().fromJson(prefs.getString("favorite_images_json", "[]"), String[].class);
            List<String> updatedSet = new ArrayList<>(stored != null ? Arrays.asList(stored) : new ArrayList<String>());
            // remove drops only the first matching path, and the preferences are rewritten only
            // when something was removed.
            if (updatedSet.remove(this.imagePath)) {
                editor.putString("favorite_images_json", new Gson().toJson(updatedSet));
                editor.apply();
            }

            // The row is removed from the UI even when the path was not in preferences, using the
            // position read at click time.
            holder.removeIcon.setImageResource(2131231282);
            adapter.items.remove(currentPosition);
            adapter.notifyItemRemoved(currentPosition);
        }
    }
}
