/*
 * Lists bookmarks or recently read pages stored as Gson JSON in the "bookmark_history"
 * preferences, newest first by timestamp. The newInstance argument selects the mode: "0" reads
 * "book_mark" and shows every entry, while any other value reads "page_read" and shows at most the
 * 15 newest. onResume reloads the list each time, and a removal edits the full stored list and
 * then reloads. Tapping a row opens MainActivity with that entry's web link.
 */
package com.Evtelor.zulu.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.activity.MainActivity;
import com.Evtelor.zulu.adapters.BookMarkListAdapter;
import com.Evtelor.zulu.listeners.RemoveItemClickListener;
import com.Evtelor.zulu.models.BookMark;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkListFragment extends Fragment implements RemoveItemClickListener {
    SharedPreferences historyData;
    BookMarkListAdapter bookMarkListAdapter;
    private ListView listView;
    /**
     * bookMarks holds every stored entry; newbookMarks holds the rows on screen, either the same
     * list object or a copy of its first 15 items, so adapter positions index newbookMarks.
     */
    private ArrayList<BookMark> bookMarks;
    private ArrayList<BookMark> newbookMarks;
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    public BookmarkListFragment() {

    }


    public static BookmarkListFragment newInstance(String param1) {
        BookmarkListFragment fragment = new BookmarkListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark_list, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        // Must be set before loadData, which runs from onResume after onCreateView.
        historyData = getContext().getSharedPreferences("bookmark_history", 0); // 0 - for private mode

        return view;
    }


    private void loadData() {

        // mParam1 comes only from the arguments; without them it is null and equals throws
        // NullPointerException.
        if (mParam1.equals("0")) {

            Gson gson = new Gson();

            String json = historyData.getString("book_mark", "");
            Type type = new TypeToken<List<BookMark>>() {
            }.getType();


            List<BookMark> bmark = gson.fromJson(json, type);

            bookMarks = new ArrayList<BookMark>();
            newbookMarks = new ArrayList<BookMark>();

            // When parsing gives null, bookMarks stays an empty list and the adapter receives no
            // rows.
            if (bmark != null) {
                for (int j = 0; j < bmark.size(); j++) {
                    bookMarks.add(bmark.get(j));
                }
            } else {
                bookMarks = new ArrayList<>();
            }


            // This aliases the list rather than copying it, so sorting newbookMarks also reorders
            // bookMarks.
            newbookMarks = bookMarks;
            // Sorts by descending timestamp, so timestamps 100, 300 and 200 end up as 300, 200,
            // 100.
            Collections.sort(newbookMarks, new Comparator<BookMark>() {
                @Override
                public int compare(BookMark bookMark, BookMark t1) {
                    if (bookMark.timestamp > t1.timestamp) {
                        return -1;
                    } else if (bookMark.timestamp == t1.timestamp) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            // The last argument is the mode flag, 0 here and 1 for read pages; this fragment is
            // passed as the remove and click listener.
            bookMarkListAdapter = new BookMarkListAdapter(getContext(), 0, newbookMarks, this, 0);
            listView.setAdapter(bookMarkListAdapter);


        } else {


            Gson gson = new Gson();

            String json = historyData.getString("page_read", "");
            Type type = new TypeToken<List<BookMark>>() {
            }.getType();


            List<BookMark> bmark = gson.fromJson(json, type);

            bookMarks = new ArrayList<BookMark>();
            newbookMarks = new ArrayList<BookMark>();

            if (bmark != null) {
                for (int j = 0; j < bmark.size(); j++) {
                    bookMarks.add(bmark.get(j));
                }
            } else {
                bookMarks = new ArrayList<>();
            }


            // With fewer than 15 read pages, all of them are shown, sorted the same way as
            // bookmarks.
            if (bookMarks.size() < 15) {

                newbookMarks = bookMarks;
                Collections.sort(newbookMarks, new Comparator<BookMark>() {
                    @Override
                    public int compare(BookMark bookMark, BookMark t1) {
                        if (bookMark.timestamp > t1.timestamp) {
                            return -1;
                        } else if (bookMark.timestamp == t1.timestamp) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                BookMarkListAdapter adapter = new BookMarkListAdapter(getContext(), 0, newbookMarks, this, 1);
                listView.setAdapter(adapter);


            } else {
                // With 15 or more, bookMarks is sorted in place and only its first 15 references
                // are copied; with 20 pages, the 5 oldest stay stored but are not shown.
                newbookMarks = new ArrayList<BookMark>();
                Collections.sort(bookMarks, new Comparator<BookMark>() {
                    @Override
                    public int compare(BookMark bookMark, BookMark t1) {
                        if (bookMark.timestamp > t1.timestamp) {
                            return -1;
                        } else if (bookMark.timestamp == t1.timestamp) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                // only the 15 most recent pages are shown
                for (int i = 0; i < 15; i++) {
                    // get(i) stays in range because this branch requires at least 15 entries.
                    newbookMarks.add(bookMarks.get(i));
                }


                BookMarkListAdapter adapter = new BookMarkListAdapter(getContext(), 0, newbookMarks, this, 1);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onRemoveBtnClick(int position) {

        Log.e("positin", "positin");

        int idx = -1;         //if value not found then index = -1
        BookMark item = newbookMarks.get(position);

        for (int i = 0; i < bookMarks.size(); i++) {
            BookMark item1 = bookMarks.get(i);
            if (item.chapter_name == item1.chapter_name && item.timestamp == item1.timestamp)
                idx = i;
        }

        // If nothing matches, idx stays -1 and nothing is changed or saved.
        if (idx != -1) {
            bookMarks.remove(idx);

            SharedPreferences.Editor editor = historyData.edit();


            Gson gson = new Gson();
            if (mParam1.equals("0")) {

                // The whole bookMarks list is written, so read pages beyond the 15 shown are kept;
                // commit() saves synchronously before loadData reads the key again.
                String json = gson.toJson(bookMarks);
                editor.putString("book_mark", json);
                editor.commit();

            } else {
                String json = gson.toJson(bookMarks);
                editor.putString("page_read", json);
                editor.commit();
            }


            loadData();
        }

    }

    @Override
    public void itemClick(int position) {
        // Reads from the displayed list, so the position matches the tapped row.
        String url = newbookMarks.get(position).getWeblink();
        Log.e("weblink", url);

        Intent webviewintent = new Intent(getActivity(), MainActivity.class);
        // MainActivity receives the link under the "weburl" extra.
        webviewintent.putExtra("weburl", url);
        getActivity().startActivity(webviewintent);

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("resume", "resume");
        // Reloading on each resume reflects any change to the stored JSON since the last load.
        loadData();
    }

}
