/*
 * Dispatches the today screen's button taps by type, so one class serves many buttons. Three types
 * open reading plans through AdManager, with the button disabled meanwhile. Other types toggle the
 * background image as a favourite, share a snapshot of it, open activities, pass the question text
 * to HomeActivity, or open the reflection after an interstitial check. Taps of unlisted types are
 * treated as topic tags and open VersesActivity with the tapped text.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.learn.bibliavalera.activities.BibleChronologyActivity;
import com.learn.bibliavalera.activities.DiccionarioTabsActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.activities.SubscriptionActivity;
import com.learn.bibliavalera.activities.VersesActivity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;

import app.ads.AdManager;
import app.listeners.HomeDeferredRunnable;
import app.tasks.AppActionRunnable;
import premium.PremiumManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public final class TodayClickListener implements View.OnClickListener {
    /** Selects which of the today screen's buttons this listener handles. */
    public final int type;
    /**
     * Host whose views, preferences and context every branch uses.
     */
    public final TodayFragment fragment;

    public TodayClickListener(TodayFragment todayFragment, int i) {
        this.type = i;
        this.fragment = todayFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TodayFragment todayFragment = this.fragment;
                // Nothing happens when the fragment is not added.
                if (todayFragment.isAdded()) {
                    // The button stays disabled until a ViewEnabler runs 650 ms later.
                    // That happens right away if an ad is already showing; otherwise
                    // PlanSelectRunnable schedules it after the plan opens. Case 0 goes to the
                    // 360-day plan, case 8 to the 90-day plan and case 10 to the 180-day plan.
                    view.setEnabled(false);
                    AdManager adManager = AdManager.getInstance();
                    // While an ad is on screen, the plan is not opened; only the re-enable is
                    // scheduled.
                    if (adManager.adShowing) {
                        view.postDelayed(new ViewEnabler(view, 0), 650L);
                        return;
                    } else {
                        adManager.navigateWithAd(todayFragment.requireActivity(), new PlanSelectRunnable(todayFragment, view, 1));
                        return;
                    }
                }
                return;
            case 1:
                TodayFragment todayFragment2 = this.fragment;
                // The image's key is kept as the view tag; without a tag, the tap does nothing.
                String str = (String) todayFragment2.backgroundImage.getTag();
                if (str != null) {
                    HashSet favorites = todayFragment2.getFavoriteImages();
                    int i;
                    // Toggle: a key already present is removed and i becomes 0; otherwise it is
                    // added and i becomes 1. i then picks the favourite layout's background.
                    if (favorites.contains(str)) {
                        favorites.remove(str);
                        i = 0;
                    } else {
                        favorites.add(str);
                        i = 1;
                    }
                    // The whole set is rewritten as a JSON array on each tap. A HashSet has no
                    // order, so the stored order can change between saves.
                    todayFragment2.requireContext().getSharedPreferences("your_pref_name", 0).edit().putString("favorite_images_json", new Gson().toJson(new ArrayList(favorites))).apply();
                    todayFragment2.favoriteLayout.setBackgroundResource(i != 0 ? 2131231329 : 2131231282);
                }
                return;
            case 2:
                TodayFragment todayFragment3 = this.fragment;
                View view2 = todayFragment3.backgroundImage;
                // The snapshot is taken while the drawing cache is on, and the cache is switched
                // off again right after.
                view2.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(view2.getDrawingCache());
                view2.setDrawingCacheEnabled(false);
                try {
                    File file = new File(todayFragment3.requireContext().getCacheDir(), "images");
                    file.mkdirs();
                    // Each share writes the same file in the cache images folder, replacing the
                    // previous image.
                    File file2 = new File(file, "shared_image.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // FileProvider supplies a content URI for the cache file so that the receiving
                    // app can read it.
                    Uri uri = FileProvider.getUriForFile(todayFragment3.requireContext(), "com.learn.bibliavalera.fileprovider", file2);
                    if (uri != null) {
                        String[] stringArray = todayFragment3.getResources().getStringArray(2130903057);
                        String string = todayFragment3.getString(2131952391);
                        // The text is a random entry of the string array, a newline and a fixed
                        // string; with 3 entries, nextInt(3) picks index 0, 1 or 2.
                        String str2 = stringArray[new Random().nextInt(stringArray.length)] + "\n" + string;
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.addFlags(1);
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.putExtra("android.intent.extra.TEXT", str2);
                        todayFragment3.startActivity(Intent.createChooser(intent, todayFragment3.getString(2131952389)));
                        return;
                    }
                    return;
                } catch (IOException e) {
                    // A write failure shows a toast instead of opening the chooser.
                    e.printStackTrace();
                    Toast.makeText(todayFragment3.requireContext(), "Error sharing image", 0).show();
                    return;
                }
            case 3:
                Fragment presenceHost = this.fragment;
                presenceHost.startActivity(new Intent(presenceHost.requireContext(), PresenceActivity.class));
                return;
            case 4:
                Fragment lifeHost = this.fragment;
                lifeHost.startActivity(new Intent(lifeHost.requireContext(), VidaCristianaActivity.class));
                return;
            case 5:
                Fragment chronologyHost = this.fragment;
                // The button stays disabled for 800 ms, until ViewEnabler runs, so a second tap
                // during the launch gets no click.
                view.setEnabled(false);
                chronologyHost.startActivity(new Intent(chronologyHost.requireContext(), BibleChronologyActivity.class));
                view.postDelayed(new ViewEnabler(view, 3), 800L);
                return;
            case 6:
                TodayFragment todayFragment4 = this.fragment;
                String question = todayFragment4.questionText.getText().toString();
                HomeActivity activity = (HomeActivity) todayFragment4.requireActivity();
                // The question is read now and handed to runOnUiThread on the host activity, which
                // must be a HomeActivity or the cast throws.
                activity.runOnUiThread(new HomeDeferredRunnable(activity, question, 1));
                return;
            case 7:
                this.fragment.selectTodayTab();
                return;
            case 8:
                TodayFragment todayFragment5 = this.fragment;
                if (todayFragment5.isAdded()) {
                    view.setEnabled(false);
                    AdManager adManager2 = AdManager.getInstance();
                    if (adManager2.adShowing) {
                        view.postDelayed(new ViewEnabler(view, 5), 650L);
                        return;
                    } else {
                        adManager2.navigateWithAd(todayFragment5.requireActivity(), new PlanSelectRunnable(todayFragment5, view, 2));
                        return;
                    }
                }
                return;
            case 9:
                Fragment dictionaryHost = this.fragment;
                // The dictionary opens only when its bundled data is present.
                boolean hasDictionary = false;
                try {
                    InputStream stream = dictionaryHost.requireContext().getAssets().open("json/pd.json");
                    int available = stream.available();
                    stream.close();
                    // available() counts the bytes readable without blocking. A count of 20 or
                    // fewer, or any open error, leaves hasDictionary false, so a 15-byte file
                    // shows the toast.
                    hasDictionary = available > 20;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (hasDictionary) {
                    dictionaryHost.startActivity(new Intent(dictionaryHost.requireContext(), DiccionarioTabsActivity.class));
                    return;
                }
                Toast.makeText(dictionaryHost.requireContext(), dictionaryHost.getString(2131951848), 1).show();
                return;
            case 10:
                TodayFragment todayFragment6 = this.fragment;
                if (todayFragment6.isAdded()) {
                    view.setEnabled(false);
                    AdManager adManager3 = AdManager.getInstance();
                    if (adManager3.adShowing) {
                        view.postDelayed(new ViewEnabler(view, 6), 650L);
                        return;
                    } else {
                        adManager3.navigateWithAd(todayFragment6.requireActivity(), new PlanSelectRunnable(todayFragment6, view, 0));
                        return;
                    }
                }
                return;
            case 11:
                Fragment reflectionHost = this.fragment;
                AdManager adManager4 = AdManager.getInstance();
                FragmentActivity hostActivity = reflectionHost.requireActivity();
                // The same action runs on every path; only the last path may show an interstitial
                // first.
                AppActionRunnable action = new AppActionRunnable(reflectionHost, 20);
                // Checks run in order: initialized, openAdSeen and premium each run the action at
                // once, with no ad.
                if (adManager4.initialized) {
                    action.run();
                    return;
                }
                if (adManager4.openAdSeen) {
                    action.run();
                    return;
                }
                PremiumManager.getInstance().getClass();
                if (PremiumManager.isPremium(hostActivity)) {
                    action.run();
                    return;
                }
                // Runs before the skip flag and the daily count below are read.
                adManager4.resetDailyIfNeeded(hostActivity);
                // When consumeSkipNext returns true, the next interstitial is preloaded but none
                // is shown this time.
                if (AdManager.consumeSkipNext(hostActivity)) {
                    adManager4.preloadInterstitial(hostActivity);
                    action.run();
                    return;
                } else if (hostActivity.getSharedPreferences("ad_manager_prefs", 0).getInt("reflection_shown_today", 0) >= 1) {
                    action.run();
                    return;
                } else {
                    adManager4.showInterstitialIfAvailable(hostActivity, action, "REFLECTION");
                    return;
                }
            case 12:
                Fragment subscriptionHost = this.fragment;
                subscriptionHost.startActivity(new Intent(subscriptionHost.requireContext(), SubscriptionActivity.class));
                return;
            default:
                Fragment versesHost = this.fragment;
                // The clicked view must be a TextView; its text becomes the TAG_KEY extra.
                String string2 = ((TextView) view).getText().toString();
                Log.d("TodayFragment", "showInterstitialOrOpen (sin anuncios): tag=" + string2);
                // Both branches start VersesActivity with the same extra; isAdded only changes
                // what is logged.
                if (!versesHost.isAdded()) {
                    Log.w("TodayFragment", "Fragment no a\u00f1adido; abro directo");
                    Intent intent2 = new Intent(versesHost.requireActivity(), VersesActivity.class);
                    intent2.putExtra("TAG_KEY", string2);
                    versesHost.startActivity(intent2);
                    return;
                }
                Intent intent3 = new Intent(versesHost.requireActivity(), VersesActivity.class);
                intent3.putExtra("TAG_KEY", string2);
                versesHost.startActivity(intent3);
                return;
        }
    }
}
