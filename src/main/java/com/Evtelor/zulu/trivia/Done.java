package com.Evtelor.zulu.trivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtelor.zulu.R;

/**
 * The end of a trivia round after a wrong answer: the score and the correct answers of the
 * extras SCORE, CORRECT and TOTAL, and a way back to the levels.
 */
public class Done extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ((TextView) findViewById(R.id.doneTitle)).setText(titleText());
        ((TextView) findViewById(R.id.doneScore)).setText(getString(R.string.trivia_score, extras.getInt("SCORE")));
        ((TextView) findViewById(R.id.doneCorrect)).setText(getString(R.string.trivia_correct,
                extras.getInt("CORRECT"), extras.getInt("TOTAL")));
        findViewById(R.id.doneLevels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Done.this, Levels.class));
                finish();
            }
        });
    }

    protected int titleText() {
        return R.string.trivia_wrong;
    }
}
