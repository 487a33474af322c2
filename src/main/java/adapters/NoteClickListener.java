/*
 * Handles the two buttons of a note row in NotesActivity, picked by an int code. Code 0 erases the
 * note by writing an empty text_note into the verse_table row whose _id matches. It then reloads
 * the noted verses in reversed order and gives them to the activity's adapter. Any other code
 * saves the verse position to preferences, sets fromSpecialAction, opens HomeActivity with action
 * verse and finishes the notes screen.
 */
package adapters;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import app.bible.store.BibleDbAdapter;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.NotesActivity;
import com.learn.bibliavalera.models.Verse;
import prefs.PrefsUtil;

import java.util.Collections;
import com.learn.bibliavalera.R;

public final class NoteClickListener implements View.OnClickListener {
   public final ContentAdapter host;
   public final Verse verse;
   public final int action;

   public NoteClickListener(ContentAdapter host, Verse data, int action) {
      this.action = action;
      this.host = host;
      this.verse = data;
   }

   @Override
   public final void onClick(View v) {
      switch(this.action) {
      case 0: {
         Verse verse = this.verse;
         NotesActivity activity = (NotesActivity)this.host.host;
         BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(activity);
         // The row is matched by _id rather than by book, chapter and verse, so exactly that row
         // is updated.
         int idVerse = verse.get_id();
         ContentValues values = new ContentValues();
         values.put(Verse.Columns.text_note.name(), "");
         String whereClause = Verse.Columns._id.name() + " = ?";
         // The update goes straight to the database object, and the note becomes an empty string.
         dbAdapter.database.update("verse_table", values, whereClause, new String[]{String.valueOf(idVerse)});
         // The list is reloaded and reversed, and the same list object becomes the adapter's
         // items.
         Collections.reverse(activity.notes = BibleDbAdapter.getInstance(activity).getNotedVerses());
         ContentAdapter adapter = activity.notesAdapter;
         adapter.items = activity.notes;
         adapter.notifyDataSetChanged();
         return;
      }
      default: {
         ContentAdapter adapter = this.host;
         // The adapter's auxiliary and host fields are both cast to NotesActivity.
         PrefsUtil.putBoolean((NotesActivity)adapter.auxiliary, "fromSpecialAction", true);
         Verse verse = this.verse;
         NotesActivity activity = (NotesActivity)adapter.host;
         // The position is saved before the intent is sent.
         PrefsUtil.putInt(activity, "last_book_id", verse.getIdBook());
         PrefsUtil.putInt(activity, "last_book_chapter", verse.getChapter());
         PrefsUtil.putInt(activity, "last_book_verse", verse.getVerse());
         Intent intent = new Intent(activity, HomeActivity.class);
         intent.putExtra("action", "verse");
         activity.startActivity(intent);
         int enter = R.anim.slide_in_right;
         int exit = R.anim.slide_out_left;
         activity.overridePendingTransition(enter, exit);
         // Finishing removes the notes screen from the back stack.
         activity.finish();
         return;
      }
      }
   }
}
