/*
 * Runs one install-referrer request on a worker thread, with the store picked by mode. Before
 * connecting, it attaches a listener that holds the AttributionParams and the shared latch. If the
 * connection cannot be started, the task counts the latch down itself, so a failed start still
 * counts toward releasing it.
 */
package galdelia.referrer;

import android.util.Log;

import app.tracking.InstallReferrerHandler;

import config.ConfigStore;

import referrerclient.HuaweiReferrerClient;
import referrerclient.PlayStoreReferrerClient;

import java.util.concurrent.CountDownLatch;

public final class ReferrerTask implements Runnable
{
    /**
     * AttributionParams passes 0 for the Play Store and 1 for Huawei; any value other than 0 takes
     * the Huawei branch.
     */
    public final int                  mode;
    public final AttributionParams    params;
    public final CountDownLatch       latch;

    public ReferrerTask(AttributionParams params, CountDownLatch latch, int mode)
    {
        this.mode   = mode;
        this.params = params;
        this.latch  = latch;
    }

    @Override
    public final void run()
    {
        // Mode 0 asks the Play Store for its install referrer, any other mode the Huawei App Gallery.
        switch(this.mode)
        {
        case 0:
            AttributionParams attributionparams = this.params;
            Log.d("GaldeliaAttributionParams", "Request PlayStore install referrer");
            PlayStoreReferrerClient playstorereferrerclient = new PlayStoreReferrerClient(attributionparams.context);
            CountDownLatch countdownlatch = this.latch;
            // The handler is attached before startConnection is called, so it is in place for any
            // callback the connection makes.
            playstorereferrerclient.listener = new InstallReferrerHandler(13, attributionparams, countdownlatch);
            // On a false start no listener is relied on, so this count stands in for it and keeps
            // the latch from staying one short.
            if(!playstorereferrerclient.startConnection()) {
                countdownlatch.countDown();
                return;
            }
            return;
        default:
            AttributionParams attributionparams1 = this.params;
            Log.d("GaldeliaAttributionParams", "Request Huawei App Gallery install referrer");
            HuaweiReferrerClient huaweireferrerclient = new HuaweiReferrerClient(attributionparams1.context);
            CountDownLatch countdownlatch1 = this.latch;
            // The Huawei branch gets the same params and latch, but through a ConfigStore
            // listener.
            huaweireferrerclient.listener = new ConfigStore(attributionparams1, countdownlatch1, 15, false);
            if(!huaweireferrerclient.startConnection()) {
                countdownlatch1.countDown();
                return;
            }
            return;
        }
    }
}
