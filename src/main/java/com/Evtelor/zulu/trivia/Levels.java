/*
 * Shows the level menu and wires each level button to start its trivia activity, closing the menu
 * as it goes.
 */
package com.Evtelor.zulu.trivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtelor.zulu.R;

/**
 * The trivia levels: questions (Main1Activity) and pictures (Main2Activity).
 */
public class Levels extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        open(R.id.levelQuestions, Main1Activity.class);
        open(R.id.levelPictures, Main2Activity.class);
    }

    /**
     * Binds one button to one activity class; level is final so the anonymous listener can capture
     * it.
     */
    private void open(int button, final Class<?> level) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Levels.this, level));
                // Finishing removes the menu from the back stack, so Back from a level does not
                // return here.
                finish();
            }
        });
    }
}
