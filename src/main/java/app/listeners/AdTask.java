/*
 * Wraps a small deferred action as a Runnable. An integer code picks what it does, and target and
 * extra are untyped arguments that each code casts to the types it expects. Codes 0 and 1 act on
 * the zoom screens. Code 2 binds a native ad into a list row, code 7 retries an app-open ad load,
 * and code 8 runs a wrapped action only while its activity is alive. Code 9 runs one action and
 * then queues a home-screen task on the UI thread. The caller must pair each code with matching
 * argument types, or run fails with a ClassCastException, and codes without a case do nothing.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdManager;

import adapters.ContentAdapter;
import adapters.NativeAdHolder;

import com.google.android.gms.ads.nativead.NativeAd;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.Zoom;
import com.learn.bibliavalera.activities.Zoom2;

import java.lang.ref.WeakReference;

public final class AdTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object extra;

    public AdTask(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object extra = this.extra;

        switch (type) {

            case 0: {
                final int NO_TAB = Zoom.DEFAULT_STATE;
                Zoom act = (Zoom) target;

                // Returns early when the screen is going away, so the finish task never runs
                // against a dying activity and the navigating flag keeps its value.
                if (act.isFinishing() || act.isDestroyed()) return;

                // Resets the navigating flag before handing control to the finish task that extra
                // carries.
                act.navigating = false;

                ((ZoomFinishTask) extra).run();
            }
            break;

            case 1: {
                Zoom2 zoom2 = (Zoom2) target;

                // extra must be the FrameLayout that hosts the banner, and the ad unit id is read
                // from the screen's string resources.
                zoom2.adBanner.loadBanner(
                        zoom2,
                        (FrameLayout) extra,
                        zoom2.getString(
                                R.string.ad_unit_id
                        )
                );
            }
            break;

            case 2: {
                // The ad rides on the adapter's extra field, while this task's extra is the row
                // holder it is bound into.
                NativeAd nativeAd = (NativeAd) ((ContentAdapter) target).extra;
                NativeAdHolder holder = (NativeAdHolder) extra;

                // Each holder view is optional and is skipped when null. A missing headline falls
                // back to a fixed label instead of hiding the view.
                if (holder.headline != null) {
                    holder.headline.setText(
                            nativeAd.getHeadline() != null
                                    ? nativeAd.getHeadline()
                                    : "Publicidad"
                    );
                }

                if (holder.body != null) {
                    String bodyText = nativeAd.getBody();

                    // Blank text counts as absent, so a body of only spaces hides the view rather
                    // than showing an empty line.
                    if (bodyText != null && !bodyText.trim().isEmpty()) {
                        holder.body.setVisibility(View.VISIBLE);
                        holder.body.setText(bodyText);
                    } else {
                        holder.body.setVisibility(View.GONE);
                    }
                }

                if (holder.icon != null) {
                    // Both the icon and its drawable must exist, or the icon view is hidden.
                    if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                }

                if (holder.callToAction != null) {
                    String cta = nativeAd.getCallToAction();

                    // Uses the same blank-text rule as the body, so a null or whitespace-only call
                    // to action hides the button.
                    if (cta != null && !cta.trim().isEmpty()) {
                        holder.callToAction.setVisibility(View.VISIBLE);
                        holder.callToAction.setText(cta);
                    } else {
                        holder.callToAction.setVisibility(View.GONE);
                    }
                }

                // Registers the ad with the ad view only after every asset view has been filled.
                holder.adView.setNativeAd(nativeAd);
            }
            break;

            case 7: {
                AdManager adManager = (AdManager) target;
                // The activity is held weakly, so the retry may run after the activity is gone. A
                // cleared, finishing or destroyed reference drops the retry.
                WeakReference<Activity> actRef = (WeakReference<Activity>) extra;
                Activity a = actRef.get();

                if (a == null
                        || a.isFinishing()
                        || a.isDestroyed()) {
                    return;
                }

                Log.d("AdManager",
                        "OpenFail: retry autom\u00e1tico");

                adManager.loadOpenAd(a);
            }
            break;

            case 8: {
                Activity activity = (Activity) target;
                Runnable runnable = (Runnable) extra;

                // A null or dead activity skips the wrapped action, and any Exception it throws is
                // caught here and does not leave run.
                if (activity == null
                        || activity.isFinishing()
                        || activity.isDestroyed()) return;

                try {
                    runnable.run();
                } catch (Exception e) {
                }
            }
            break;

            case 9: {
                ((Runnable) target).run();
                HomeActivity principal = (HomeActivity) extra;
                principal.runOnUiThread(
                        new HomeActivityTask(
                                principal,
                                6
                        )
                );
            }
            break;
        }
    }
}
