package adapters;

import android.content.SharedPreferences;
import android.view.View;

import app.listeners.MultiTypeAdapter;
import com.learn.bibliavalera.activities.FavoritesActivity;

import java.util.HashSet;
import java.util.Set;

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
        // -1 means the holder no longer has an adapter position. The click is then ignored.
        if (currentPosition != -1) {
            MultiTypeAdapter adapter = this.context;
            SharedPreferences prefs = ((FavoritesActivity)adapter.activity).getSharedPreferences("favorite_images", 0);
            SharedPreferences.Editor editor = prefs.edit();
            Set<String> favoriteSet = prefs.getStringSet("favorite_images_set", new HashSet<>());
            // Copied because the set returned by getStringSet must not be modified in place.
            Set<String> updatedSet = new HashSet<>(favoriteSet);
            // Prefs are written only if the path was present, but the row is removed from the list
            // either way.
            if (updatedSet.remove(this.imagePath)) {
                editor.putStringSet("favorite_images_set", updatedSet);
                editor.putInt("favorites_size", updatedSet.size());
                editor.apply();
            }

            holder.removeIcon.setImageResource(2131231282);
            adapter.items.remove(currentPosition);
            adapter.observable.notifyItemRemoved(currentPosition);
        }
    }
}
