/*
 * Pairs two parallel lists by position. favoriteLists gives the row count and the quote text, and
 * imageIds at the same position gives an index into the images resource array for the row's
 * background. Since both lists are read by position, imageIds needs at least as many entries as
 * favoriteLists.
 */
package com.Evtelor.zulu.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.models.FavoriteList;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite quotes, each over the background it was saved with: imageIds holds each
 * favourite's index into images.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    private final List<FavoriteList> favoriteLists;
    private final Activity activity;
    private final ArrayList<Integer> imageIds;
    private final int[] images;

    public FavoriteAdapter(List<FavoriteList> favoriteLists, Activity activity, ArrayList<Integer> imageIds, int[] images) {
        this.favoriteLists = favoriteLists;
        this.activity = activity;
        this.imageIds = imageIds;
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.quoteText.setText(favoriteLists.get(position).getName());
        int image = imageIds.get(position);
        // An index outside the array, such as -1 or images.length, sets no background, so the row
        // keeps whatever background its reused view already had.
        if (image >= 0 && image < images.length) {
            holder.itemView.setBackgroundResource(images[image]);
        }
    }

    @Override
    public int getItemCount() {
        return favoriteLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView quoteText;

        ViewHolder(View itemView) {
            super(itemView);
            quoteText = itemView.findViewById(R.id.favQuoteText);
        }
    }
}
