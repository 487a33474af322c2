/*
 * Robolectric tests drive the help-topic screen, the night-prayer screen and the two trivia games
 * by tapping their views, then check the texts shown and the activities started. The main looper
 * is paused, so each tap is followed by an advance of simulated time (idle). Each started activity
 * is read back with next() and built by hand from its intent. The text trivia is answered from a
 * question-to-answer map loaded from the question.json asset. The picture trivia is answered by
 * matching the shown drawable's resource id against Database2's tables, and assertResult then
 * opens the result screen to check its score and count lines.
 */
package com.Evtelor.zulu.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.activity.MainActivity;
import com.Evtelor.zulu.activity.PharseFragment;
import com.Evtelor.zulu.activity.QuestionActivity;
import com.Evtelor.zulu.activity.Sabiduria;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Z2: help topics, the night prayer and the two trivia games with their scoring. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ZuluHelpAndTriviaTest {
    /**
     * The test application: its shared preferences, assets and queue of started activities are
     * what the tests read and write.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void helpTopicPrayerAndTriviaRoundEachGiveTheirResult() throws Exception {
        QuestionActivity help = Robolectric.buildActivity(QuestionActivity.class, new Intent(app, QuestionActivity.class)).setup().get();
        // Help opens on its topic list; tapping row 1 and then row 2 walks down to a subtopic
        // whose title is checked.
        tapRow(help, 1);
        tapRow(help, 2);
        assertEquals("Hermanos", ((TextView) help.findViewById(R.id.menuView)).getText().toString());
        tapRow(help, 2);
        // A third tap on row 2 chooses a verse; with a network an ad dialog shows, and the verse
        // screen's intent is read only after that dialog is closed.
        closeAd();
        PharseFragment verse = Robolectric.buildActivity(PharseFragment.class, next()).setup().get();
        assertEquals("Perdón", text(verse, R.id.pharseMenu));
        assertEquals("2 Corintios 2:10 ", text(verse, R.id.pharseVerse));

        // acsabi is stored before the prayer screen is built so that its setup sees it; the quote
        // shown must then be one of mQuotes.
        app.getSharedPreferences("first_mode", 0).edit().putInt("acsabi", 1).commit();
        Sabiduria prayer = Robolectric.buildActivity(Sabiduria.class).setup().get();
        String shown = text(prayer, R.id.tvQuote);
        assertTrue(Arrays.asList(prayer.mQuotes).contains(shown));
        prayer.findViewById(R.id.linkButton).performClick();
        // The share button starts a chooser, so the text to share sits in the wrapped intent under
        // EXTRA_INTENT: the quote, a space and a fixed link.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shown + " https://share.example/gratis", share.getStringExtra(Intent.EXTRA_TEXT));

        Main1Activity quiz = Robolectric.buildActivity(Main1Activity.class).setup().get();
        Map<String, String> answers = answers();
        // One pass per map entry: each pass reads the question now shown in iv_animaux and taps
        // the button with its answer, so the loop follows whatever order the quiz uses.
        for (int question = 0; question < answers.size(); question++) {
            tapAnswer(quiz, answers.get(text(quiz, R.id.iv_animaux)));
        }
        // Four right answers at 8 points each give 4 × 8 = 32, and a finished round opens Done2.
        assertResult(Done2.class, "Puntos: 32", "Respuestas correctas: 4 de 4");
    }

    @Test
    public void triviaScoresEightARightAnswerAndEndsAtTheFirstWrongOne() throws Exception {
        Main1Activity quiz = Robolectric.buildActivity(Main1Activity.class).setup().get();
        Map<String, String> answers = answers();
        // One right answer scores 8 and moves the counter to 1/4.
        tapAnswer(quiz, answers.get(text(quiz, R.id.iv_animaux)));
        assertEquals("8", text(quiz, R.id.score));
        assertEquals("1/4", text(quiz, R.id.txtTotalQuestion));
        String right = answers.get(text(quiz, R.id.iv_animaux));
        // Clicks the first button whose text differs from the current answer; that wrong answer
        // ends the round on Done, keeping the 8 points and 1 of 4.
        for (int id : new int[]{R.id.b_answer1, R.id.b_answer2, R.id.b_answer3, R.id.b_answer4}) {
            if (!text(quiz, id).equals(right)) {
                quiz.findViewById(id).performClick();
                break;
            }
        }
        assertResult(Done.class, "Puntos: 8", "Respuestas correctas: 1 de 4");

        Main2Activity pictures = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Database2 names = new Database2();
        // Pictures are drawables, so the one shown is identified by the resource id Robolectric
        // records when it is created, found in animals2 and answered with answers2 at the same
        // index.
        for (int picture = 0; picture < names.answers2.length; picture++) {
            ImageView shown = pictures.findViewById(R.id.iv_animaux);
            int image = shadowOf(shown.getDrawable()).getCreatedFromResId();
            for (int i = 0; i < names.animals2.length; i++) {
                if (names.animals2[i] == image) {
                    tapAnswer(pictures, names.answers2[i]);
                }
            }
        }
        // Six pictures, each right for 8 points: 6 × 8 = 48.
        assertResult(Done2.class, "Puntos: 48", "Respuestas correctas: 6 de 6");
    }

    @Test
    public void triviaUpNavigationOpensTheLevelsOnce() {
        Main1Activity quiz = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // Up must start Levels and nothing else; the null from a second next() shows that exactly
        // one activity was started, and the same holds for the picture game.
        quiz.onSupportNavigateUp();
        assertEquals(Levels.class.getName(), next().getComponent().getClassName());
        assertNull(next());
        Main2Activity pictures = Robolectric.buildActivity(Main2Activity.class).setup().get();
        pictures.onSupportNavigateUp();
        assertEquals(Levels.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void helpTopicBackStepsUpOneLevelAndLeavesFromTheTop() {
        // Rows 2 and then 0 go two levels deep, and each Back climbs one: first to the 3-row
        // subtopic list, then to the 4-row top list with its title restored. Back at the top
        // starts MainActivity.
        QuestionActivity help = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        tapRow(help, 2);
        tapRow(help, 0);
        View back = help.findViewById(R.id.backbtn);
        back.performClick();
        assertEquals(3, ((ListView) help.findViewById(R.id.listView)).getAdapter().getCount());
        back.performClick();
        assertEquals("Temas de ayuda", text(help, R.id.menuView));
        assertEquals(4, ((ListView) help.findViewById(R.id.listView)).getAdapter().getCount());
        back.performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void helpTopicVerseOpensWithoutAnAdWhenOffline() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the rows lead straight to the verse: no ad dialog is shown and
        // closeAd is not needed.
        shadowOf(network).setActiveNetworkInfo(null);
        QuestionActivity help = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        tapRow(help, 3);
        tapRow(help, 0);
        tapRow(help, 3);
        Intent verse = next();
        assertEquals(PharseFragment.class.getName(), verse.getComponent().getClassName());
        // The verse reference reaches PharseFragment in the result2 extra.
        assertEquals("Isaías 45:7", verse.getStringExtra("result2"));
        // FLAG_NOT_TOUCHABLE must be clear, so touches still reach the help window after the verse
        // opens.
        assertEquals(0, help.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void nightPrayerKeepsTheStoredPrayerUntilANewOneIsAnnounced() {
        // A prayer stored under sabi in first_mode is shown unchanged in tvQuote.
        app.getSharedPreferences("first_mode", 0).edit().putString("sabi", "Oración guardada").commit();
        Sabiduria prayer = Robolectric.buildActivity(Sabiduria.class).setup().get();
        assertEquals("Oración guardada", text(prayer, R.id.tvQuote));
    }

    /**
     * performItemClick needs no row view here: null is passed, with the position used as both
     * position and id. One second of looper time then lets the screen's posted work run.
     */
    private void tapRow(QuestionActivity help, int position) {
        ListView list = help.findViewById(R.id.listView);
        list.performItemClick(null, position, position);
        idle(1);
    }

    /**
     * Two seconds let the ad dialog appear. Its close control is found by its visible text and the
     * first match is clicked, so a dialog without it fails with an index error.
     */
    private void closeAd() {
        idle(2);
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        idle(1);
    }

    /**
     * Compares button text with the answer ignoring case and clicks the first match. An answer
     * that no button shows fails the test with that answer in the message.
     */
    private static void tapAnswer(Activity quiz, String answer) {
        for (int id : new int[]{R.id.b_answer1, R.id.b_answer2, R.id.b_answer3, R.id.b_answer4}) {
            Button button = quiz.findViewById(id);
            if (button.getText().toString().equalsIgnoreCase(answer)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + answer);
    }

    /**
     * The next started activity must be the expected result screen. It is built from that same
     * intent, so it sees what the game passed to it.
     */
    private void assertResult(Class<? extends Done> screen, String score, String correct) {
        Intent end = next();
        assertEquals(screen.getName(), end.getComponent().getClassName());
        Done done = Robolectric.buildActivity(screen, end).setup().get();
        assertEquals(score, text(done, R.id.doneScore));
        assertEquals(correct, text(done, R.id.doneCorrect));
    }

    /** question.json: each question's right answer. */
    private Map<String, String> answers() throws Exception {
        // The asset is a JSON object whose table array holds question and answer pairs. A repeated
        // question keeps its last answer, so the map can be smaller than the table.
        try (InputStream in = app.getAssets().open("question.json")) {
            JSONArray table = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("table");
            Map<String, String> answers = new HashMap<>();
            for (int i = 0; i < table.length(); i++) {
                answers.put(table.getJSONObject(i).getString("question"), table.getJSONObject(i).getString("answer"));
            }
            return answers;
        }
    }

    private Intent next() {
        // Pops the oldest intent started by the app that has not been read yet; returns null when
        // none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        // Casts without a check, so the id must belong to a TextView or a subclass such as Button.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // With the looper paused, posted and delayed work runs only while this call advances the
        // simulated clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
