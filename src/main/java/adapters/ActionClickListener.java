/*
 * Handles clicks for two row actions chosen by an int code. Code 0 gives every verse the home
 * activity has selected the color of a divider book as its highlight; any other code renders a
 * note card to a PNG and opens a share chooser. The highlight path reads each verse's stored
 * highlight before overwriting it, counts newly colored verses in unlock_prefs, then clears the
 * selection and refreshes the reader page. The share path writes into the app cache and hands the
 * file out through a FileProvider.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import interstitial.InterstitialHelper;
import app.bible.store.BibleDbAdapter;
import app.listeners.MultiTypeAdapter;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.models.DividerBook;
import com.learn.bibliavalera.models.Verse;
import app.callbacks.HomeCallbacks;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
   public final RecyclerView.Adapter host;
   /**
    * Holds a DividerBook for code 0 and a NoteHolder for any other code; any other pairing fails
    * with ClassCastException at click time.
    */
   public final Object data;
   public final int action;

   public ActionClickListener(RecyclerView.Adapter host, Object data, int action) {
      this.action = action;
      this.host = host;
      this.data = data;
   }

   @Override
   public final void onClick(View v) {
      switch(this.action) {
      case 0: {
         HomeActivity activity = (HomeActivity)((HomeCallbacks)((MultiTypeAdapter)this.host).activity);
         activity.resetNavigationState();
         BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(activity);
         String color = ((DividerBook)this.data).getColor();

         // The database row is updated for each selected verse, and the same color is copied onto
         // the in-memory Verse so the page shows it without a reload.
         for (Verse verse : (ArrayList<Verse>) activity.verseList) {
            int bookKey = verse.getIdBook();
            int chapter = verse.getChapter();
            int verseNumber = verse.getVerse();
            boolean wasHighlighted = false;
            Cursor cursor = null;
            try {
               // The old value must be read before updateHighlight runs, because afterwards the
               // row holds the new color and every verse would look already highlighted.
               String query = "SELECT " + Verse.Columns.highlight.name() + " FROM verse_table WHERE "
                       + Verse.Columns.id_book.name() + "=? AND " + Verse.Columns.chapter.name()
                       + "=? AND " + Verse.Columns.verse.name() + "=? LIMIT 1";
               cursor = dbAdapter.database.rawQuery(query,
                       new String[]{String.valueOf(bookKey), String.valueOf(chapter), String.valueOf(verseNumber)});
               if (cursor.moveToFirst()) {
                  String existing = cursor.getString(0);
                  // A null, empty or whitespace-only value counts as unhighlighted. With LIMIT 1
                  // only the first matching row is checked.
                  wasHighlighted = existing != null && !existing.trim().isEmpty();
               }
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            dbAdapter.updateHighlight(bookKey, chapter, color, verseNumber);
            verse.setHighlight(color);
            // Only verses that had no highlight before count towards the banner unlock
            if (!wasHighlighted && color != null && !color.trim().isEmpty() && !activity.getApplicationContext().getSharedPreferences("unlock_prefs", 0).getBoolean("banner_unlocked", false)) {
               SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("unlock_prefs", 0);
               int currentCount = prefs.getInt("highlight_count", 0);
               // For example, a count of 4 becomes 5. maybeShow runs once per counted verse, so
               // three fresh verses call it three times.
               prefs.edit().putInt("highlight_count", currentCount + 1).apply();
               InterstitialHelper.maybeShow(activity, null);
            }
         }

         // The list is cleared only after the loop, which iterates this same list. Emptying it
         // also ends the selection.
         activity.verseList.clear();
         BibleReaderFragment fragment = activity.bibleFragment;
         // The fragment or its current page holder may be absent, and then no refresh happens.
         if (fragment != null && fragment.currentPageHolder() != null) {
            activity.bibleFragment.currentPageHolder().refresh();
         }
         return;
      }
      default: {
         View card = ((NoteHolder)this.data).card;
         Context context = v.getContext();

         try {
            // The bitmap takes the card's current size. A card with width or height 0 makes
            // createBitmap throw, and the catch below handles it.
            Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            card.draw(canvas);
            File cachePath = new File(context.getCacheDir(), "images");
            cachePath.mkdirs();
            // The file name is fixed, so each share overwrites the previous image.
            File file1 = new File(cachePath, "shared_verse.png");
            FileOutputStream outputStream = new FileOutputStream(file1);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The authority is the package name plus .fileprovider. If no declared provider
            // matches it, getUriForFile fails and the exception is caught below.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file1);
            if (contentUri != null) {
               Intent shareIntent = new Intent("android.intent.action.SEND");
               shareIntent.setType("image/png");
               shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
               shareIntent.addFlags(1);
               shareIntent.putExtra("android.intent.extra.TEXT", context.getString(2131952378));
               context.startActivity(Intent.createChooser(shareIntent, context.getString(2131952395)));
            }
         } catch (Exception exception) {
            // A failure is only printed, and the user sees no message.
            exception.printStackTrace();
         }
         return;
      }
      }
   }
}
