/*
 * Shows one drawable resource per item and forwards taps to an optional ListItemClickListener. The
 * click handler reads the listener field at tap time, so setItemClickListener can set or replace
 * it after the adapter is attached, and taps before that are ignored.
 */
package com.Evtelor.zulu.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.listeners.ListItemClickListener;

import java.util.ArrayList;

/**
 * The bundled profile icons, one drawable per cell; a tap is reported with its position.
 */
public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<Integer> images;
    private ListItemClickListener itemClickListener;

    public LocalImageAdapter(Activity activity, ArrayList<Integer> images) {
        this.activity = activity;
        this.images = images;
    }

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_local_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.image.setImageResource(images.get(position));
        // A new click listener is attached on every bind, replacing the one the recycled view
        // carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // it reflects the item's current place. It is RecyclerView.NO_POSITION (-1) if
                    // the item was removed before the tap.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.localImage);
        }
    }
}
