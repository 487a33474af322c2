/*
 * Collects install-referrer attribution parameters from the Play Store and the Huawei App Gallery.
 * When neither referrer key is in shared preferences, fetchInstallReferrers starts two
 * ReferrerTask jobs and a DispatchRunnable on one shared thread pool, all sharing a latch of count
 * two. Otherwise it loads both referrers straight from preferences. fillParams later copies
 * whichever referrers are set into the caller's map, unless the sent flag in preferences is true.
 */
package galdelia.referrer;

import referrerdata.ReferrerInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import storage.SharedPrefsStore;

import app.listeners.DispatchRunnable;

import attribution.BaseAttributionParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AttributionParams extends BaseAttributionParams
{
    /**
     * Static, so every instance shares it; a cached pool makes threads on demand, letting all
     * three submitted jobs run at the same time.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Null until set; fillParams skips a referrer that is still null.
     */
    public ReferrerInfo googleReferrer;
    public ReferrerInfo huaweiReferrer;
    public final Context context;
    public final SharedPrefsStore prefs;

    public AttributionParams(Context context, SharedPrefsStore sharedprefsstore)
    {
        this.context = context;
        this.prefs = sharedprefsstore;
    }

    @Override
    public final Map fillParams(HashMap hashmap)
    {
        boolean flag = false;
        SharedPrefsStore sharedprefsstore = this.prefs;
        try
        {
            // A stored value of another type throws ClassCastException, which is logged and
            // treated as not sent.
            flag = sharedprefsstore.preferences.getBoolean("galdeliaInstallReferrerSent", false);
        }
        catch(ClassCastException classcastexception)
        {
            Log.e("Galdelia", "Tried to retrieve value from shared prefs but got " + classcastexception.getLocalizedMessage());
            flag = false;
        }
        // Once the sent flag is true, the map is returned unchanged, with no referrer fields
        // added.
        if(flag) {
            return hashmap;
        }
        ReferrerInfo referrerinfo = this.googleReferrer;
        if(referrerinfo != null)
        {
            referrerinfo.addParams(hashmap);
        }
        ReferrerInfo referrerinfo1 = this.huaweiReferrer;
        if(referrerinfo1 != null)
        {
            referrerinfo1.addParams(hashmap);
        }
        return hashmap;
    }

    public final void fetchInstallReferrers()
    {
        SharedPrefsStore sharedprefsstore = this.prefs;
        SharedPreferences sharedpreferences = sharedprefsstore.preferences;
        // One stored key is enough to skip both requests and load both referrers from preferences.
        if(!sharedpreferences.contains("galdeliaGoogleInstallReferrer") && !sharedpreferences.contains("galdeliaHuaweiInstallReferrer"))
        {
            // Both referrer requests count down the latch once they are done.
            CountDownLatch countdownlatch = new CountDownLatch(2);
            ReferrerTask referrertask = new ReferrerTask(this, countdownlatch, 0);
            ExecutorService executorservice = executor;
            executorservice.submit(referrertask);
            executorservice.submit(new ReferrerTask(this, countdownlatch, 1));
            executorservice.submit(new DispatchRunnable(countdownlatch, 10));
            // The method returns without waiting on the latch, so the referrer fields may still be
            // null right after this call.
            return;
        } else
        {
            this.googleReferrer = ReferrerInfo.load(sharedprefsstore, 1);
            this.huaweiReferrer = ReferrerInfo.load(sharedprefsstore, 2);
            return;
        }
    }
}
