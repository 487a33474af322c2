/*
 * Holds a reference to a ShareActivity so other code can reach it.
 */
package app.listeners;

import com.learn.bibliavalera.activities.ShareActivity;

public final class ShareHolder {

    public final ShareActivity activity;

    public ShareHolder(ShareActivity activity) {
        this.activity = activity;
    }
}
