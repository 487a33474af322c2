/*
 * For kind 0, runs the SDK core's startup while holding the host's startup lock, and moves that
 * work to a new thread when called on the main looper.
 */
package app.startup;

import android.os.Looper;
import android.util.Log;

import sdk.SdkCore;
import app.tasks.CoreStarter;

import java.util.HashMap;

public final class StartupTask implements Runnable {
	// Selects which action run() performs.
	public final int kind;
	public final SdkHost owner;
	public StartupTask(SdkHost host, int type) {
		this.kind = type;
		this.owner = host;
	}
	
	/**
	 * Ignores its flag and always sets kind 1.
	 */
	public StartupTask(SdkHost host, boolean nested) {
		this.kind = 1;
		this.owner = host;
	}
	
	@Override
	public final void run() {
		switch (this.kind) {
		case 0:
			synchronized (this.owner.startupLock) {
				SdkCore sdkCore = this.owner.sdkCore;
				// On the main thread, startup goes to a CoreStarter thread, so the lock may be
				// released before that thread finishes.
				if (Looper.getMainLooper() == Looper.myLooper()) {
					Log.w("GaldeliaStartup", "Warning: doStartup() called on the main thread. Offloading to a background thread.");
					new Thread(new CoreStarter(sdkCore, 2)).start();
				} else {
					sdkCore.doStartup();
				}
				Log.d("GaldeliaSDK", "Releasing startup lock");
			}
			return;
		case 1:
			{
				boolean enabled = this.owner.enabled;
				throw null;
			}
		default:
			{
				HashMap entries = this.owner.entries;
				throw null;
			}
		}
	}
}
