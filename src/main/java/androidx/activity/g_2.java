/*
 * Packs a type code, an int and two objects into one Runnable; run() switches on the code to
 * deliver an activity result, set bottom-sheet state, dispatch an intent, set a typeface, post a
 * notification or forward a navigation event.
 */
package androidx.activity;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import contracts.SyncResult;
import dispatch.IntentDispatcher;
import results.CallbackEntry;
import results.ResultCallback;
import results.ResultRegistry;
import tabs.NavigationRelay;

/** Runnable that performs one of several actions, chosen by {@code a}, on {@code c}, {@code d} and {@code b}. */
public final class g_2 implements Runnable {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;

    /**
     * Argument order is object c, int b, object d, code; the second constructor takes object d
     * first and object c second, so callers must match the order to the case.
     */
    public g_2(Object obj, int value, Object obj2, int type) {
        this.a = type;
        this.c = obj;
        this.b = value;
        this.d = obj2;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                Object result = ((SyncResult) this.d).value;
                ResultRegistry registry = (ResultRegistry) this.c;
                // b is the request code; a code with no registered key drops the result.
                String key = (String) registry.requestKeys.get(this.b);
                if (key != null) {
                    CallbackEntry entry = (CallbackEntry) registry.callbacksByKey.get(key);
                    if (entry != null) {
                        ResultCallback callback = entry.callback;
                        if (callback != null) {
                            // A callback only receives the result if its key was launched;
                            // removing the key makes delivery happen at most once, and a callback
                            // whose key was not launched gets nothing.
                            if (registry.launchedKeys.remove(key)) {
                                callback.onActivityResult(result);
                            }
                            return;
                        }
                    }
                    // With no live callback, the result is stored under the key for later pickup,
                    // and any older pending entry for that key is cleared.
                    registry.pendingResults.remove(key);
                    registry.parsedResults.put(key, result);
                }
                return;
            }
            case 1: {
                Intent intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                (IntentSender.SendIntentException) this.d);
                ((ResultRegistry) this.c).dispatchResult(this.b, 0, intent);
                return;
            }
            case 2:
                ((BottomSheetBehavior) this.c).L((View) this.d, false, this.b);
                return;
            case 3:
                ((IntentDispatcher) this.d).dispatch(this.b, (Intent) this.c);
                return;
            case 4:
                ((TextView) this.d).setTypeface((Typeface) this.c, this.b);
                return;
            case 5:
                ((SystemForegroundService) this.c).d.notify(this.b, (Notification) this.d);
                return;
            default:
                ((NavigationRelay) this.c).callback.onNavigationEvent(this.b, (Bundle) this.d);
                return;
        }
    }

    public g_2(Object obj, Object obj2, int value, int type) {
        this.a = type;
        this.d = obj;
        this.c = obj2;
        this.b = value;
    }

    /**
     * Fixes the code to 2, the bottom-sheet case, with b as the state passed on.
     */
    public g_2(BottomSheetBehavior behavior, View view, int state) {
        this.a = 2;
        this.c = behavior;
        this.d = view;
        this.b = state;
    }
}
