package com.learn.bibliavalera;

import android.app.Application;

import app.tasks.AppActionRunnable;
import premium.PremiumManager;

/**
 * The application: gives PremiumManager the application context, so that its calls without a
 * context answer from the stored state from the first one, and starts the Mobile Ads SDK off the
 * main thread as the process starts.
 */
public final class MyApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        PremiumManager.isPremium(this);
        new Thread(new AppActionRunnable(this, 27), "MyAppAdsInit").start();
    }
}
