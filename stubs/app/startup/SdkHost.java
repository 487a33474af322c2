// Stand-in for the Galdelia attribution SDK's entry point (not served by any registry; the tree's
// app.startup.StartupTask reads its fields). One per process: it holds the SDK core, the startup
// lock and the SDK's background thread ("GaldeliaSDKThread"); it sends nothing.
package app.startup;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.util.HashMap;

import sdk.SdkCore;

public final class SdkHost {
    private static SdkHost instance;
    private static Handler background;

    public final Context context;
    public final Object startupLock = new Object();
    public final HashMap entries = new HashMap();
    public boolean enabled = true;
    public SdkCore sdkCore;

    private SdkHost(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SdkHost getInstance(Context context) {
        if (instance == null) instance = new SdkHost(context);
        return instance;
    }

    /** The SDK's background thread, started on first use. */
    public static synchronized Handler backgroundHandler() {
        if (background == null) {
            HandlerThread thread = new HandlerThread("GaldeliaSDKThread", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }

    /** Called as the app comes to the foreground. */
    public void onResume() {
        Log.d("GaldeliaSDK", "App resumed (stand-in: nothing is sent)");
    }
}
