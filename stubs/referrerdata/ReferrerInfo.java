// Stand-in for the Galdelia attribution SDK's install-referrer record (not served by any registry;
// the tree's AttributionParams and MultiTaskHandler use it). One store's answer (1 = Play Store,
// 2 = Huawei AppGallery), kept in the SDK's store and added to outgoing parameters.
package referrerdata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import storage.SharedPrefsStore;

public final class ReferrerInfo {
    private final int source;
    private final String referrer;
    private final long installBeginSeconds;
    private final long clickSeconds;

    public ReferrerInfo(int source, String referrer, long installBeginSeconds, long clickSeconds) {
        this.source = source;
        this.referrer = referrer;
        this.installBeginSeconds = installBeginSeconds;
        this.clickSeconds = clickSeconds;
    }

    private static String key(int source) {
        return source == 1 ? "galdeliaGoogleInstallReferrer" : "galdeliaHuaweiInstallReferrer";
    }

    private static String prefix(int source) {
        return source == 1 ? "google" : "huawei";
    }

    public static ReferrerInfo load(SharedPrefsStore store, int source) {
        String json = store.preferences.getString(key(source), null);
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            return new ReferrerInfo(source, o.has("referrer") ? o.getString("referrer") : null,
                    o.optLong("install_begin"), o.optLong("click"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void save(SharedPrefsStore store) {
        try {
            JSONObject o = new JSONObject().put("referrer", referrer)
                    .put("install_begin", installBeginSeconds).put("click", clickSeconds);
            store.preferences.edit().putString(key(source), o.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void addParams(HashMap params) {
        if (referrer == null) return;
        params.put(prefix(source) + "_install_referrer", referrer);
        params.put(prefix(source) + "_install_begin_ts", installBeginSeconds);
        params.put(prefix(source) + "_referrer_click_ts", clickSeconds);
    }
}
