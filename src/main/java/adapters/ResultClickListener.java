package adapters;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.BookmarksActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Verse;

import app.bible.store.BibleDbAdapter;
import prefs.PrefsUtil;

import java.util.Collections;

/**
 * Action 0 removes the verse's bookmark. Any other action opens the verse in HomeActivity and
 * closes the bookmarks screen.
 */
public final class ResultClickListener implements View.OnClickListener {
    public final int action;
    public final Verse verse;

    public final ContentAdapter owner;

    public ResultClickListener(ContentAdapter adapter, Verse verse, int action) {
        this.action = action;
        this.owner = adapter;
        this.verse = verse;
    }

    @Override
    public final void onClick(View v) {
        ContentAdapter adapter = owner;

        switch (action) {
            case 0:
                BookmarksActivity activity = (BookmarksActivity) adapter.extra;
                Verse verse = this.verse;
                // Call the database adapter to remove the verse from bookmarks
                BibleDbAdapter.getInstance(activity).updateBookmark(false, verse.getIdBook(), verse.getChapter(), verse.getVerse());

                // Refresh the entire list to get the latest data from the database
                activity.bookmarks = BibleDbAdapter.getInstance(activity).getBookmarkedVerses();
                // The list is fetched again after the delete instead of dropping one row, so the
                // adapter matches the database. It is then shown in reverse of database order.
                Collections.reverse(activity.bookmarks);

                // Update the adapter's dataset and notify it of the change
                activity.bookmarksAdapter.items = activity.bookmarks;
                activity.bookmarksAdapter.notifyDataSetChanged();

                return;
            default:
                // adapter.host must be a BookmarksActivity, or this cast fails.
                PrefsUtil.putBoolean((BookmarksActivity) adapter.host, "fromSpecialAction", true);
                BookmarksActivity activity1 = (BookmarksActivity) adapter.extra;
                Verse verse1 = this.verse;

                // Save the last opened book information to preferences
                PrefsUtil.putInt(activity1, "last_book_id", verse1.getIdBook());
                PrefsUtil.putInt(activity1, "last_book_chapter", verse1.getChapter());
                PrefsUtil.putInt(activity1, "last_book_verse", verse1.getVerse());

                // Create an intent to navigate to the HomeActivity and show the specific verse
                Intent intent = new Intent(activity1, HomeActivity.class);
                intent.putExtra("action", "verse");
                activity1.startActivity(intent);

                // Apply activity transition and finish the current activity
                activity1.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                // Finishing removes the bookmarks screen from the back stack.
                activity1.finish();
                break;
        }
    }
}
