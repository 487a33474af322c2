/*
 * Renders BookMark entries as list rows, each showing a chapter name and a day/month/year date,
 * and passes row taps and delete taps, by position, to a RemoveItemClickListener. The itemType
 * fixed at construction decides whether rows show the delete button. Rows reuse convertView when
 * the list offers one and inflate item_bookmark only otherwise.
 */
package com.Evtelor.zulu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.listeners.RemoveItemClickListener;
import com.Evtelor.zulu.models.BookMark;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BookMarkListAdapter extends ArrayAdapter<BookMark> {

    List<BookMark> bookMarkList = new ArrayList<>();
    int itemType;
    Context context;


    RemoveItemClickListener removeItemClickListener;


    public BookMarkListAdapter(Context context, int resource, List<BookMark> objects, RemoveItemClickListener removeItemClickListener, int itemType) {
        super(context, resource, objects);
        this.context = context;
        // Keeps the caller's list itself, so getCount and getView follow later changes to it once
        // the adapter is notified.
        this.bookMarkList = objects;
        this.removeItemClickListener = removeItemClickListener;
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        return bookMarkList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_bookmark, parent, false);
        }

        final BookMark bookMark = bookMarkList.get(position);

        TextView dateTxt = view.findViewById(R.id.dateTxt);
        TextView chapterTxt = view.findViewById(R.id.chapterTxt);
        ImageView deleteBtn = view.findViewById(R.id.closeBtn);

        // only item type 0 shows the remove button
        if (itemType == 0) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }


        chapterTxt.setText(bookMark.chapter_name);
        dateTxt.setText(getDate(bookMark.timestamp));

        // Both listeners capture this row's position, and each bind of a recycled view replaces
        // them, so a tap reports the position the row currently shows.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItemClickListener.onRemoveBtnClick(position);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItemClickListener.itemClick(position);
            }
        }); 

        return view;
    }

    private String getDate(long timeStamp) {
        // Turns epoch milliseconds into a date in the device's default time zone; for example, a
        // timestamp of 0 gives 01/01/1970 when that zone is UTC.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeStamp);
        return android.text.format.DateFormat.format("dd/MM/yyyy", cal).toString();
    }

}
