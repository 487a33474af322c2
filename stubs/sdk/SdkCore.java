// Stand-in for the Galdelia attribution SDK's core (not served by any registry; the tree keeps some
// of its classes, e.g. app.startup.StartupTask, which runs doStartup). Startup runs once and starts
// collecting the attribution parameters; the stand-in sends nothing anywhere.
package sdk;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import attribution.BaseAttributionParams;

public final class SdkCore {
    private final AtomicBoolean started = new AtomicBoolean(false);
    public final Context context;
    public final BaseAttributionParams params;

    public SdkCore(Context context, BaseAttributionParams params) {
        this.context = context;
        this.params = params;
    }

    public void doStartup() {
        if (!started.compareAndSet(false, true)) return;
        params.fetchInstallReferrers();
        Log.d("GaldeliaSDK", "Startup done (stand-in: nothing is sent)");
    }
}
