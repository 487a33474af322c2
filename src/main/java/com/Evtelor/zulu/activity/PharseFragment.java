package com.Evtelor.zulu.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtelor.zulu.R;

/**
 * The verse that answers a help topic (QuestionActivity): "menu" is the topic, "result" the verse
 * text and "result2" its reference.
 */
public class PharseFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharse);
        ((TextView) findViewById(R.id.pharseMenu)).setText(getIntent().getStringExtra("menu"));
        ((TextView) findViewById(R.id.pharseText)).setText(getIntent().getStringExtra("result"));
        ((TextView) findViewById(R.id.pharseVerse)).setText(getIntent().getStringExtra("result2"));
    }
}
