/*
 * Dispatches the home screen's action buttons by action code. Code 0 clears the verse selection
 * and redraws the current reader page. Code 1 erases the highlight of every selected verse in the
 * database and reloads the chapter. Codes 2, 3 and any other value send the audio commands toggle,
 * next and previous.
 */
package app.listeners;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.models.Verse;

import app.bible.store.BibleDbAdapter;
import adapters.ReaderViewHolder;

import java.util.Iterator;

public final class HomeActionClickListener implements View.OnClickListener {
   public final int action;
   public final HomeActivity activity;

   public HomeActionClickListener(HomeActivity activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      HomeActivity home = this.activity;
      int noTab;
      switch(this.action) {
      case 0:
         noTab = HomeActivity.NO_TAB;
         // Navigation state is reset before the selection is cleared, and the pages then get the
         // now-empty list so no verse stays marked.
         home.resetNavigationState();
         if (home.verseList != null) {
            home.verseList.clear();
         }

         BibleReaderFragment f = home.bibleFragment;
         if (f != null) {
            f.applyVerseListToPages(home.verseList);
            ReaderViewHolder holder = home.bibleFragment.currentPageHolder();
            // The current page holder may be absent, for example before a page is bound, so the
            // refresh is skipped then.
            if (holder != null) {
               holder.refresh();
            }
         }
         break;
      case 1:
         // An empty selection only shows a message and writes nothing.
         if (home.verseList.size() > 0) {
            BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(home);

            // Each selected verse gets its own update on verse_table, matched by _id; an empty
            // string in the highlight column removes its highlight. Three selected verses mean
            // three update calls.
            Iterator iterator = home.verseList.iterator();
            while (iterator.hasNext()) {
               String[] args = new String[1];
               int id = ((Verse) iterator.next()).get_id();
               ContentValues values = new ContentValues();
               values.put(Verse.Columns.highlight.name(), "");
               String where = Verse.Columns._id.name() + " = ?";
               args[0] = String.valueOf(id);
               dbAdapter.database.update("verse_table", values, where, args);
            }

            Toast.makeText(home, home.getString(2131951979), 0).show();
            // The selection is cleared and the chapter reloaded only after all updates, so the
            // reader shows the cleared highlights.
            home.verseList.clear();
            home.resetNavigationState();
            home.bibleFragment.reloadCurrentChapter();
         } else {
            Toast.makeText(home, home.getString(2131952375), 0).show();
         }
         break;
      case 2:
         noTab = HomeActivity.NO_TAB;
         home.sendAudioCommand("audio.TOGGLE");
         break;
      case 3:
         noTab = HomeActivity.NO_TAB;
         home.sendAudioCommand("audio.NEXT");
         break;
      default:
         noTab = HomeActivity.NO_TAB;
         home.sendAudioCommand("audio.PREV");
      }

   }
}
