package com.Evtelor.zulu.utility;

import android.app.Activity;
import android.content.Intent;

import com.Evtelor.zulu.activity.FullScreenActivity;

/**
 * Starts the older version's screens.
 */
public class ActivityUtils {
    private static ActivityUtils instance;

    public static ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void invokeActivity(Activity activity, Class<?> target, boolean shouldFinish) {
        activity.startActivity(new Intent(activity, target));
        if (shouldFinish) {
            activity.finish();
        }
    }

    /**
     * This version has no search screen of its own: the app's verse search opens, given the
     * title and the page being read.
     */
    public void invokeSearchActivity(Activity activity, String title, String url) {
        Intent intent = new Intent().setClassName(activity, "com.learn.bibliavalera.activities.SearchActivity");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public void invokeFullscreen(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
