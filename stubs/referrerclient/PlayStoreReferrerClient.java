// Stand-in for the Galdelia attribution SDK's Play Store referrer client (not served by any
// registry; the tree's ReferrerTask uses it). It hands on to the served Play Install Referrer
// library and reports the answer to its listener once; a store that can't answer reports no
// referrer.
package referrerclient;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class PlayStoreReferrerClient {
    private final InstallReferrerClient client;
    public Listener listener;

    public PlayStoreReferrerClient(Context context) {
        this.client = InstallReferrerClient.newBuilder(context).build();
    }

    /** Returns false when the connection could not be started; the listener is then never told. */
    public boolean startConnection() {
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    long begin = 0, click = 0;
                    String referrer = null;
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails details = client.getInstallReferrer();
                            begin = details.getInstallBeginTimestampSeconds();
                            click = details.getReferrerClickTimestampSeconds();
                            referrer = details.getInstallReferrer();
                        } catch (Exception ignored) {
                        }
                    }
                    client.endConnection();
                    if (listener != null) listener.onPlayStoreReferrer(begin, click, referrer);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public interface Listener {
        void onPlayStoreReferrer(long installBeginSeconds, long referrerClickSeconds, String referrer);
    }
}
