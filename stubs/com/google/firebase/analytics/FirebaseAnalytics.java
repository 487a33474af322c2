// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): not served by
// any registry. User properties are recorded in this process; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) userProperties.remove(name);
            else userProperties.put(name, value);
        }
    }
}
