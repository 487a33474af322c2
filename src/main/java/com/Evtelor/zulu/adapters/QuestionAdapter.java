/*
 * Shows each question string as a row whose title is the string's first character in upper case
 * and whose body is the whole string in Cairo SemiBold, loaded from assets. Rows reuse convertView
 * when one is given and inflate item_question only otherwise.
 */
package com.Evtelor.zulu.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Evtelor.zulu.R;

import java.util.ArrayList;

public class QuestionAdapter extends ArrayAdapter<String> {
    /**
     * Loaded once per adapter from the context's assets; getContext works here because field
     * initializers run after the super constructor has stored the context.
     */
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/Cairo-SemiBold.ttf");
    ArrayList<String> questions;
    Context context;

    public QuestionAdapter(Context context, int resource, ArrayList<String> questions) {
        super(context, resource, questions);
        this.context = context;
        this.questions = questions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_question, parent, false);
        }
        TextView itemTitle = view.findViewById(R.id.itemTitle);
        TextView itemContent = view.findViewById(R.id.itmeContent);
        itemContent.setTypeface(typeface);
        // Each question must be non-empty, since the title is substring(0, 1); for example, "what"
        // gives the title "W".
        itemTitle.setText(questions.get(position).substring(0, 1).toUpperCase());
        itemContent.setText(questions.get(position));
        return view;
    }
}
