// Stand-in for the Galdelia attribution SDK's startup runnable (not served by any registry; the
// tree's app.startup.StartupTask starts it on a new thread).
package app.tasks;

import sdk.SdkCore;

public final class CoreStarter implements Runnable {
    private final SdkCore core;

    public CoreStarter(SdkCore core, int kind) {
        this.core = core;
    }

    @Override
    public void run() {
        core.doStartup();
    }
}
