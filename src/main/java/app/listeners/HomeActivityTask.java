/*
 * Each case works on the HomeActivity's fields or its prefs and returns. Cases 4, 6, 7 and 12 form
 * a cycle around a full-screen black overlay: 4 adds it once, 6 and 7 post frame callbacks, and 12
 * removes it and clears the field. Case 7 falls back to case 12 when posting fails. Case 1
 * schedules or cancels four daily notification alarms, and case 13 seeds the saved reading
 * position and fills the verse list with dividers.
 */
package app.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ReaderViewHolder;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.ShareActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.notification.NotificationReceiver;
import app.bible.store.BibleDbAdapter;
import premium.PremiumManager;
import prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import com.learn.bibliavalera.R;

// Runs one of several deferred HomeActivity actions, selected by action.
public final class HomeActivityTask implements Runnable {
   public final int action;
   public final HomeActivity activity;

   public HomeActivityTask(HomeActivity activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void run() {
      HomeActivity home = this.activity;
      int noTab;
      switch(this.action) {
      case 0:
         noTab = HomeActivity.NO_TAB;
         // The request code 1001 is what comes back in the activity's permission result callback.
         ActivityCompat.requestPermissions(home, new String[]{"android.permission.POST_NOTIFICATIONS"},
                 1001);
         return;
      case 1: {
         noTab = HomeActivity.NO_TAB;
         PremiumManager.getInstance();
         if (!PremiumManager.isPremium(home)) {
            PremiumManager.getInstance();
            if (PremiumManager.isPremium(home)) {
               Log.d("NotiDebug", "\u2705 Premium -> no se programan notificaciones");
            } else {
               // One alarm per entry, at these hours of the day; the index i is both the
               // "category" extra and the PendingIntent request code.
               int[] times = {11, 14, 17, 22};

               for(int i = 0; i < times.length; ++i) {
                  Calendar now = Calendar.getInstance();
                  now.set(11, times[i]);
                  now.set(12, 0);
                  now.set(13, 0);
                  now.set(14, 0);
                  // A time already past today moves to the same hour tomorrow. At 15:30, the 11
                  // and 14 alarms go to tomorrow and the 17 and 22 alarms stay today.
                  if (now.getTimeInMillis() <= System.currentTimeMillis()) {
                     now.add(6, 1);
                  }

                  long triggerAt = now.getTimeInMillis();
                  Intent intent = new Intent(home, NotificationReceiver.class);
                  intent.putExtra("category", i);
                  PendingIntent p = PendingIntent.getBroadcast(home, i, intent, 201326592);
                  ((AlarmManager) home.getSystemService("alarm")).set(0, triggerAt, p);
               }
            }
         } else {
            // Cancelling rebuilds each PendingIntent with the same receiver and request codes 0 to
            // 3 as when scheduling, so it matches the scheduled alarms.
            AlarmManager alarmManager = (AlarmManager) home.getSystemService("alarm");
            if (alarmManager != null) {
               for(int i = 0; i < 4; ++i) {
                  Intent intent = new Intent(home, NotificationReceiver.class);
                  intent.putExtra("category", i);
                  PendingIntent p = PendingIntent.getBroadcast(home, i, intent, 201326592);
                  alarmManager.cancel(p);
                  p.cancel();
               }
            }
         }

         return;
      }
      case 2:
         home.bannerShown = false;
         return;
      case 3:
         home.navHidden = false;
         return;
      case 4:
         // The overlay is only created when none exists, so repeated runs do not stack views; its
         // huge elevation and bringToFront keep it above the content.
         if (home.unusedOverlay == null) {
            home.unusedOverlay = new View(home);
            home.unusedOverlay.setBackgroundColor(Color.BLACK);
            home.getWindow().addContentView(home.unusedOverlay, new ViewGroup.LayoutParams(-1, -1));
            home.unusedOverlay.setElevation(999999.0F);
            home.unusedOverlay.bringToFront();
         }

         return;
      case 5:
         noTab = HomeActivity.NO_TAB;
         home.startActivity(new Intent(home, ShareActivity.class));
         home.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
         return;
      case 6:
         // A frame callback is only posted while the overlay exists.
         if (home.unusedOverlay != null) {
            final Choreographer cc = Choreographer.getInstance();
            cc.postFrameCallback(new FrameTask(home, 1));
         }
         return;
      case 7:
         noTab = HomeActivity.NO_TAB;

         try {
            Choreographer.getInstance().postFrameCallback(new FrameTask(home, 0));
         } catch (Exception e) {
            // If posting the frame callback throws, case 12 runs on the UI thread and takes the
            // overlay down instead.
            home.runOnUiThread(new HomeActivityTask(home, 12));
         }
         return;
      case 8:
         noTab = HomeActivity.NO_TAB;
         home.getSharedPreferences("HomeRatePrefs", 0).edit().putBoolean("home_has_rated", true).apply();
         return;
      case 9:
         home.navAnimating = true;
         return;
      case 10: {
         // The promo card's height becomes the reader's bottom padding.
         int height = home.promoCard.getHeight();
         BibleReaderFragment br = home.bibleFragment;
         if (br != null) {
            ReaderViewHolder holder = br.currentPageHolder();
            if (holder != null) {
               RecyclerView recycler = holder.recyclerView;
               if (recycler != null) {
                  // Layout of the current page's list is suppressed while the padding and scroll
                  // change, and released afterwards.
                  recycler.setItemAnimator(null);
                  recycler.suppressLayout(true);
               }
            }
         }

         if (home.bibleFragment != null) {
            home.bibleFragment.applyBottomPadding(height);
         }

         // The offset is 8 dp in pixels: at a density of 2.75 this is 22.
         home.scrollToVerse((int)(8.0F * home.getResources().getDisplayMetrics().density));
         if (home.bibleFragment != null) {
            ReaderViewHolder holder = home.bibleFragment.currentPageHolder();
            if (holder != null) {
               RecyclerView rv = holder.recyclerView;
               if (rv != null) {
                  rv.suppressLayout(false);
               }
            }
         }
         return;
      }
      case 11:
         home.bottomNav.setVisibility(8);
         home.navHidden = true;
         return;
      case 12:
         // The overlay is removed from its parent before the field is set to null, so a later case
         // 4 can add a new one.
         if (home.unusedOverlay != null) {
            ViewParent p2 = home.unusedOverlay.getParent();
            if (p2 instanceof ViewGroup) {
               ((ViewGroup)p2).removeView(home.unusedOverlay);
            }

            home.unusedOverlay = null;
         }
         return;
      case 13: {
         noTab = HomeActivity.NO_TAB;
         // A stored value of 0 for the book, chapter or verse is replaced by 1, so reading starts
         // at the first book, chapter and verse.
         if (PrefsUtil.getInt(home, "last_book_id") == 0) {
            PrefsUtil.putInt(home, "last_book_id", 1);
         }

         if (PrefsUtil.getInt(home, "last_book_chapter") == 0) {
            PrefsUtil.putInt(home, "last_book_chapter", 1);
         }

         if (PrefsUtil.getInt(home, "last_book_verse") == 0) {
            PrefsUtil.putInt(home, "last_book_verse", 1);
         }

         BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(home);
         ArrayList dividers = dbAdapter.getAllDividers();
         home.bookList = dbAdapter.getAllBooks();
         // The recycler shows the dividers list, and the book list is kept on the activity.
         MultiTypeAdapter adapter = new MultiTypeAdapter(2);
         new ArrayList<>();
         adapter.items = dividers;
         adapter.activity = home;
         home.verseRecycler.setAdapter(adapter);
         return;
      }
      default:
         // Every code not listed ends the tab switch by clearing tabSwitching.
         home.tabSwitching = false;
      }
   }
}
