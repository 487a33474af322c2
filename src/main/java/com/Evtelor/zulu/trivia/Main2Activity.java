/*
 * Runs an image quiz: each turn shows one picture from a shuffled list of name and image pairs,
 * with four name buttons, one of which holds the right name. onCreate builds and shuffles the
 * list, shows the first question through newQuestion, and gives every button the same click logic,
 * which compares the button text with the current item's name. A right answer adds 8 points,
 * advances turn and redraws the question with confetti and a click sound. A right answer on the
 * last item opens Done2, and any wrong answer plays a sound and opens Done; both carry SCORE,
 * TOTAL and CORRECT in the extras. The turn, the score and the counters are fields shared by all
 * four listeners and newQuestion.
 */
package com.Evtelor.zulu.trivia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Evtelor.zulu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class Main2Activity extends AppCompatActivity {

    /**
     * turn is the 1-based position of the current question in list, so list.get(turn - 1) is the
     * item on screen; thisQuestion and correctAnswer both count right answers, the first for the
     * on-screen counter and the second for the extras sent to Done or Done2.
     */
    int turn = 1, thisQuestion = 0, correctAnswer = 0;
    Random r;
    ImageView iv_animaux;
    Button b_answer1,b_answer2,b_answer3,b_answer4;
    TextView score;
    List<AnimalsItem> list;
    TextView txtTotalQuestion;
    /**
     * Grows by 8 per right answer, so three right answers before a miss give 24.
     */
    private int mScore=0;
    /**
     * These fields mirror the local players so onDestroy can release them; mMal is set to null by
     * the completion listener once that listener has released its player.
     */
    private MediaPlayer mSonido, mMal;
    /**
     * Read from a new Database2 when the field is set, and used as the denominator of the counter
     * and as TOTAL; list is built from the same array length, so the two sizes match.
     */
    int totaleQuestion = new Database2().answers2.length;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_trivia2);



        // MediaPlayer.create returns null when the sound can't be prepared, which is why every
        // start call below is guarded.
        final MediaPlayer sonido = MediaPlayer.create(this, R.raw.click);

        final MediaPlayer mal = MediaPlayer.create(this, R.raw.mal);
        mSonido = sonido;
        mMal = mal;
        if (mal != null) {
            // mal only plays on a wrong answer, right after finish(), so it may still be playing
            // when onDestroy runs; this listener releases it once it ends, and onDestroy skips it
            // while it plays.
            mal.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mMal = null;
                }
            });
        }



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // After setSupportActionBar the toolbar is the action bar, so getSupportActionBar below
        // returns it; the home arrow it enables is handled by onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Imàgenes");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#502700")));

        r = new Random();
        iv_animaux = (ImageView) findViewById(R.id.iv_animaux);

        score = (TextView) findViewById(R.id.score);
        txtTotalQuestion = (TextView) findViewById(R.id.txtTotalQuestion);

        b_answer1 = (Button) findViewById(R.id.b_answer1);
        b_answer2 = (Button) findViewById(R.id.b_answer2);
        b_answer3 = (Button) findViewById(R.id.b_answer3);
        b_answer4 = (Button) findViewById(R.id.b_answer4);

        list = new ArrayList<>();

        // Pairs answers2[i] with animals2[i] by index, so animals2 must have at least as many
        // entries as answers2.
        for (int i = 0; i<new Database2().answers2.length; i++) {

            list.add(new AnimalsItem(new Database2().answers2[i], new Database2().animals2[i]));
        }

        // Shuffling moves whole items, so each name keeps its image while the order changes each
        // time the screen opens.
        Collections.shuffle(list);

        // turn starts at 1, so the first item shown is list.get(0) and the counter reads 0 over
        // the total.
        newQuestion(turn);
        b_answer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case is ignored in the match, and the expected name is always taken from the
                // item of the current turn.
                if (b_answer1.getText().toString().equalsIgnoreCase( list.get(turn-1).getName() )) {
                    // turn < list.size() means another item follows; with 10 items, a right answer
                    // on turn 9 moves to turn 10, and a right answer on turn 10 falls to the else
                    // branch.
                    if (turn<list.size()) {
                        // thisQuestion is raised before newQuestion so the counter it writes
                        // already includes this answer, turning 0/10 into 1/10.
                        thisQuestion++;
                        turn++;
                        mScore = mScore + 8;
                        newQuestion(turn);
                        correctAnswer++;


                        confeti();
                        if (sonido != null) {
                            sonido.start();
                        }
                    }
                    else {
                        // finish() only marks the activity to close; the code after it still runs,
                        // so the score and extras are complete before Done2 starts.
                        Main2Activity.this.finish();
                        // The last answer, right, counts like the others.
                        mScore = mScore + 8;
                        correctAnswer++;
                        Intent intent  = new Intent(Main2Activity.this,Done2.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt("SCORE",mScore);
                        dataBundle.putInt("TOTAL",totaleQuestion);
                        dataBundle.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataBundle);
                        startActivity(intent);

                    }
                }
                else {

                    // A wrong answer ends the round: Done receives the score gathered so far, so
                    // two right answers and then a miss on a 10-item list send SCORE 16, TOTAL 10
                    // and CORRECT 2.
                    Main2Activity.this.finish();
                    Intent intent  = new Intent(Main2Activity.this,Done.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putInt("SCORE",mScore);
                    dataBundle.putInt("TOTAL",totaleQuestion);
                    dataBundle.putInt("CORRECT",correctAnswer);
                    intent.putExtras(dataBundle);
                    startActivity(intent);

                    // The sound starts after the switch to Done and keeps playing; its completion
                    // listener then releases it.
                    if (mal != null) {
                        mal.start();
                    }
                }
                // Runs after every branch, including the closing ones, so the label always shows
                // the latest mScore.
                score.setText(String.format("%d", mScore));
            }
        });

        // Same logic as the first button, checked against this button's own text.
        b_answer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b_answer2.getText().toString().equalsIgnoreCase( list.get(turn-1).getName() )) {
                    if (turn<list.size()) {
                        thisQuestion++;
                        turn++;
                        mScore = mScore + 8;
                        newQuestion(turn);
                        correctAnswer++;


                        confeti();
                        if (sonido != null) {
                            sonido.start();
                        }
                    }
                    else {
                        Main2Activity.this.finish();
                        // The last answer, right, counts like the others.
                        mScore = mScore + 8;
                        correctAnswer++;
                        Intent intent  = new Intent(Main2Activity.this,Done2.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt("SCORE",mScore);
                        dataBundle.putInt("TOTAL",totaleQuestion);
                        dataBundle.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataBundle);
                        startActivity(intent);

                    }
                }
                else {

                    Main2Activity.this.finish();
                    Intent intent  = new Intent(Main2Activity.this,Done.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putInt("SCORE",mScore);
                    dataBundle.putInt("TOTAL",totaleQuestion);
                    dataBundle.putInt("CORRECT",correctAnswer);
                    intent.putExtras(dataBundle);
                    startActivity(intent);

                    if (mal != null) {
                        mal.start();
                    }
                }
                score.setText(String.format("%d", mScore));
            }
        });

        b_answer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b_answer3.getText().toString().equalsIgnoreCase( list.get(turn-1).getName() )) {
                    if (turn<list.size()) {
                        thisQuestion++;
                        turn++;
                        mScore = mScore + 8;
                        // Here correctAnswer rises before newQuestion; the order does not matter,
                        // since newQuestion reads thisQuestion, not correctAnswer.
                        correctAnswer++;
                        newQuestion(turn);
                        confeti();
                        if (sonido != null) {
                            sonido.start();
                        }
                    }
                    else {
                        Main2Activity.this.finish();
                        // The last answer, right, counts like the others.
                        mScore = mScore + 8;
                        correctAnswer++;
                        Intent intent  = new Intent(Main2Activity.this,Done2.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt("SCORE",mScore);
                        dataBundle.putInt("TOTAL",totaleQuestion);
                        dataBundle.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataBundle);
                        startActivity(intent);

                    }
                }
                else {
                    Main2Activity.this.finish();
                    Intent intent  = new Intent(Main2Activity.this,Done.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putInt("SCORE",mScore);
                    dataBundle.putInt("TOTAL",totaleQuestion);
                    dataBundle.putInt("CORRECT",correctAnswer);
                    intent.putExtras(dataBundle);
                    startActivity(intent);

                    if (mal != null) {
                        mal.start();
                    }
                }
                score.setText(String.format("%d", mScore));
            }
        });

        b_answer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and outcomes as the other buttons; only the order of sound and
                // confetti differs.
                if (b_answer4.getText().toString().equalsIgnoreCase( list.get(turn-1).getName() )) {
                    if (turn<list.size()) {
                        thisQuestion++;
                        turn++;
                        mScore = mScore + 8;
                        correctAnswer++;
                        newQuestion(turn);
                        if (sonido != null) {
                            sonido.start();
                        }
                        confeti();
                    }
                    else {
                        Main2Activity.this.finish();
                        // The last answer, right, counts like the others.
                        mScore = mScore + 8;
                        correctAnswer++;
                        Intent intent  = new Intent(Main2Activity.this,Done2.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt("SCORE",mScore);
                        dataBundle.putInt("TOTAL",totaleQuestion);
                        dataBundle.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataBundle);
                        startActivity(intent);

                    }
                }
                else {
                    Main2Activity.this.finish();
                    Intent intent  = new Intent(Main2Activity.this,Done.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putInt("SCORE",mScore);
                    dataBundle.putInt("TOTAL",totaleQuestion);
                    dataBundle.putInt("CORRECT",correctAnswer);
                    intent.putExtras(dataBundle);
                    startActivity(intent);

                    if (mal != null) {
                        mal.start();
                    }
                }
                score.setText(String.format("%d", mScore));
            }
        });

    }

    // Shows the image for the given turn, puts the right name on a random button
    // and fills the other three with distinct wrong names.
    private void newQuestion(int number){
        // number is the 1-based turn, so index number - 1 picks the current item; the counter
        // shows thisQuestion, the right answers so far, over the total.
        iv_animaux.setImageResource(list.get(number-1).getImage());
        txtTotalQuestion.setText(String.format( "%d/%d", thisQuestion, totaleQuestion));


        // A value from 1 to 4 chooses which button holds the right name; for example 3 puts it on
        // b_answer3 and the wrong names on b_answer2, b_answer1 and b_answer4.
        int rand = r.nextInt(4)+1;
        int q;
        int w;
        int e;

        switch (rand){

            case 1:
                b_answer1.setText(list.get(number-1).getName());
                // Each do-while redraws until the index differs from the current item and from the
                // earlier picks, so the three wrong names come from three other items; this needs
                // at least four items in list, or the last loop has no index left to find.
                do {
                    q = r.nextInt(list.size());
                }
                while (q==(number-1));

                // Wrong names are drawn from the whole list, so items already answered can appear
                // again as choices.
                do {
                    w = r.nextInt(list.size());
                }
                while (w==(number-1) || w == q);

                do {
                    e = r.nextInt(list.size());
                }
                while (e==(number-1) || e == q || e == w);


                b_answer2.setText(list.get(q).getName());
                b_answer3.setText(list.get(w).getName());
                b_answer4.setText(list.get(e).getName());
                break;

            case 2:
                // Same draws as case 1, with the right name on the second button.
                b_answer2.setText(list.get(number-1).getName());
                do {
                    q = r.nextInt(list.size());
                }
                while (q==(number-1));

                do {
                    w = r.nextInt(list.size());
                }
                while (w==(number-1) || w == q);

                do {
                    e = r.nextInt(list.size());
                }
                while (e==(number-1) || e == q || e == w);



                b_answer1.setText(list.get(q).getName());
                b_answer3.setText(list.get(w).getName());
                b_answer4.setText(list.get(e).getName());
                break;

            case 3:
                // Same draws again, with the right name on the third button and the first wrong
                // pick on b_answer2.
                b_answer3.setText(list.get(number-1).getName());
                do {
                    q = r.nextInt(list.size());
                }
                while (q==(number-1));

                do {
                    w = r.nextInt(list.size());
                }
                while (w==(number-1) || w == q);

                do {
                    e = r.nextInt(list.size());
                }
                while (e==(number-1) || e == q || e == w);



                b_answer2.setText(list.get(q).getName());
                b_answer1.setText(list.get(w).getName());
                b_answer4.setText(list.get(e).getName());
                break;

            case 4:
                // Same draws, with the right name on the fourth button and the last wrong pick
                // moved to b_answer1.
                b_answer4.setText(list.get(number-1).getName());
                do {
                    q = r.nextInt(list.size());
                }
                while (q==(number-1));

                do {
                    w = r.nextInt(list.size());
                }
                while (w==(number-1) || w == q);

                do {
                    e = r.nextInt(list.size());
                }
                while (e==(number-1) || e == q || e == w);



                b_answer2.setText(list.get(q).getName());
                b_answer3.setText(list.get(w).getName());
                b_answer1.setText(list.get(e).getName());
                break;
        }
    }

    void confeti() {
        // Streams squares and circles from a band just above the top edge, reaching 50 pixels past
        // each side, in all directions for 3 seconds at 300 pieces per second; each piece fades
        // out after 1 second. getWidth is read at call time, after layout, so the band follows the
        // view's current width.
        final KonfettiView konfettiView = findViewById(R.id.konfettiView);
        konfettiView.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                .setDirection(0.0, 359.0)
                .setSpeed(2f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(13, 5f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The click player is released here because nothing else releases it.
        if (mSonido != null) {
            mSonido.release();
            mSonido = null;
        }
        // A mal player that is still playing is left to its completion listener; one that never
        // played is released here.
        if (mMal != null && !mMal.isPlaying()) {
            mMal.release();
            mMal = null;
        }
    }

    @Override
    public void onBackPressed(){
        // super finishes this activity, then Levels is started, so back leaves the quiz for the
        // level screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Levels.class);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation goes through the same back handling, which already opens Levels.
        onBackPressed();
        // Returning true tells the framework the up action was handled.
        return true;
    }
}
