/*
 * Handles the two buttons of a highlighted-verse row in HighlightsActivity, picked by an int code.
 * Code 0 clears the verse's highlight, reloads the highlighted verses from the database in
 * reversed order and hands them to the activity's adapter. Any other code stores the verse's book,
 * chapter and verse numbers in preferences, sets fromSpecialAction, opens HomeActivity with action
 * verse and finishes the highlights screen.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import app.bible.store.BibleDbAdapter;
import com.learn.bibliavalera.activities.HighlightsActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Verse;
import prefs.PrefsUtil;

import java.util.Collections;
import com.learn.bibliavalera.R;

public final class HighlightClickListener implements View.OnClickListener {
   public final ContentAdapter host;
   public final Verse verse;
   public final int action;

   public HighlightClickListener(ContentAdapter host, Verse data, int action) {
      this.action = action;
      this.host = host;
      this.verse = data;
   }

   @Override
   public final void onClick(View v) {
      switch(this.action) {
      case 0: {
         HighlightsActivity activity = (HighlightsActivity)this.host.extra;
         Verse verse = this.verse;
         // Writing an empty color is how the highlight is removed.
         BibleDbAdapter.getInstance(activity).updateHighlight(verse.getIdBook(), verse.getChapter(), "", verse.getVerse());
         // The list is fetched again rather than edited in place, then reversed. The same list
         // object becomes the adapter's items, so the activity and the adapter share it.
         Collections.reverse(activity.highlights = BibleDbAdapter.getInstance(activity).getHighlightedVerses());
         ContentAdapter adapter = activity.highlightAdapter;
         adapter.items = activity.highlights;
         // A full refresh is signalled because the whole list was replaced.
         adapter.notifyDataSetChanged();
         return;
      }
      default: {
         ContentAdapter adapter = this.host;
         // Both the adapter's host and extra fields are cast to HighlightsActivity, so both must
         // reference that activity.
         PrefsUtil.putBoolean((HighlightsActivity)adapter.host, "fromSpecialAction", true);
         HighlightsActivity presenter = (HighlightsActivity)adapter.extra;
         Verse verse = this.verse;
         // The position is stored before the intent is sent.
         PrefsUtil.putInt(presenter, "last_book_id", verse.getIdBook());
         PrefsUtil.putInt(presenter, "last_book_chapter", verse.getChapter());
         PrefsUtil.putInt(presenter, "last_book_verse", verse.getVerse());
         Intent intent = new Intent(presenter, HomeActivity.class);
         intent.putExtra("action", "verse");
         presenter.startActivity(intent);
         int enter = R.anim.slide_in_right;
         int exit = R.anim.slide_out_left;
         presenter.overridePendingTransition(enter, exit);
         // Finishing removes the highlights screen from the back stack.
         presenter.finish();
         return;
      }
      }
   }
}
