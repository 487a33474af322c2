/*
 * Feeds a RecyclerView in one of two modes fixed by the constructor. Mode 0 lists books with a
 * colored reading-progress badge and can narrow them by an accent-insensitive name prefix. Mode 1
 * lists result rows: the books in allBooks first, then the verses held in source. The query and
 * source fields change type with the mode (a Typeface and SharedPreferences in mode 0, a String
 * and a verse list in mode 1), so every cast in the bind and count methods depends on mode. Row
 * clicks are handed to a DialogCancelListener built with a numeric code and the bound item.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SearchActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import app.listeners.DialogCancelListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 for the book-progress list, 1 for the result list; set once per constructor and switched
     * on by each overridden adapter callback.
     */
    public final int mode;
    /**
     * Rows shown in mode 0, a filtered subset of allBooks; in mode 1 it is the caller's list
     * itself, used only to look up book names for verse references.
     */
    public ArrayList displayedItems = new ArrayList();
    /**
     * Full book set kept so filterBooks can rebuild displayedItems; in mode 1 it supplies the
     * leading book rows and stays empty unless setBooks fills it.
     */
    public final ArrayList allBooks = new ArrayList();
    public final Context context;
    public final Object owner;
    /**
     * Typeface for book titles in mode 0; in mode 1 the search text, where an empty string turns
     * highlighting off.
     */
    public Object query;
    /**
     * SharedPreferences holding read chapters per book in mode 0; the list of verse results in
     * mode 1.
     */
    public Object source;

    public SearchAdapter(Context context, ArrayList books, BibleReaderFragment fragment) {
        this.mode = 0;
        this.query = Typeface.DEFAULT;
        this.context = context;
        this.owner = fragment;
        this.source = context.getSharedPreferences("BookMetrics", 0);
        // Only this mode enables stable IDs, which rely on getItemId returning each book's id, so
        // book ids must be unique within the list.
        setHasStableIds(true); // Enable stable IDs
        setBooks(books);
    }

    public SearchAdapter(SearchActivity searchActivity, ArrayList articles, ArrayList bookmarkItems, SearchActivity searchActivity2) {
        mode = 1;
        ArrayList books = new ArrayList();
        this.query = "";
        this.context = searchActivity;
        this.displayedItems = articles;
        this.source = bookmarkItems;
        this.owner = searchActivity2;
    }

    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0:
                return displayedItems.size();
            default:
                // Book rows plus verse rows, e.g. 2 books and 5 verses give 7 rows.
                int bookCount = this.allBooks.size();
                return bookCount + ((ArrayList)this.source).size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Mode 0 uses the book id as item id; the result list falls back to the default.
        switch (this.mode) {
            case 0:
                // Return the book's ID as the item ID for stable IDs
                return ((Book) displayedItems.get(position)).getIdBook();
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.mode) {
            case 1:
                // Book rows take positions below allBooks.size() and verses follow: with 2 books,
                // positions 0 and 1 are type 1 and 2 onward type 2.
                return position < this.allBooks.size() ? 1 : 2;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int adjustedPosition;
        VerseResultHolder verseHolder;
        switch (this.mode) {
            case 0:

                TitleViewHolder holder0 = (TitleViewHolder)h;
                final Book book = (Book) displayedItems.get(position);

                holder0.titleView.setTypeface((Typeface) this.query);


                String text = book.getNameBook();
                holder0.titleView.setText(text);

                String key = "read_chapters_book_" + book.getIdBook();

                // Read chapters are kept as a string set under a key per book id; a missing key
                // yields an empty set, so the book counts as 0 read.
                Set<String> readChapters = new HashSet<>(((SharedPreferences) this.source).getStringSet(key, new HashSet<String>()));
                int readCount = readChapters.size();
                int totalChapters = book.getNumChapter();

                // Integer division truncates: 3 of 50 chapters gives 300 / 50 = 6%; a book with no
                // chapters shows 0% instead of dividing by zero.
                int percentage = totalChapters > 0 ? (readCount * 100) / totalChapters : 0;

                String statusText = percentage + "%";
                holder0.subtitleView.setText(statusText);

                int bgColor;
                // Bands are inclusive upper bounds, so 6% is light red and exactly 30% is still
                // orange.
                if (percentage <= 10)
                    bgColor = 0xFFF79091; // Light red
                else if (percentage <= 30)
                    bgColor = 0xFFF57C00; // Orange
                else if (percentage <= 50)
                    bgColor = 0xFFFBC02D; // Amber
                else if (percentage <= 70)
                    bgColor = 0xFF8BC34A; // Light green
                else
                    bgColor = 0xFF388E3C; // Dark green


                GradientDrawable shape = new GradientDrawable();
                shape.setColor(bgColor);
                // Converts 7 dp to pixels by screen density, e.g. 21 px at density 3.0.
                shape.setCornerRadius(7 * context.getResources().getDisplayMetrics().density); // 7dp radius
                holder0.subtitleView.setBackground(shape);


                // Weighted RGB brightness: light red (247,144,145) gives about 175, so its text is
                // black, while dark green (56,142,60) gives about 107 and gets white text.
                double brightness = 0.299 * ((bgColor >> 16) & 0xFF)

                        + 0.587 * ((bgColor >> 8) & 0xFF)

                        + 0.114 * (bgColor & 0xFF);

                int textColor = brightness < 128 ? Color.WHITE : Color.BLACK;

                holder0.subtitleView.setTextColor(textColor);


                // A new listener with code 2 and this row's book is set on every bind, so a
                // recycled row never acts on a previous book.
                View.OnClickListener listener = new DialogCancelListener(2, this, book);
                holder0.itemView.setOnClickListener(listener);
                break;
            default:

                // Any type other than 1 is a verse row; its index in the verse list is the
                // position minus the book-row count, e.g. position 4 with 2 books reads verse 2.
                if (this.getItemViewType(position) != 1) {
                    adjustedPosition = position - this.allBooks.size();
                    Verse verse = (Verse)((ArrayList)this.source).get(adjustedPosition);
                    verseHolder = (VerseResultHolder)h;
                    String verseText = verse.getText();
                    // Highlighting needs a non-empty query and non-null text; otherwise the plain
                    // verse text is shown.
                    if (!((String) this.query).isEmpty() && verseText != null) {
                        // Highlight the first match of the query in red
                        String lowerText = verseText.toLowerCase(Locale.getDefault());
                        String lowerQuery = ((String) this.query).toLowerCase(Locale.getDefault());
                        // Both sides are lowercased with the same locale so the match ignores
                        // case; only the first occurrence is colored, e.g. "dios" in "Y Dios dijo"
                        // colors indices 2 to 6.
                        int matchStart = lowerText.indexOf(lowerQuery);
                        if (matchStart >= 0) {
                            SpannableString highlighted = new SpannableString(verseText);
                            highlighted.setSpan(new ForegroundColorSpan(Color.RED), matchStart, lowerQuery.length() + matchStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            verseHolder.title.setText(highlighted);
                        } else {
                            verseHolder.title.setText(verseText);
                        }
                    } else {
                        verseHolder.title.setText(verseText);
                    }
                    TextView referenceView = verseHolder.subtitle;
                    StringBuilder reference = new StringBuilder();
                    int bookId = verse.getIdBook();
                    Iterator iterator = this.displayedItems.iterator();
                    String bookName;

                    // Look up the name of the verse's book
                    while (true) {
                        // Linear scan for the first displayed book with the verse's id; if none
                        // matches, the name is empty and the reference starts with a space, e.g. "
                        // 3:16".
                        if (!iterator.hasNext()) {
                            bookName = "";
                            break;
                        }
                        Book candidate = (Book)iterator.next();
                        if (candidate.getIdBook() == bookId) {
                            bookName = candidate.getNameBook();
                            break;
                        }
                    }
                    // Produces references such as "Name 3:16" from book name, chapter and verse.
                    referenceView.setText(reference.append(bookName).append(" ").append(verse.getChapter()).append(":").append(verse.getVerse()).toString());
                    View.OnClickListener verseListener;
                    // Verse rows use code 8 with the verse; book rows below use code 7 with the
                    // book.
                    verseListener = new DialogCancelListener(8, this, verse);
                    verseHolder.itemView.setOnClickListener(verseListener);
                    return;
                }

                // Type 1 rows index allBooks directly, since book rows come first.
                Book resultBook = (Book)this.allBooks.get(position);
                TitleHolder titleHolder = (TitleHolder)h;
                titleHolder.text.setText(resultBook.getNameBook());
                View.OnClickListener bookListener;
                bookListener = new DialogCancelListener(7, this, resultBook);
                titleHolder.itemView.setOnClickListener(bookListener);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                // Mode 0 ignores viewType and always inflates the chapter row, binding the title
                // and status views that onBindViewHolder fills.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
                TitleViewHolder holder = new TitleViewHolder(v);
                holder.titleView = v.findViewById(R.id.chapter_title);
                holder.subtitleView = v.findViewById(R.id.status);
                ImageView icon = v.findViewById(R.id.chapter_icon);

                return holder;
            default:
                RecyclerView.ViewHolder resultHolder;
                // viewType comes from getItemViewType: 1 builds a book-name holder, anything else
                // a verse holder with text and reference views.
                if (viewType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse_book, parent, false);
                    TitleHolder titleHolder = new TitleHolder(view);
                    resultHolder = titleHolder;
                    titleHolder.text = (TextView)view.findViewById(R.id.search_book_name);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse, parent, false);
                    VerseResultHolder verseHolder = new VerseResultHolder(view);
                    resultHolder = verseHolder;
                    verseHolder.title = (TextView)view.findViewById(R.id.verse_text);
                    verseHolder.subtitle = (TextView)view.findViewById(R.id.book_title);
                }

                return resultHolder;
        }
    }

    public void filterBooks(String query) {
        // Trims, lowercases, decomposes to NFD and drops combining marks, so "Génesis" becomes
        // "genesis" and "GÉN" matches it; query must not be null.
        String normalizedQuery = Normalizer.normalize(query.trim().toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

        // Clearing first makes each call rebuild from allBooks rather than narrow the previous
        // result.
        displayedItems.clear();

        if (TextUtils.isEmpty(normalizedQuery)) {
            displayedItems.addAll(allBooks);
        } else {
            for (Book book : (ArrayList<Book>) allBooks) {
                String name = book.getNameBook();
                // Null names become empty strings, so such books never match a non-empty query.
                String normalizedName = Normalizer.normalize(
                                (name != null ? name : "").trim().toLowerCase(),
                                Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

                // Prefix match only: "jua" finds "Juan" but "an" does not.
                if (normalizedName.startsWith(normalizedQuery)) {
                    displayedItems.add(book);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setBooks(ArrayList books) {
        // Both lists receive the same books but remain separate lists, so filtering displayedItems
        // leaves allBooks intact; null leaves both empty.
        displayedItems.clear();
        allBooks.clear();
        if (books != null) {
            displayedItems.addAll(books);
            allBooks.addAll(books);
        }
        notifyDataSetChanged();
    }
}
