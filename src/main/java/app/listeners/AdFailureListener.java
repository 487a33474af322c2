/*
 * Reacts to an ad failing to load in one of three activities, chosen by kind. Kind 0 schedules a
 * delayed reload for ChronologyViewerActivity. Kind 1 hands this listener and the error to a
 * BackgroundTaskRunnable posted to VidaCristiana2Activity's main handler, and any other kind does
 * the same on VidaCristianaActivity's UI thread.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.VidaCristiana2Activity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

public final class AdFailureListener extends AdListener {

    public final int kind;
    public final AppCompatActivity owner;

    public AdFailureListener(final AppCompatActivity owner, final int i2){
        this.kind = i2;
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError err) {
        // The owner is cast according to kind, so a kind that does not match the owner's activity
        // class throws ClassCastException here.
        switch (kind){
            case 0: {
                ChronologyViewerActivity activity = (ChronologyViewerActivity)owner;
                // pendingLoad stops retries from stacking: while it is set, further failures
                // schedule nothing. DispatchRunnable kind 0 reloads after 1500 ms only if the
                // activity is not finishing or destroyed.
                if(!activity.pendingLoad){
                    activity.pendingLoad = true;
                    activity.imageList.postDelayed(
                            new DispatchRunnable(this,0),
                            1500L
                    );
                }
                return;
            }
            case 1: {
                ((VidaCristiana2Activity)owner).mainHandler.post(new BackgroundTaskRunnable(26,this,err));
                return;
            }

            default: {
                final BackgroundTaskRunnable r = new BackgroundTaskRunnable(28,this,err);
                ((VidaCristianaActivity)owner).runOnUiThread(r);
                return;
            }
        }
    }


}
