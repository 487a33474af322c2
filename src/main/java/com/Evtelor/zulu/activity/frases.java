/*
 * Reads frases.json from the assets, takes the inner array at the intent's position (0 when none
 * is passed) and lists its strings. Any read or parse failure is only printed, leaving the list
 * empty or partly filled.
 */
package com.Evtelor.zulu.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtelor.zulu.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The phrases of one category of BookListFragment: "recivirposicion1" is the category's position,
 * which indexes the list of lists in the asset frases.json.
 */
public class frases extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frases);
        int position = getIntent().getIntExtra("recivirposicion1", 0);
        ArrayList<String> phrases = new ArrayList<>();
        try (InputStream in = getAssets().open("frases.json")) {
            // available() is taken as the whole asset size, and one read() fills the buffer.
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            // Math.max turns read()'s end-of-stream -1 into length 0. An empty asset then gives an
            // empty string, which JSONArray rejects with a JSONException that is caught below.
            JSONArray category = new JSONArray(new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8))
                    .getJSONArray(position);
            for (int i = 0; i < category.length(); i++) {
                phrases.add(category.getString(i));
            }
        } catch (IOException | JSONException e) {
            // Covers a missing asset, bad JSON and a position past the outer array, such as 5 when
            // there are 3 categories. Strings added before the failure stay in phrases.
            e.printStackTrace();
        }
        ListView listView = findViewById(R.id.listFrases);
        // Each row inflates mainfrases and puts its phrase into the labell TextView.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.mainfrases, R.id.labell, phrases));
    }
}
