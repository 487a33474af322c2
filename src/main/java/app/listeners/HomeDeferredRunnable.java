/*
 * Runs deferred HomeActivity work that needs a string argument: a tab change, opening the quiz
 * with a special question, finishing a pending tab switch, or opening a reading plan. Cases 1 and
 * the default replace the fragment in the same container after selecting a tab. Case 2 reads the
 * queued tab request under tabLock, then acts on it.
 */
package app.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.PlanReadingFragment;
import com.learn.bibliavalera.fragments.QuizFragment;

public final class HomeDeferredRunnable implements Runnable {
   public final String argument;
   public final int action;
   public final HomeActivity activity;

   public HomeDeferredRunnable(HomeActivity activity, String argument, int i) {
      this.action = i;
      this.activity = activity;
      this.argument = argument;
   }

   @Override
   public final void run() {
      HomeActivity home = this.activity;
      boolean queued = true;
      int noTab;
      FragmentManager fm;
      androidx.fragment.app.FragmentTransaction transaction;
      switch(this.action) {
      case 0:
         noTab = HomeActivity.NO_TAB;
         home.handleTabChange(this.argument);
         return;
      case 1:
         // The quiz fragment is created once and reused. Its arguments are taken back and
         // extended, so earlier keys survive and only "pregunta_especial" is replaced.
         if (home.quizFragment == null) {
            QuizFragment f = new QuizFragment();
            f.setArguments(new Bundle());
            home.quizFragment = f;
         }

         Bundle args = home.quizFragment.getArguments();
         if (args == null) {
            args = new Bundle();
         }

         args.putString("pregunta_especial", this.argument);
         home.quizFragment.setArguments(args);
         home.selectTab(2131362478);
         fm = home.getSupportFragmentManager();
         transaction = fm.beginTransaction();
         // Reordering is allowed so the fragment manager may optimize this replace.
         transaction.setReorderingAllowed(true);
         transaction.replace(2131362238, home.quizFragment, "QuizFragment");
         transaction.commit();
         return;
      case 2:
         // requestedTabId of -1 means no request is waiting; in that case tabSwitchPending is
         // cleared inside the same lock.
         synchronized(home.tabLock) {
            if (home.requestedTabId == -1) {
               queued = false;
            }

            if (!queued) {
               home.tabSwitchPending = false;
            }
         }

         // handleTabChange runs after the lock is released, with the argument prefixed by
         // "queued_after_".
         if (queued) {
            home.handleTabChange("queued_after_" + this.argument);
         }

         return;
      default:
         noTab = HomeActivity.NO_TAB;
         home.selectTab(2131362591);
         // The plan id comes from the argument, and a new PlanReadingFragment is made on each
         // call.
         Bundle bundle = new Bundle();
         bundle.putString("plan_id", this.argument);
         Fragment pd = new PlanReadingFragment();
         pd.setArguments(bundle);
         fm = home.getSupportFragmentManager();
         transaction = fm.beginTransaction();
         transaction.setReorderingAllowed(true);
         transaction.replace(2131362238, pd, "PlanDetailFragment");
         // Adding to the back stack under "plan_detail" lets back return to the previous fragment.
         transaction.addToBackStack("plan_detail");
         transaction.commit();
         // The tab id is set and saved after the commit, so the plan tab is remembered as the last
         // tab.
         home.currentTabId = 2131362591;
         home.saveLastTab(2131362591);
      }
   }
}
