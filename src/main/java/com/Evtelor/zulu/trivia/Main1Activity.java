/*
 * Runs a four-choice trivia round: onCreate loads the questions from the bundled question.json
 * asset, shuffles them and shows the first with newQuestion. Each of the four answer buttons
 * checks its number against the current question's answer number. A right answer adds 8 points,
 * fires confetti and moves to the next question. A wrong answer, or a right answer on the last
 * question, closes this screen and sends SCORE, TOTAL and CORRECT to Done or Done2. The fields
 * turn, thisQuestion, correctAnswer and mScore carry the game state shared by the listeners and
 * newQuestion.
 */
package com.Evtelor.zulu.trivia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.models.Quiz;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main1Activity extends AppCompatActivity {
    Random r;


    Button b_answer1,b_answer2,b_answer3,b_answer4;
    TextView iv_animaux,score,txtTotalQuestion;

    List<AnimalsItem> list;

    List<Quiz> quizlist;
    AdView mAdview;


    /**
     * turn is the 1-based position of the shown question in quizlist. thisQuestion counts right
     * answers before the last one and feeds the progress counter. correctAnswer counts every right
     * answer, including the last.
     */
    int turn = 1,thisQuestion = 0,correctAnswer = 0;
    /**
     * Grows by 8 per right answer, so a fully answered list of 10 questions ends at 80.
     */
    private int mScore = 0;
    int totaleQuestion = 0;

    MediaPlayer sonido, mal;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);





        setContentView(R.layout.activity_main_trivia);

        // MediaPlayer.create returns null when the sound cannot be prepared, which is why every
        // start below checks for null.
        sonido =   MediaPlayer.create(this, R.raw.click);
        mal   =   MediaPlayer.create(this, R.raw.mal);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Preguntas");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#502700")));

        r = new Random();




        iv_animaux = (TextView) findViewById(R.id.iv_animaux);
        score = (TextView) findViewById(R.id.score);
        txtTotalQuestion = (TextView) findViewById(R.id.txtTotalQuestion);

        b_answer1 = (Button) findViewById(R.id.b_answer1);
        b_answer2 = (Button) findViewById(R.id.b_answer2);
        b_answer3 = (Button) findViewById(R.id.b_answer3);
        b_answer4 = (Button) findViewById(R.id.b_answer4);

        quizlist = new ArrayList<>();

        // Replaces the empty list just created; totaleQuestion is read from the loaded list, so it
        // counts every question in the asset.
        quizlist = loadAnswerData();

        totaleQuestion = quizlist.size();

        // Shuffling before the first newQuestion call gives a new question order on each visit
        // while turn still walks the list from index 0.
        Collections.shuffle(quizlist);

        newQuestion(turn);

        b_answer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four listeners share one shape and differ only in the answer number they
                // compare, here "1". The comparison is an exact string match against the
                // question's stored answer number.
                if (quizlist.get(turn-1).getAnswernumber().equals("1"))
                {
                    // turn < size means another question follows. With 10 questions, a right
                    // answer at turn 10 takes the else branch and ends the game.
                    if(turn < quizlist.size())
                    {
                        thisQuestion++;
                        turn++;
                        // Counters change before newQuestion so that the counter text shows the
                        // new count. After the first right answer it reads 1/N.
                        mScore += 8;

                        newQuestion(turn);

                        correctAnswer++;
                        confeti();

                        if (sonido != null)
                            sonido.start();
                    }
                    else
                    {
                        // The screen is closed before the result screen opens, so going back from
                        // the result does not return to a finished round.
                        finish();

                        // The last answer, right, counts like the others.
                        mScore += 8;
                        correctAnswer++;
                        Intent intent = new Intent(Main1Activity.this, Done2.class);
                        Bundle dataSend = new Bundle();
                        dataSend.putInt("SCORE",mScore);
                        dataSend.putInt("TOTAL",totaleQuestion);
                        dataSend.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataSend);
                        startActivity(intent);

                    }

                }

                else {

                    // Any wrong answer ends the round at once with the score earned so far. A miss
                    // on the third question after two right answers sends SCORE 16, CORRECT 2 and
                    // the full TOTAL to Done.
                    finish();

                    Intent intent = new Intent(Main1Activity.this, Done.class);
                    Bundle dataSend = new Bundle();
                    dataSend.putInt("SCORE",mScore);
                    dataSend.putInt("TOTAL",totaleQuestion);
                    dataSend.putInt("CORRECT",correctAnswer);
                    intent.putExtras(dataSend);
                    startActivity(intent);

                    if (mal != null)
                        mal.start();
                }
                // Shows the updated total on this screen whichever branch ran.
                score.setText(String.format("%d",mScore));

            }
        });
        // Same flow as the first button, matching answer number "2".
        b_answer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (quizlist.get(turn-1).getAnswernumber().equals("2"))
                {
                    if(turn < quizlist.size())
                    {
                        thisQuestion++;
                        turn++;
                        mScore += 8;

                        newQuestion(turn);


                        correctAnswer++;
                        confeti();

                        if (sonido != null)
                            sonido.start();
                    }
                    else
                    {
                        finish();


                        // The last answer, right, counts like the others.
                        mScore += 8;
                        correctAnswer++;
                        Intent intent = new Intent(Main1Activity.this, Done2.class);
                        Bundle dataSend = new Bundle();
                        dataSend.putInt("SCORE",mScore);
                        dataSend.putInt("TOTAL",totaleQuestion);
                        dataSend.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataSend);
                        startActivity(intent);

                    }

                }

                else {
                    finish();

                    Intent intent = new Intent(Main1Activity.this, Done.class);
                    Bundle dataSend = new Bundle();
                    dataSend.putInt("SCORE", mScore);
                    dataSend.putInt("TOTAL", totaleQuestion);
                    dataSend.putInt("CORRECT", correctAnswer);
                    intent.putExtras(dataSend);
                    startActivity(intent);

                    if (mal != null)
                        mal.start();


                }

                score.setText(String.format("%d",mScore));

            }
        });
        // Same flow as the first button, matching answer number "3".
        b_answer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (quizlist.get(turn-1).getAnswernumber().equals("3"))
                {
                    if(turn < quizlist.size())
                    {
                        thisQuestion++;
                        turn++;
                        mScore += 8;

                        newQuestion(turn);
                        correctAnswer++;
                        confeti();

                        if (sonido != null)
                            sonido.start();
                    }
                    else
                    {

                        finish();

                        // The last answer, right, counts like the others.
                        mScore += 8;
                        correctAnswer++;
                        Intent intent = new Intent(Main1Activity.this, Done2.class);
                        Bundle dataSend = new Bundle();
                        dataSend.putInt("SCORE",mScore);
                        dataSend.putInt("TOTAL",totaleQuestion);
                        dataSend.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataSend);
                        startActivity(intent);

                    }

                }

        else {
            finish();
            Intent intent = new Intent(Main1Activity.this, Done.class);
            Bundle dataSend = new Bundle();
            dataSend.putInt("SCORE",mScore);
            dataSend.putInt("TOTAL",totaleQuestion);
            dataSend.putInt("CORRECT",correctAnswer);
            intent.putExtras(dataSend);
            startActivity(intent);

            if (mal != null)
                mal.start();

        }
        score.setText(String.format("%d",mScore));


            }
        });
        // Same flow as the first button, matching answer number "4".
        b_answer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quizlist.get(turn-1).getAnswernumber().equals("4"))
                {
                    if(turn < quizlist.size())
                    {
                        thisQuestion++;
                        turn++;
                        mScore += 8;

                        newQuestion(turn);
                        correctAnswer++;
                        confeti();

                        if (sonido != null)
                            sonido.start();
                    }
                    else
                    {
                        finish();

                        // The last answer, right, counts like the others.
                        mScore += 8;
                        correctAnswer++;
                        Intent intent = new Intent(Main1Activity.this, Done2.class);
                        Bundle dataSend = new Bundle();
                        dataSend.putInt("SCORE",mScore);
                        dataSend.putInt("TOTAL",totaleQuestion);
                        dataSend.putInt("CORRECT",correctAnswer);
                        intent.putExtras(dataSend);
                        startActivity(intent);

                    }

                }

                else {
                    finish();
                    Intent intent = new Intent(Main1Activity.this, Done.class);
                    Bundle dataSend = new Bundle();
                    dataSend.putInt("SCORE",mScore);
                    dataSend.putInt("TOTAL",totaleQuestion);
                    dataSend.putInt("CORRECT",correctAnswer);
                    intent.putExtras(dataSend);
                    startActivity(intent);

                    if (mal != null)
                        mal.start();

                }

                score.setText(String.format("%d",mScore));

            }
        });

    }

    private void newQuestion(int number){
        // The counter shows right answers so far over the total, starting at 0/N for the first
        // question.
        txtTotalQuestion.setText(String.format("%d/%d",thisQuestion,totaleQuestion));


        // number is 1-based, so turn 1 reads index 0.
        Quiz question = quizlist.get(number - 1);
        iv_animaux.setText(question.getQuiz());


        // Choices are stored as a JSON-like array string: ["a","b","c","d"]
        String choice = question.getChoices().replace("[","");
        String choice2 = choice.replace("]","");
        // After the brackets are removed, ["a","b","c","d"] becomes "a","b","c","d", and splitting
        // on commas gives four quoted parts. A comma inside a choice's text would split that
        // choice in two.
        String[] parts = choice2.split(",");


        // Needs at least four parts; a shorter choices string throws
        // ArrayIndexOutOfBoundsException here. Quotes are stripped so the buttons show bare text.
        b_answer1.setText(parts[0].replace("\"", ""));
        b_answer2.setText(parts[1].replace("\"", ""));
        b_answer3.setText(parts[2].replace("\"", ""));
        b_answer4.setText(parts[3].replace("\"", ""));





    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            // Opens the asset from the app's assets folder by its fixed name.
            InputStream is = getAssets().open("question.json");
            // The buffer is sized from available() and filled with a single read, so the result
            // holds only what that one read returns.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();


            // Decodes the bytes as UTF-8, so the asset must be stored in that encoding.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // On any read error the caller gets null instead of an exception.
            return null;
        }
        Log.e("*********answers",json);
        return json;

    }
    private ArrayList<Quiz> loadAnswerData(){

        try {
            // Expects a top-level object whose "table" key holds the question array.
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
            Log.e("*********answers",jsonObject.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("table");

            ArrayList<Quiz> grouplist = new ArrayList<>();


            // Each element must carry question, answer, choice and answernumber as strings. A
            // missing key throws JSONException, which ends the whole load.
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject mJObject = jsonArray.getJSONObject(i);

                String QuizNo = mJObject.getString("question");
                String correctchoice = mJObject.getString("answer");
                String wrongchoice = mJObject.getString("choice");
                String resultAnswer = mJObject.getString("answernumber");



                // Keeps the asset's order; shuffling happens later in onCreate.
                grouplist.add(new Quiz(QuizNo,correctchoice,wrongchoice,resultAnswer));

                Log.e("*********answers",QuizNo);
            }
            return grouplist;
        }catch (JSONException e){
            e.printStackTrace();
            // A parse failure yields null rather than a partial list.
            return null;
        }


    }

    /**
     * Streams squares and circles in three colours in every direction from a strip just above the
     * top edge, 50 pixels wider than the view on each side. Emission runs for 3000 ms at the rate
     * of 300, and each particle fades out after 1000 ms.
     */
    void confeti(){
        KonfettiView konfettiView = findViewById(R.id.konfettiView);
        konfettiView.build()
                .addColors(Color.YELLOW,Color.GREEN,Color.MAGENTA)
                .setDirection(0.0,359.0)
                .setSpeed(2f,5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(13,5f))
                .setPosition(-50f,konfettiView.getWidth()+50f,-50f,-50f)
                .streamFor(300,3000L);


    }

    @Override
    protected void onDestroy() {
        // Releasing the click player frees its native resources. Nulling the field stops a
        // listener that runs later from touching a released player.
        if (sonido != null) {
            sonido.release();
            sonido = null;
        }
        if (mal != null) {
            // The wrong-answer sound starts as the screen finishes, so a playing one is released
            // when it ends.
            if (mal.isPlaying()) {
                // A still-playing player releases itself from its completion callback, so the
                // sound can finish after this screen is gone.
                mal.setOnCompletionListener(MediaPlayer::release);
            } else {
                mal.release();
            }
            // The field is cleared in both cases, and only the completion callback still holds a
            // playing player.
            mal = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen first, then Levels opens in its place.
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), Levels.class));

    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed already opens Levels.
        onBackPressed();
        // Returning true tells the toolbar that up navigation was handled.
        return true;
    }
}
