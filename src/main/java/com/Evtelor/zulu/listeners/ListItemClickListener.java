package com.Evtelor.zulu.listeners;

import android.view.View;

/**
 * A tap on a row of LocalImageAdapter.
 */
public interface ListItemClickListener {
    void onItemClick(int position, View view);
}
