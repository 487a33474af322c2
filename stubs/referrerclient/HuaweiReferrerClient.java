// Stand-in for the Galdelia attribution SDK's Huawei AppGallery referrer client (not served by any
// registry; the tree's ReferrerTask uses it). AppGallery's referrer service can't be had here, so
// a connection never starts.
package referrerclient;

import android.content.Context;

import referrerdata.ReferrerInfo;

public final class HuaweiReferrerClient {
    public Listener listener;

    public HuaweiReferrerClient(Context context) {
    }

    /** Returns false: there is no AppGallery service to connect to. */
    public boolean startConnection() {
        return false;
    }

    public interface Listener {
        void onHuaweiReferrer(ReferrerInfo info);
    }
}
