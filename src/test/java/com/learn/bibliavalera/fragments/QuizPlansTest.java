/*
 * Drives HomeActivity's Quiz, Today and Plans tabs and QuizActivity under Robolectric, checking
 * game rules, stored scores, plan unlocking and the plan reading screens. openTab builds a fresh
 * Home, taps a bottom-bar item and closes any full-screen ad; click also closes an ad after each
 * tap, so an ad shown to a free user does not stay in front of the next step. The plan tests seed
 * SpiritualPlansPrefs keys such as DIA_COMPLETADO, LAST_DAY and LAST_TIME, call refreshProgress
 * and read each day's state, where 1 is the open day, 0 a locked one and 2 a completed one.
 */
package com.learn.bibliavalera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.learn.bibliavalera.TestDevice.closeAd;
import static com.learn.bibliavalera.TestDevice.idle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.QuizActivity;
import com.learn.bibliavalera.models.PlanDay;
import com.learn.bibliavalera.models.Quiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Quiz tab, chapter quiz and Plans tab (jobs Q1, Q2, P1-P3), run from Home's tabs. Real text
 * layout (native graphics), so a tap on the plan-day text maps to the verse under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizPlansTest {

    /**
     * Set by openTab; each call to openTab builds a new Home.
     */
    private HomeActivity home;

    private Context app() {
        return ApplicationProvider.getApplicationContext();
    }


    /** Closes a full-screen ad (free user) as a person would. */
    private Fragment shown() {
        // The fragment currently in Home's container.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Idles before and after closeAd so an ad brought up by the tab switch is gone before the
     * fragment is read.
     */
    private Fragment openTab(int tabId) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(200);
        home.findViewById(tabId).performClick();
        idle(300);
        closeAd();
        idle(300);
        return shown();
    }

    /**
     * Asserts that the view had a listener, idles 300 ms, then closes any ad the tap brought up.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        idle(300);
        closeAd();
    }

    /**
     * Laid out 4000 pixels tall so more rows get holders; a position past the rows that fit yields
     * null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    // Q1
    @Test
    public void quizTabPlaysAThreeLifeGameAndKeepsBestScoreAndStreaks() {
        // navProfileMenu opens the Quiz tab, where a round loads 10 questions.
        QuizFragment quiz = (QuizFragment) openTab(R.id.navProfileMenu);
        assertEquals(View.VISIBLE, quiz.startPanel.getVisibility());
        assertEquals(10, quiz.quizList.size());

        // bottomPanel starts the game and shows the quiz panel.
        click(quiz.bottomPanel);
        assertEquals(View.VISIBLE, quiz.quizPanel.getVisibility());
        View[] options = {quiz.optionLayout1, quiz.optionLayout2, quiz.optionLayout3};
        // one right answer, then three wrong ones
        Quiz first = quiz.currentQuiz;
        // getAnswer_num is 1-based, so answer 2 maps to options[1].
        click(options[Integer.parseInt(first.getAnswer_num()) - 1]);
        idle(800);
        assertEquals("1", quiz.scoreText.getText().toString());
        assertTrue(quiz.currentQuiz != first);
        // (right + 1) % 3 is always a wrong option; for example right = 2 picks option 0. Three
        // wrong answers spend the three lives and end the game.
        for (int i = 0; i < 3; i++) {
            int right = Integer.parseInt(quiz.currentQuiz.getAnswer_num()) - 1;
            click(options[(right + 1) % 3]);
            idle(800);
        }
        assertEquals(View.VISIBLE, quiz.resultPanel.getVisibility());
        // A first game's score of 1 is a new record; one right and then three wrong give streak
        // maxima of 1 and 3 and no stars.
        assertEquals("Puntuación: 1 ¡Nuevo récord!", quiz.resultMessage.getText().toString());
        SharedPreferences saved = home.getSharedPreferences("quiz_guarda", 0);
        assertEquals(1, saved.getInt("best_score", 0));
        assertEquals(0, saved.getInt("key_stars", -1));
        SharedPreferences streaks = home.getSharedPreferences("QuizStreaks", 0);
        assertEquals(1, streaks.getInt("max_positive_streak", 0));
        assertEquals(3, streaks.getInt("max_negative_streak", 0));

        // the result screen's button goes back to Today
        click(quiz.tertiaryButton);
        assertTrue(shown() instanceof TodayFragment);
        // the game is over: the next visit to the tab starts at the start panel
        click(home.findViewById(R.id.navProfileMenu));
        // The same fragment instance comes back, reset to its start panel.
        assertEquals(quiz, shown());
        assertEquals(View.VISIBLE, quiz.startPanel.getVisibility());
        assertEquals(View.GONE, quiz.quizPanel.getVisibility());
    }

    // Q1: the special question from Today's teaser is asked first, with three fresh lives
    @Test
    public void todayTeaserOpensTheQuizOnItsSpecialQuestion() {
        // Not a first run and no stars, so the teaser leads straight into a question.
        app().getSharedPreferences("quiz_guarda", 0).edit().putBoolean("first_time", false).putInt("key_stars", 0).apply();
        TodayFragment today = (TodayFragment) openTab(R.id.navTodayMenu);
        String question = today.questionText.getText().toString();
        assertFalse(question.isEmpty());
        click(today.panelLayout);
        QuizFragment quiz = (QuizFragment) shown();
        assertEquals(question, quiz.questionText.getText().toString());
        // The game starts on the special question with three lives.
        assertEquals(3, quiz.lives);
        assertEquals(View.VISIBLE, quiz.quizPanel.getVisibility());
    }

    // Q2
    @Test
    public void chapterQuizBlanksWordsOfThreeVersesAndScoresThem() {
        // the Intent the reader's quiz icon sends (DialogCancelListener 1)
        Intent intent = new Intent(app(), QuizActivity.class).putExtra("book", "Génesis").putExtra("chapter", 1);
        // Three verses, each with two blanks.
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        assertEquals(3, quiz.questions.size());
        for (int verse = 0; verse < 3; verse++) {
            assertTrue(quiz.questionView.getText().toString().startsWith("Génesis 1:"));
            assertTrue(quiz.verseView.getText().toString().contains("______"));
            for (int blank = 0; blank < 2; blank++) {
                // While both blanks still show ______ the left one is answered first; once one is
                // filled, the still-hidden word is the one wanted. The option whose text matches
                // is tapped.
                int left = Math.min(quiz.firstBlank, quiz.secondBlank);
                String wanted = quiz.words[quiz.firstBlank].equals("______") && quiz.words[quiz.secondBlank].equals("______")
                        ? (left == quiz.firstBlank ? quiz.firstWord : quiz.secondWord)
                        : (quiz.words[quiz.firstBlank].equals("______") ? quiz.firstWord : quiz.secondWord);
                TextView option = quiz.optionOneView.getText().toString().equals(wanted) ? quiz.optionOneView : quiz.optionTwoView;
                assertEquals(wanted, option.getText().toString());
                option.performClick();
            }
            idle(1200);
        }
        assertEquals(View.VISIBLE, quiz.resultLayout.getVisibility());
        // 3 verses x 2 blanks = 6 points.
        assertEquals(6, quiz.score);
        assertEquals(quiz.getString(R.string.quiz_result_score, 6, 6), quiz.scoreView.getText().toString());
        assertFalse(quiz.encouragementView.getText().toString().isEmpty());

        // One hidden word put in both blanks earns one point, unless the two hidden words are the same.
        quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        String both = quiz.firstWord;
        // The first hidden word is given twice. The second call can only match the second blank,
        // which happens when both hidden words are equal ignoring case: hidden words Dios and dios
        // score 2, while Dios and tierra score 1.
        QuizActivity.checkAnswer(quiz, both);
        QuizActivity.checkAnswer(quiz, both);
        assertEquals(both.equalsIgnoreCase(quiz.secondWord) ? 2 : 1, quiz.score);
    }

    /**
     * Finds the plan's position in the five-plan list by id, lays out the list so that row has a
     * holder, and taps the row's card.
     */
    private PlanReadingFragment openPlan(String planId) {
        PlansFragment plans = (PlansFragment) openTab(R.id.navPlansMenu);
        assertEquals(5, plans.plans.size());
        int index = 0;
        while (!planId.equals(((com.learn.bibliavalera.models.SpiritualPlan) plans.plans.get(index)).getId())) index++;
        RecyclerView.ViewHolder holder = row(plans.recyclerView, index);
        click(((adapters.CardHolder2) holder).card);
        return (PlanReadingFragment) shown();
    }

    // P1
    @Test
    public void plansTabOpensAPlanWithItsDaysAndTheFreeUnlockWindow() {
        PlanReadingFragment detail = openPlan("biblia_en_90_dias");
        assertEquals("La Biblia en 90 días", detail.titleView.getText().toString());
        // The plan has 90 days but three day rows are shown; at the start day 1 is open and day 2
        // locked.
        assertEquals(90, detail.totalDays);
        assertEquals(3, detail.days.size());
        assertEquals(1, detail.days.get(0).getState());
        assertEquals(0, detail.days.get(1).getState());

        // a day completed an hour ago: the next one waits for the rest of the 24 hours
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        home.getSharedPreferences("SpiritualPlansPrefs", 0).edit()
                .putBoolean("PLANID_biblia_en_90_dias_DIA_COMPLETADO_1", true)
                .putInt("PLANID_biblia_en_90_dias_LAST_DAY", 1)
                .putLong("PLANID_biblia_en_90_dias_LAST_TIME", hourAgo).apply();
        // Day 1 was completed an hour ago, so about 23 hours of the 24-hour wait remain; the
        // pattern accepts a countdown of 22 or 23 hours.
        detail.refreshProgress();
        assertEquals(2, detail.days.get(0).getState());
        assertEquals(0, detail.days.get(1).getState());
        assertTrue(detail.days.get(1).getUnlockInText().matches("2[23]:\\d\\d"));
        // a day later it opens
        home.getSharedPreferences("SpiritualPlansPrefs", 0).edit()
                .putLong("PLANID_biblia_en_90_dias_LAST_TIME", hourAgo - 86_400_000L).apply();
        // LAST_TIME is now 25 hours back (3,600,000 + 86,400,000 ms), past the 24-hour wait, so
        // day 2 is open and has no countdown.
        detail.refreshProgress();
        assertEquals(1, detail.days.get(1).getState());
        assertEquals(null, detail.days.get(1).getUnlockInText());

        // Back returns to the plans list
        home.getOnBackPressedDispatcher().onBackPressed();
        idle(1000);
        assertTrue(shown() instanceof PlansFragment);
    }

    // P1: premium readers may open five days in a 24-hour window
    @Test
    public void premiumWindowOpensFiveDaysADay() {
        // The premium flag is set before the tab opens.
        app().getSharedPreferences("premium_prefs", 0).edit().putBoolean("is_premium", true).apply();
        PlanReadingFragment detail = openPlan("biblia_en_90_dias");
        SharedPreferences prefs = home.getSharedPreferences("SpiritualPlansPrefs", 0);
        prefs.edit().putBoolean("PLANID_biblia_en_90_dias_DIA_COMPLETADO_1", true)
                .putInt("PLANID_biblia_en_90_dias_LAST_DAY", 1)
                .putLong("PLANID_biblia_en_90_dias_LAST_TIME", System.currentTimeMillis())
                .putLong("PLANID_biblia_en_90_dias_WINDOW_START", System.currentTimeMillis())
                .putInt("PLANID_biblia_en_90_dias_WINDOW_COUNT", 4).apply();
        // Four days opened in the current window is below five, so day 2 is open although day 1
        // was completed just now.
        detail.refreshProgress();
        assertEquals(1, detail.days.get(1).getState());
        prefs.edit().putInt("PLANID_biblia_en_90_dias_WINDOW_COUNT", 5).apply();
        // A fifth day fills the window, so day 2 locks and shows a countdown.
        detail.refreshProgress();
        assertEquals(0, detail.days.get(1).getState());
        assertNotNull(detail.days.get(1).getUnlockInText());
    }

    // P2
    @Test
    public void biblePlanDayShowsChaptersHighlightsReadsAloudAndIsMarkedComplete() throws Exception {
        // Lets the text-to-speech shadow report Spanish as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        PlanReadingFragment detail = openPlan("biblia_en_90_dias");
        click(row(detail.recyclerView, 0).itemView);
        PlanReadingFragment2 day = (PlanReadingFragment2) shown();
        String body = day.bodyView.getText().toString();
        assertTrue(body.contains("1. Antes de todo, Dios hizo los cielos y la tierra."));
        assertTrue(body.contains("Capítulo 3") || body.contains("3"));
        assertEquals("El comienzo", day.subtitleView.getText().toString());

        // font size dialog
        click(day.fabButton);
        AlertDialog sizeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.SeekBar seek = sizeDialog.findViewById(R.id.seekbar_font_size);
        // Progress 6 must be stored as a font size of 20 sp.
        seek.setProgress(6);
        click(sizeDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(20f, home.getSharedPreferences("SpiritualPlansPrefs", 0).getFloat("plan_font_size_sp", 0f), 0.01f);

        // tap on the first verse: the verse menu highlights it
        VerseSelection first = day.verseEntries.get(0);
        day.bodyView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        day.bodyView.layout(0, 0, 1000, day.bodyView.getMeasuredHeight());
        // Finds the line holding the verse's fourth character; y is that line's midpoint and x is
        // 5 px from the left edge, so the down and up events tap inside the verse.
        int line = day.bodyView.getLayout().getLineForOffset(first.verseStart + 3);
        float y = (day.bodyView.getLayout().getLineTop(line) + day.bodyView.getLayout().getLineBottom(line)) / 2f;
        day.bodyView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        day.bodyView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        idle(300);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.getListView();
        // Index 2 in the verse menu is the highlight action: it stores the verse's key and adds
        // exactly one HighlightSpan.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        idle(300);
        assertTrue(day.loadHighlights().contains(day.buildHighlightKey(first)));
        assertEquals(1, day.textBuilder.getSpans(0, day.textBuilder.length(), HighlightSpan.class).length);

        // read aloud once the engine is ready
        ShadowTextToSpeech engine = shadowOf(day.tts);
        // Reports the engine ready, which must make the play button visible.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(300);
        assertEquals(View.VISIBLE, day.playButtonView.getVisibility());
        click(day.playButtonView);
        // the whole reading is spoken chunk by chunk, each one after the engine reports the last done
        assertTrue(engine.getSpokenTextList().get(0).startsWith(body.substring(0, 20)));
        // One utterance per chunk: the first starts the reading and the last ends it.
        assertEquals(day.speechChunks.size(), engine.getSpokenTextList().size());
        assertTrue(engine.getLastSpokenText().trim().endsWith(body.trim().substring(body.trim().length() - 20)));

        // reading to the end unlocks the mark button; the day is stored as complete
        assertFalse(day.speakButton.isEnabled());
        // Scrolls to the bottom of the content.
        day.scrollView.scrollTo(0, day.scrollView.getChildAt(0).getHeight());
        // the window's draw pass reports the scroll; Robolectric's window has no surface to draw on
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(day.scrollView.getViewTreeObserver());
        assertTrue(day.speakButton.isEnabled());
        // Marks day 1 complete under its PLANID key; the confirmation's positive button returns to
        // the plan, where day 1 shows as done.
        click(day.speakButton);
        SharedPreferences plans = home.getSharedPreferences("SpiritualPlansPrefs", 0);
        assertTrue(plans.getBoolean("PLANID_biblia_en_90_dias_DIA_COMPLETADO_1", false));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        click(done.getButton(AlertDialog.BUTTON_POSITIVE));
        PlanReadingFragment back = (PlanReadingFragment) shown();
        assertEquals(2, back.days.get(0).getState());
    }

    // P2: a reading that fits on the screen, here a tablet's, is marked without scrolling
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aShortPlanReadingUnlocksTheMarkButtonWithoutScrolling() {
        PlanReadingFragment detail = openPlan("biblia_en_90_dias");
        // Day 1 was completed 25 hours ago (90,000,000 ms), so day 2 is open.
        home.getSharedPreferences("SpiritualPlansPrefs", 0).edit()
                .putBoolean("PLANID_biblia_en_90_dias_DIA_COMPLETADO_1", true)
                .putInt("PLANID_biblia_en_90_dias_LAST_DAY", 1)
                .putLong("PLANID_biblia_en_90_dias_LAST_TIME", System.currentTimeMillis() - 90_000_000L).apply();
        detail.refreshProgress();
        click(row(detail.recyclerView, 1).itemView);
        PlanReadingFragment2 day = (PlanReadingFragment2) shown();
        assertEquals("Salmos 23", day.readingView.getText().toString());
        // The content is no taller than the scroll view, so the mark button is enabled without any
        // scroll.
        assertTrue(day.scrollView.getChildAt(0).getHeight() <= day.scrollView.getHeight());
        assertTrue(day.speakButton.isEnabled());
    }

    // P3
    @Test
    public void devotionalPlanDayShowsItsTextsAndIsMarkedRead() {
        // A devotional plan opens PlanDayFragment rather than the chapter reader.
        PlanReadingFragment detail = openPlan("espiritu_santo");
        click(row(detail.recyclerView, 0).itemView);
        PlanDayFragment day = (PlanDayFragment) shown();
        assertEquals("CONOCIENDO AL ESPÍRITU SANTO", day.titleView.getText().toString());
        assertEquals("El espíritu de Dios se movía sobre el agua profunda.", day.verseView.getText().toString());
        assertTrue(day.prayerView.getText().toString().startsWith("Espíritu de Dios"));
        assertTrue(day.markButton.isEnabled());
        // Marking disables the button and stores completion under a key built from the plan's
        // title, not its id.
        click(day.markButton);
        assertFalse(day.markButton.isEnabled());
        assertTrue(home.getSharedPreferences("SpiritualPlansPrefs", 0)
                .getBoolean("PLAN_Conociendo al Espíritu Santo_DIA_COMPLETADO_1", false));
        // btnBack returns to the plan, where day 1 is done and day 2 is still locked.
        click(day.getView().findViewById(R.id.btnBack));
        PlanReadingFragment back = (PlanReadingFragment) shown();
        assertEquals(2, back.days.get(0).getState());
        assertEquals(0, back.days.get(1).getState());
    }
}
