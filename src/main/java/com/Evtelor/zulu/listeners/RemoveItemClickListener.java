package com.Evtelor.zulu.listeners;

/**
 * Row callbacks of BookMarkListAdapter: the remove button and the row itself, by position.
 */
public interface RemoveItemClickListener {
    void onRemoveBtnClick(int position);

    void itemClick(int position);
}
