/*
 * Dispatches taps from the Bible reader screen to one of several actions, chosen by the kind
 * passed at construction, so one class serves many buttons. The actions read and write fields of
 * the shared BibleReaderFragment and its HomeActivity: starting chapter audio in a service,
 * opening a reading-settings bottom sheet, dismissing the book, chapter and prompt dialogs, and
 * handling the notification card and the share prompt. The sheet's header registers this class
 * again with kind 3 to toggle night mode. Kind 3 sets the fragment's isStarted guard, which
 * FragmentActionRunnable kind 9 clears again; kinds outside 0 to 8 go to the default branch, which
 * only dismisses the prompt dialog.
 */
package com.learn.bibliavalera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.utils.AudioPlaybackService;

import java.util.ArrayList;
import java.util.Random;

import app.pipeline.BannerDelayUtil;
import app.compat.ReceiverCompat;
import app.core.DeferredAction;
import app.ads.FontAdapter;
import premium.PremiumManager;
import app.realtime.ChapterSelectListener;
import app.remote.AppDispatchRunnable;

public final class BibleClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction, so each view needs its own
     * instance with the right kind.
     */
    public final int kind;
    /**
     * Fragment whose views, dialogs and state the branches read or change; it is held for the
     * listener's whole life.
     */
    public final BibleReaderFragment fragment;

    public BibleClickListener(BibleReaderFragment fragment2, int i) {
        this.kind = i;
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        boolean nightMode;
        switch (this.kind) {
            case 0:
                // Kind 0 forwards the tap by clicking another view in the fragment's root layout
                // in code, so that view's own listener does the work; if the view is not in the
                // layout, nothing happens.
                View button = (TextView) this.fragment.rootView.findViewById(2131361942);
                if (button != null) {
                    button.performClick();
                    return;
                }
                return;
            case 1:
                // Kind 1 needs both a host activity and a loaded book; if either is missing, the
                // tap is ignored silently.
                HomeActivity activity = this.fragment.hostActivity;
                if (activity != null) {
                    Book book = this.fragment.currentBook;
                    if (book != null) {
                        int chapter = this.fragment.chapterNum;
                        // Playback starts only when there is an active, connected network; with
                        // none, the user gets a short toast instead and no service is started.
                        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
                        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            PremiumManager.getInstance().getClass();
                            if (!PremiumManager.isPremium(activity)) {
                                // Promo on the second click, then again every eighth click
                                SharedPreferences prefs = activity.getSharedPreferences("promo_prefs", 0);
                                // The running total is the only value written here; the
                                // first-promo flag and the click count of the last promo are read
                                // but not changed in this class. Trace: if the last promo came at
                                // click 10, the next one comes when totalClicks reaches 18, since
                                // 18 minus 10 is 8.
                                int totalClicks = prefs.getInt("total_player_clicks", 0) + 1;
                                prefs.edit().putInt("total_player_clicks", totalClicks).apply();
                                boolean firstShown = prefs.getBoolean("has_shown_first_promo", false);
                                int lastClickPromo = prefs.getInt("last_promo_click_count", 0);
                                Log.d("PROMO_TEST", "totalClicks=" + totalClicks + " hasShownFirst=" + firstShown + " lastPromoClick=" + lastClickPromo);
                                if (!firstShown && totalClicks >= 2) {
                                    activity.showPromoDialog(totalClicks);
                                } else if (firstShown && totalClicks - lastClickPromo >= 8) {
                                    activity.showPromoDialog(totalClicks);
                                }
                            }
                            // Premium users skip the promo check but reach this point the same
                            // way, so every connected tap shows the panel and starts playback.
                            activity.showAudioPanel();
                            // Auto-advance is on when the preference has never been set.
                            boolean autoNext = activity.getSharedPreferences("audio_prefs", 0).getBoolean("auto_next", true);
                            Intent i = new Intent(activity, AudioPlaybackService.class);
                            i.setAction("audio.PLAY_BOOK");
                            i.putExtra("bookId", book.getIdBook());
                            i.putExtra("chapter", chapter);
                            i.putExtra("bookName", book.getNameBook());
                            i.putExtra("autoNext", autoNext);
                            // From API 26 the service is started through
                            // ReceiverCompat.startForeground; older versions use a plain
                            // startService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                ReceiverCompat.startForeground(activity, i);
                            } else {
                                activity.startService(i);
                            }
                        } else {
                            Toast.makeText(activity, "Sin internet. Conéctate ahora.", 0).show();
                        }
                    }
                }
                return;
            case 2:
                BibleReaderFragment bibleReaderFragment = this.fragment;
                // Any verse selection held by the activity is cleared before the sheet opens, even
                // if the fragment is detached.
                if (bibleReaderFragment.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) bibleReaderFragment.getActivity()).clearVerseList();
                }
                // The sheet needs a context, so a detached fragment shows nothing.
                if (bibleReaderFragment.isAdded()) {
                    Context ctx = bibleReaderFragment.requireContext();
                    BottomSheetDialog dialog = new BottomSheetDialog(ctx, 2132017163);
                    dialog.setContentView(LayoutInflater.from(bibleReaderFragment.requireContext()).inflate(2131558474, null, false));
                    dialog.setOnShowListener(new BottomSheetShowListener());
                    final RecyclerView clFont = (RecyclerView) dialog.findViewById(2131362630);
                    final SeekBar seekFont = (SeekBar) dialog.findViewById(2131362696);
                    RecyclerView clFontChapters = (RecyclerView) dialog.findViewById(2131362624);
                    bibleReaderFragment.requireContext();
                    clFontChapters.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
                    // AppDispatchRunnable fills the horizontal chapter strip; it runs at once here
                    // rather than being posted.
                    new AppDispatchRunnable(27, bibleReaderFragment, clFontChapters).run();
                    if (clFont != null) {
                        bibleReaderFragment.requireContext();
                        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false);
                        clFont.setLayoutManager(layoutManager2);
                        clFont.setHasFixedSize(true);
                        clFont.setItemAnimator(null);
                        final LinearSnapHelper snapHelper = new LinearSnapHelper();
                        snapHelper.attachToRecyclerView(clFont);
                        final ArrayList<Integer> data = new ArrayList<>();
                        // The font-style picker offers the values 1 to 20.
                        for (int i2 = 1; i2 <= 20; i2++) {
                            data.add(i2);
                        }
                        // The saved style becomes the picker's selected value and is also copied
                        // into the fragment's lastTrackedVerse.
                        final int savedChap = bibleReaderFragment.resolveFontStyle();
                        bibleReaderFragment.lastTrackedVerse = savedChap;
                        FontAdapter adapter = new FontAdapter(data, savedChap, new ActivityResultHandler(bibleReaderFragment), new ChapterSelectListener(bibleReaderFragment, data, clFont, layoutManager2));
                        clFont.setAdapter(adapter);
                        // indexOf returns -1 for a saved value outside 1 to 20, and Math.max turns
                        // that into position 0; a saved 5 gives index 4.
                        final int startIndex = Math.max(0, data.indexOf(Integer.valueOf(savedChap)));
                        clFont.scrollToPosition(startIndex);
                        // After the immediate scroll, a DeferredAction is posted to the list with
                        // the same layout manager, start index and list, so it runs after the
                        // current layout pass.
                        clFont.post(new DeferredAction(layoutManager2, startIndex, clFont, 4));
                        // ScrollIdleListener gets the snap helper, layout manager, data and
                        // adapter, so it can react when the user scrolls the picker.
                        clFont.addOnScrollListener(new ScrollIdleListener(bibleReaderFragment, snapHelper, layoutManager2, data, adapter));
                    }
                    // Font size 17..48 sp mapped onto a 0..100 seek bar
                    int currentSp = PreferenceManager.getDefaultSharedPreferences(bibleReaderFragment.requireContext()).getInt("verse_font_size", 23);
                    // Trace of the mapping below: the default 23 sp gives (23 - 17) * 100 / 31 =
                    // 19.35, which rounds to 19. 48 sp gives 100, and anything at or below 17
                    // gives 0, since lower values are raised here and values above 48 are capped
                    // inline. The outer clamp keeps the progress in 0 to 100.
                    if (currentSp < 17) {
                        currentSp = 17;
                    }
                    int targetProgress = Math.round((((float) (currentSp > 48 ? 48 : currentSp)) - 17.0f) * 100.0f / 31.0f);
                    seekFont.setProgress(Math.max(0, Math.min(100, targetProgress)));
                    seekFont.setOnSeekBarChangeListener(new SeekBarChangeHandler(bibleReaderFragment, 0));
                    // The header is stored on the fragment so that kind 3 can disable it after a
                    // toggle.
                    bibleReaderFragment.headerTextView = (TextView) dialog.findViewById(2131362987);
                    if (bibleReaderFragment.headerTextView != null) {
                        boolean dark = bibleReaderFragment.isNightMode();
                        // The header text is one of two strings, chosen by the current mode.
                        bibleReaderFragment.headerTextView.setText(dark ? bibleReaderFragment.getString(2131952073) : bibleReaderFragment.getString(2131952074));
                        // Tapping the header re-enters this class with kind 3.
                        bibleReaderFragment.headerTextView.setOnClickListener(new BibleClickListener(bibleReaderFragment, 3));
                    }
                    dialog.show();
                    return;
                }
                return;
            case 3:
                final BibleReaderFragment bibleReaderFragment2 = this.fragment;
                if (bibleReaderFragment2.isAdded()) {
                    // nightMode holds the target mode, which is the opposite of the current one.
                    if (bibleReaderFragment2.isNightMode()) {
                        nightMode = false;
                    } else {
                        nightMode = true;
                    }
                    // BannerDelayUtil is told of the theme change on every tap that reaches here,
                    // even when the guard below skips the toggle.
                    BannerDelayUtil.onThemeChange(bibleReaderFragment2.requireContext());
                    Activity activity2 = bibleReaderFragment2.getActivity();
                    // isStarted blocks a second toggle until FragmentActionRunnable kind 9 sets it
                    // back to false, so rapid taps start at most one NightModeToggleTask.
                    if ((activity2 instanceof HomeActivity) && !bibleReaderFragment2.isStarted) {
                        bibleReaderFragment2.isStarted = true;
                        // The custom day-background flag is switched off before the toggle runs.
                        bibleReaderFragment2.requireContext().getSharedPreferences("ui_prefs", 0).edit().putBoolean("bg_day_custom_active", false).apply();
                        final HomeActivity finalActivity = (HomeActivity) activity2;
                        final boolean increase = nightMode;
                        // NightModeToggleTask runs on the UI thread with the activity and the
                        // target mode.
                        activity2.runOnUiThread(new NightModeToggleTask(bibleReaderFragment2, finalActivity, increase));
                    }
                    // The header is dimmed and disabled after any tap that reaches here, whether
                    // or not the toggle ran.
                    bibleReaderFragment2.headerTextView.setEnabled(false);
                    bibleReaderFragment2.headerTextView.setAlpha(0.6f);
                    return;
                }
                return;
            case 4:
                // Kinds 4 and 5 close the book and chapter dialogs; each dialog field must already
                // be set when its close button is tapped.
                this.fragment.bookDialog.dismiss();
                return;
            case 5:
                BibleReaderFragment bibleReaderFragment3 = this.fragment;
                bibleReaderFragment3.getClass();
                Log.d("DIALOG", "Close clicked");
                bibleReaderFragment3.chapterDialog.dismiss();
                return;
            case 6:
                BibleReaderFragment bibleReaderFragment4 = this.fragment;
                bibleReaderFragment4.hideNoticeCard();
                // Kind 6 hides the notification card and opens PresenceActivity.
                bibleReaderFragment4.startActivity(new Intent(bibleReaderFragment4.requireContext(), PresenceActivity.class));
                return;
            case 7:
                BibleReaderFragment bibleReaderFragment5 = this.fragment;
                bibleReaderFragment5.hideNoticeCard();
                ActivityResultLauncher<Intent> activityLauncher = bibleReaderFragment5.activityLauncher;
                Context ctx2 = bibleReaderFragment5.requireContext();
                // Kind 7 hides the card and opens notification settings. API 26 and later target
                // this app's notification page by package name; older versions open the app
                // details page through a package URI.
                Intent intent = Build.VERSION.SDK_INT >= 26 ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", ctx2.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + ctx2.getPackageName()));
                // If launching throws, the catch retries with the general settings screen.
                try {
                    activityLauncher.launch(intent);
                    return;
                } catch (Exception e2) {
                    activityLauncher.launch(new Intent("android.settings.SETTINGS"));
                    return;
                }
            case 8:
                BibleReaderFragment bibleReaderFragment6 = this.fragment;
                bibleReaderFragment6.getClass();
                // Kind 8 uses the tapped view's context rather than the fragment's.
                Context ctx3 = view.getContext();
                if (ctx3 != null) {
                    String[] messages = ctx3.getResources().getStringArray(2130903057);
                    // One message is picked at random from a string array, then a newline and a
                    // fixed string are appended; with five messages, nextInt returns 0 to 4.
                    String shareText = messages[new Random().nextInt(messages.length)] + "\n" + ctx3.getString(2131952390);
                    // Prefer WhatsApp, fall back to the system chooser
                    Intent i3 = new Intent("android.intent.action.SEND");
                    i3.setType("text/plain");
                    i3.putExtra("android.intent.extra.TEXT", shareText);
                    // The package restricts the intent to a single app. If that app cannot take
                    // it, startActivity throws and the catch sends the same text through an open
                    // chooser.
                    i3.setPackage("com.whatsapp");
                    try {
                        ctx3.startActivity(i3);
                    } catch (Exception e3) {
                        Intent i4 = new Intent("android.intent.action.SEND");
                        i4.setType("text/plain");
                        i4.putExtra("android.intent.extra.TEXT", shareText);
                        Intent share = Intent.createChooser(i4, ctx3.getString(2131952397));
                        share.addFlags(268435456);
                        ctx3.startActivity(share);
                    }
                }
                // The prompt dialog is dismissed whether or not sharing started, and also when the
                // context was null.
                bibleReaderFragment6.dismissPromptDialog();
                return;
            default:
                // Every other kind, including an unknown value, only closes the prompt dialog.
                this.fragment.dismissPromptDialog();
                return;
        }
    }
}
