// Stand-in for the Galdelia attribution SDK's key-value store (not served by any registry; the
// tree keeps some of the SDK's classes, such as galdelia.referrer.AttributionParams, that use it):
// the SDK's own SharedPreferences file.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsStore {
    public final SharedPreferences preferences;

    public SharedPrefsStore(Context context) {
        this.preferences = context.getSharedPreferences("galdelia_store", Context.MODE_PRIVATE);
    }
}
