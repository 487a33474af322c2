// Stand-in for the Galdelia attribution SDK's AppGallery referrer callback (not served by any
// registry; the tree's ReferrerTask hands it to HuaweiReferrerClient, which never connects here).
// On an answer it releases the referrer wait.
package config;

import java.util.concurrent.CountDownLatch;

import attribution.BaseAttributionParams;
import referrerclient.HuaweiReferrerClient;
import referrerdata.ReferrerInfo;

public final class ConfigStore implements HuaweiReferrerClient.Listener {
    private final CountDownLatch latch;

    public ConfigStore(BaseAttributionParams params, CountDownLatch latch, int kind, boolean flag) {
        this.latch = latch;
    }

    @Override
    public void onHuaweiReferrer(ReferrerInfo info) {
        latch.countDown();
    }
}
