package app.ads;

import android.app.Activity;

public final class DeferredAdShowTask implements Runnable {
   // Selects which call site created this task
   public final int mode;
   public final AdManager manager;
   public final Activity activity;

   public DeferredAdShowTask(AdManager manager, Activity activity, int mode) {
      this.mode = mode;
      this.manager = manager;
      this.activity = activity;
   }

   @Override
   public final void run() {
      // Mode 0 loads immediately. Any other mode also clears openGateScheduled first.
      switch (this.mode) {
         case 0: {
            AdManager manager = this.manager;
            Activity activity = this.activity;
            // The task may run after the activity has finished, so the load is skipped then.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               manager.preloadInterstitial(activity);
            }
            return;
         }
         default: {
            AdManager manager = this.manager;
            // A scheduled retry is now running
            manager.openGateScheduled = false;
            Activity activity = this.activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               manager.preloadInterstitial(activity);
            }
            return;
         }
      }
   }
}
