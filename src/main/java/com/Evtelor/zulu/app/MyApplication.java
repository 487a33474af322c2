/*
 * Subscribes the device to the "webapppush" Firebase Cloud Messaging topic each time the
 * application process starts.
 */
package com.Evtelor.zulu.app;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //To subscribe topic
        FirebaseMessaging.getInstance().subscribeToTopic("webapppush");

    }
}
