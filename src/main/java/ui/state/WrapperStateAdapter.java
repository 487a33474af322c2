/*
 * Keeps, in untyped Object fields, a state list of WrapperDrawable entries built by addState like
 * StateListState, and a list of ItemWrapper segments laid end to end. updateState, offsetOf,
 * getWrapperForPosition and wrapperFor cast and read wrappers, wrapperNodes, result and primary
 * with no null checks, so those fields must be set first; reset fills only the state-list fields.
 */
package ui.state;

import android.util.StateSet;

import lookup.WrapperResult;

import recycler.ItemAdapter;
import recycler.ItemKey;
import recycler.ItemWrapper;
import recycler.ReaderAdapter;

import util.HttpMetricUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public final class WrapperStateAdapter {
    public Object primary;

    public Object stateSpecs;

    public Object wrapperDrawables;

    public int size;

    public Object wrappers;
    public Object wrapperRoot;
    public Object wrapperNodes;
    public Object result;

    public WrapperStateAdapter(WrapperDrawable defaultWrapperDrawable) {
        reset();
        addState(StateSet.WILD_CARD, defaultWrapperDrawable);
    }

    public void addState(int[] statSet, WrapperDrawable wrapperDrawable) {
        if (size == 0 || statSet.length == 0) {
            primary = wrapperDrawable;
        }

        int[][] specs = (int[][]) stateSpecs;
        if (size >= specs.length) {
            final int growSize = 10;
            int N = size + growSize;

            int[][] nsa = new int[N][];
            System.arraycopy(specs, 0, nsa, 0, size);
            stateSpecs = nsa;

            WrapperDrawable[] nda = new WrapperDrawable[N];
            System.arraycopy((WrapperDrawable[]) wrapperDrawables, 0, nda, 0, size);
            wrapperDrawables = nda;
        }

        ((int[][]) stateSpecs)[size] = statSet;
        ((WrapperDrawable[]) wrapperDrawables)[size] = wrapperDrawable;
        size++;
    }

    public void updateState() {
        // 3 as soon as one wrapper's adapter state is 3, or 2 with no items; otherwise 1
        int state = 1;
        for (final ItemWrapper item : (ArrayList<ItemWrapper>) wrappers) {
            int itemState = item.adapter.state;
            if (itemState == 3 || (itemState == 2 && item.len == 0)) {
                state = 3;
                break;
            }
        }

        // primary must hold a ReaderAdapter at this point; the helper is refreshed only when the
        // computed state differs.
        ItemAdapter ra = (ReaderAdapter) primary;
        if (state != ra.state) {
            ra.state = state;
            ra.helper.refresh();
        }
    }

    /**
     * Sums len over the wrappers before item; if item is absent, the total length of all wrappers
     * is returned.
     */
    public int offsetOf(ItemWrapper item) {
        int start = 0;
        for(ItemWrapper wrapper: (ArrayList<ItemWrapper>) wrappers) {
            if (wrapper == item) {
                break;
            }

            start += wrapper.len;
        }

        return start;
    }

    public WrapperResult getWrapperForPosition(int position) {
        // The cached result is handed out and marked in use; while isUsing stays true, each call
        // allocates a new WrapperResult instead.
        WrapperResult result = (WrapperResult) this.result;
        if (result.isUsing) {
            result = new WrapperResult();
        } else {
            result.isUsing = true;
        }

        // Example: with wrapper lengths 3 and 5, position 4 skips the first (4 - 3 = 1) and maps
        // to the second wrapper at offset 1.
        int localPosition = position;
        for (final ItemWrapper item : (ArrayList<ItemWrapper>) wrappers) {
            int count = item.len;
            if (count > localPosition) {
                result.wrapper = item;
                result.offset = localPosition;
                break;
            }
            localPosition -= count;
        }
        if (result.wrapper == null) {
            throw new IllegalArgumentException(HttpMetricUtils.concat(position, "Cannot find wrapper for "));
        }
        return result;
    }

    public ItemWrapper wrapperFor(ItemKey key) {
        // Lookup is by identity, so only the same key object that was stored is found, not an
        // equal one.
        ItemWrapper wrapper = (ItemWrapper) ((IdentityHashMap) wrapperNodes).get(key);
        if (wrapper == null) {
            throw new IllegalStateException("Cannot find wrapper for " + key + ", seems like it is not bound by this adapter: " + this);
        }

        return wrapper;
    }

    /**
     * Swaps in a fresh WrapperDrawable as primary and new ten-slot arrays; the wrapper fields are
     * left as they are.
     */
    public void reset() {
        primary = new WrapperDrawable();
        stateSpecs = new int[10][];
        wrapperDrawables = new WrapperDrawable[10];
    }

    public WrapperStateAdapter() {}
}
