package com.learn.bibliavalera;

import android.app.Application;

import app.tasks.AppActionRunnable;

/** The application: starts the Mobile Ads SDK off the main thread as the process starts. */
public final class MyApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        new Thread(new AppActionRunnable(this, 27), "MyAppAdsInit").start();
    }
}
