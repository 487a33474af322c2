/*
 * Carries out small deferred jobs for several screens: opening plan or chronology screens,
 * switching to the today tab, sizing and loading banner ads, centring a chip strip, sending an
 * install report over HTTP, showing an emoji burst, and taking over or discarding native ads.
 * run() reads the kind given at construction and casts target and payload to the types that kind
 * expects, so each creator must pair them correctly or the cast throws ClassCastException. Several
 * cases write straight into the host activity's fields, such as ad slots, the chip animator and
 * the load flags, and later callbacks read those same fields.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.BannerManager;
import adapters.ContentAdapter;
import animation.RemoveViewListener;
import app.listeners.AdFailureListener;
import app.listeners.DispatchRunnable;
import updates.ScrollUpdateListener;

import androidx.activity.BackPressCallback;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.chip.Chip;
import com.learn.bibliavalera.activities.BibleChronologyActivity;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.activities.QuizActivity;
import com.learn.bibliavalera.activities.SplashActivity;
import com.learn.bibliavalera.activities.SubscriptionActivity;
import com.learn.bibliavalera.activities.VersesActivity;
import com.learn.bibliavalera.activities.VidaCristiana2Activity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;
import com.learn.bibliavalera.activities.Zoom;
import com.learn.bibliavalera.models.ChronologyBook;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

// One runnable shared by many call sites; "kind" selects the task, "target" and "payload" are its arguments.
public final class BackgroundTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public BackgroundTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Declared outside the switch so the install case's finally block can close whatever
        // reader the try block opened, even when reading throws partway through.
        BufferedReader reader = null;
        switch (kind) {
            // Kind 0 hands the plan to the fragment, which opens its detail view.
            case 0:
                ((TodayFragment) target).openPlanDetail((PlanInfo) payload);
                return;
            case 16: {
                ChronologyBook book = (ChronologyBook) payload;
                BibleChronologyActivity activity = (BibleChronologyActivity) target;
                Intent intent = new Intent(activity, ChronologyViewerActivity.class);
                // The book id and name travel as intent extras under fixed keys; nothing else
                // about the book is passed.
                intent.putExtra("BOOK_ID", book.getBookId());
                intent.putExtra("BOOK_NAME", book.getName());
                activity.startActivity(intent);
                return;
            }
            case 17: {
                // Kind 17 swaps the today fragment into the fixed container and records the
                // matching tab.
                BackPressCallback action = (BackPressCallback) target;
                TodayFragment fragment = new TodayFragment();
                FragmentManager manager = (FragmentManager) payload;
                // Committing after the manager has saved its state throws instead of losing
                // state.
                manager.beginTransaction().setReorderingAllowed(true)
                        .replace(2131362238, fragment, "TodayFragment").commit();
                // The callback's target is cast to HomeActivity; the tab id is stored both in the
                // field and through saveLastTab.
                HomeActivity activity = (HomeActivity) action.target;
                activity.currentTabId = 2131362479;
                activity.saveLastTab(2131362479);
                return;
            }
            case 18: {
                // Kind 18 sizes an adaptive anchored banner to the frame's width before loading
                // it.
                PresenceActivity activity = (PresenceActivity) target;
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                FrameLayout layout = (FrameLayout) payload;
                int width = layout.getWidth();
                // A width of 0 means the frame has not been measured yet, so the screen width is
                // used instead.
                if (width == 0) {
                    width = metrics.widthPixels;
                }
                // The compound division turns pixels into dp and truncates back to int; for
                // example, 1080 px at density 2.75 gives 392.
                width /= metrics.density;
                AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) width);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // The frame's height is set to the banner's pixel height before loading, so the
                // space is reserved before the ad arrives.
                params.height = size.getHeightInPixels(activity);
                layout.setLayoutParams(params);
                activity.adPlaceholder.loadBanner(activity, layout, activity.getString(2131951659));
                return;
            }
            case 19: {
                PresenceActivity activity = (PresenceActivity) target;
                Chip chip = (Chip) payload;
                // The target scroll puts the chip's centre at the strip's centre: left plus half
                // the chip width minus half the strip width, clamped at 0. For example, left 400,
                // width 120 and strip 360 give 400 + 60 - 180 = 280.
                int x = chip.getLeft();
                x += chip.getWidth() / 2;
                x -= activity.chipScroll.getWidth() / 2;
                if (x < 0) {
                    x = 0;
                }

                int currentX = activity.chipScroll.getScrollX();
                // Moves under 10 px are skipped, so small adjustments do not restart the
                // animation.
                if (Math.abs(x - currentX) >= 10) {
                    // A running animator is cancelled first so that two animations never drive the
                    // scroll position at once.
                    if (activity.chipAnimator != null && activity.chipAnimator.isRunning()) {
                        activity.chipAnimator.cancel();
                    }

                    // The new animator is stored on the activity so that the next call can find
                    // and cancel it.
                    activity.chipAnimator = ValueAnimator.ofInt(new int[]{currentX, x});
                    activity.chipAnimator.setDuration(260L);
                    activity.chipAnimator.setInterpolator(new DecelerateInterpolator());
                    activity.chipAnimator.addUpdateListener(new ScrollUpdateListener(activity, 6));
                    activity.chipAnimator.start();
                }
                return;
            }
            case 20: {
                QuizActivity activity = (QuizActivity) target;
                BannerManager adHelper = activity.adHelper;
                // Kinds 20 and 23 and the default all follow one pattern: the screen's banner
                // helper loads into the given frame with the same string resource.
                String placeholder = activity.getString(2131951659);
                adHelper.loadBanner(activity, (FrameLayout) payload, placeholder);
                return;
            }
            case 21: {
                // Kind 21 reports an install for a referral slug and records success in
                // preferences.
                String slug = (String) payload;
                SplashActivity context = (SplashActivity) target;
                HttpURLConnection connection = null;

                try {
                    BufferedReader localReader = null;
                    // Key and slug are URI-encoded so that reserved characters cannot break the
                    // query string. The stats address is a setting, with the app's host as default.
                    String url = context.getSharedPreferences("install_referrer_prefs", 0)
                            .getString("stats_url", "https://install-stats.example/app/stats.php") + "?key=" + Uri.encode("YOUR_STATS_KEY")
                            + "&slug=" + Uri.encode(slug) + "&type=install";
                    Log.d("INSTALL_REF", "Sending install for slug=" + slug);
                    URL targetUrl = new URL(url);
                    connection = (HttpURLConnection) targetUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setUseCaches(false);
                    // A non-2xx code reads the error stream so that the server's body still gets
                    // logged; the error stream can be null, which leaves the response empty.
                    int code = connection.getResponseCode();
                    InputStream stream;
                    if (code >= 200 && code < 300) {
                        stream = connection.getInputStream();
                    } else {
                        stream = connection.getErrorStream();
                    }

                    StringBuilder response = new StringBuilder();
                    if (stream != null) {
                        localReader = new BufferedReader(new InputStreamReader(stream));
                        // Copied to the outer variable so that the finally block closes it.
                        reader = localReader;

                        String line;
                        while ((line = localReader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    Log.d("INSTALL_REF", "Server code=" + code + " body=" + response);
                    // Only a 2xx code whose body contains OK marks the install as sent, with the
                    // slug saved beside the flag; any other outcome leaves both preferences
                    // untouched.
                    if (code >= 200 && code < 300 && response.toString().contains("OK")) {
                        context.getSharedPreferences("install_referrer_prefs", 0)
                                .edit()
                                .putBoolean("install_sent", true)
                                .putString("install_sent_slug", slug)
                                .apply();
                        Log.d("INSTALL_REF", "Install saved as sent for slug=" + slug);
                    }
                } catch (Exception error) {
                    // Every exception is logged and swallowed, including connect or read timeouts
                    // after 8 seconds.
                    Log.e("INSTALL_REF", "Error sending install", error);
                } finally {
                    // Close errors are ignored so that disconnect still runs.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception ignored) {
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 22: {
                SubscriptionActivity activity = (SubscriptionActivity) target;
                activity.lifetimeStatusView.setText((String) payload);
                return;
            }
            case 23: {
                VersesActivity activity = (VersesActivity) target;
                BannerManager adHelper = activity.adHelper;
                String placeholder = activity.getString(2131951659);
                adHelper.loadBanner(activity, (FrameLayout) payload, placeholder);
                return;
            }
            case 24: {
                VidaCristiana2Activity activity = (VidaCristiana2Activity) target;
                String[] emojis = new String[]{"🎉", "✨", "🎊", "💛", "🙌"};
                Random random = new Random();
                int[] containerLocation = new int[2];
                int[] checkBoxLocation = new int[2];
                ViewGroup container = (ViewGroup) payload;
                // The two window locations are subtracted to get the checkbox's position in the
                // container's coordinates, where the new views are placed.
                container.getLocationInWindow(containerLocation);
                activity.doneCheckBox.getLocationInWindow(checkBoxLocation);
                float startX = (float) (checkBoxLocation[0] - containerLocation[0]);
                float startY = (float) (checkBoxLocation[1] - containerLocation[1]);

                // Each of the six emoji views gets random values: text size 20 to 25, horizontal
                // drift of 30 to 119 in either direction, a rise of 120 to 279, and a duration of
                // 900 to 1199 ms.
                for (int i = 0; i < 6; i++) {
                    TextView view = new TextView(activity);
                    view.setText(emojis[random.nextInt(emojis.length)]);
                    view.setTextSize((float) (20 + random.nextInt(6)));
                    view.setAlpha(1.0F);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
                    container.addView(view, params);
                    // Math.max keeps the bound at least 1, because nextInt throws for a bound of 0
                    // when the checkbox has no width yet.
                    float x = startX + (float) random.nextInt(Math.max(1, activity.doneCheckBox.getWidth()));
                    view.setX(x);
                    view.setY(startY - 10.0F);
                    float direction = random.nextBoolean() ? 1.0F : -1.0F;
                    float driftX = direction * (float) (30 + random.nextInt(90));
                    float driftY = (float) (120 + random.nextInt(160));
                    view.animate()
                            .xBy(driftX)
                            .yBy(-driftY)
                            .alpha(0.0F)
                            .setDuration((long) (900 + random.nextInt(300)))
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(new RemoveViewListener(container, view, 3))
                            .start();
                }
                return;
            }
            case 25: {
                VidaCristiana2Activity activity = (VidaCristiana2Activity) target;
                // The request flag is cleared on both paths below, whether the ad is kept or
                // destroyed.
                activity.adLoadRequested = false;
                // When the activity is finishing or destroyed, the incoming ad has no screen to
                // show on, so it is destroyed instead of kept.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    NativeAd nativeAd = activity.nativeAd;
                    // The previous ad is destroyed before it is replaced so that its resources are
                    // released.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }

                    activity.nativeAd = (NativeAd) payload;
                    activity.bindNativeAd(activity.nativeAd);
                    return;
                }

                NativeAd loadedAd = (NativeAd) payload;
                loadedAd.destroy();
                return;
            }
            case 26: {
                VidaCristiana2Activity activity = (VidaCristiana2Activity) ((AdFailureListener) target).owner;
                activity.adLoadRequested = false;
                if (activity.nativeAdView != null) {
                    // Visibility 4 is View.INVISIBLE, which hides the ad view but keeps its layout
                    // space.
                    activity.nativeAdView.setVisibility(4);
                }

                Log.e("VIDA_NATIVE", "Failed: " + ((LoadAdError) payload).getMessage());
                return;
            }
            case 27: {
                VidaCristianaActivity activity = (VidaCristianaActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    NativeAd nativeAd = activity.nativeAd;
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }

                    activity.nativeAd = (NativeAd) payload;
                    ContentAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        // The ad the adapter held is destroyed inside a try, so a failure there
                        // does not stop the new ad from being handed over and the list refreshed.
                        NativeAd oldAd = (NativeAd) adapter.extra;
                        if (oldAd != null) {
                            try {
                                oldAd.destroy();
                            } catch (Exception ignored) {
                            }
                        }

                        adapter.extra = activity.nativeAd;
                        // notifyDataSetChanged rebinds every row, so the row showing the ad picks
                        // up the new one.
                        adapter.notifyDataSetChanged();
                    }

                    Log.d("VidaCristianaActivity", "✅ Native loaded");
                    return;
                }

                NativeAd loadedAd = (NativeAd) payload;
                loadedAd.destroy();
                return;
            }
            case 28: {
                AdFailureListener listener = (AdFailureListener) target;
                Log.e("VidaCristianaActivity", "❌ Native failed: " + ((LoadAdError) payload).getMessage());
                VidaCristianaActivity vidaActivity = (VidaCristianaActivity) listener.owner;
                // The adLoading flag lets only one retry be scheduled; it runs 1500 ms later on
                // the list view through a DispatchRunnable built from the same listener.
                if (!vidaActivity.adLoading) {
                    vidaActivity.adLoading = true;
                    vidaActivity.recyclerView.postDelayed(new DispatchRunnable(listener, 3), 1500L);
                }
                return;
            }
            // Any kind without its own case, including 1 to 15, loads a banner into the Zoom
            // screen.
            default: {
                Zoom zoom = (Zoom) target;
                BannerManager bannerAd = zoom.bannerAd;
                String placeholder = zoom.getString(2131951659);
                bannerAd.loadBanner(zoom, (FrameLayout) payload, placeholder);
                return;
            }
        }
    }
}
