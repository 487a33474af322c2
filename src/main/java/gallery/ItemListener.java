package gallery;

import adapters.ContentAdapter;

/** The gallery's click target: the page adapter whose host says which screen the images open in. */
public final class ItemListener {
    public final ContentAdapter adapter;

    public ItemListener(ContentAdapter adapter) {
        this.adapter = adapter;
    }
}
