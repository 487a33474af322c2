/*
 * Runs a fill-in-the-blank quiz over up to three randomly chosen verses of one chapter. onCreate
 * resolves the book and chapter from the launching intent, either as ids or as a book name matched
 * against every book, and loads the verses into questions. showQuestion hides two words of the
 * current verse, and setOptions offers the word for the lower open blank beside a distractor taken
 * from the same verse. checkAnswer fills the blanks one at a time and scores once both are filled.
 * It then advances answeredCount and, after one second, calls showQuestion again, which shows the
 * result panel once every question is done.
 */
package com.learn.bibliavalera.activities;

import premium.PremiumManager;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.BackPressCallback;
import androidx.appcompat.widget.Toolbar;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.QuizClickListener;
import app.listeners.StringPair;
import app.listeners.RedUnderlineSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import app.bible.store.BibleDbAdapter;

import app.ads.BannerManager;

public class QuizActivity extends AppCompatActivity {

    public int bookId, chapterNumber;
    public TextView verseView, optionOneView, optionTwoView;
    public String verseText;
    public String[] words;
    /**
     * Indexes into words of the two hidden words; the draw in showQuestion repeats until they
     * differ.
     */
    public int firstBlank, secondBlank;
    public String firstWord, secondWord;
    /**
     * True means a tap is accepted: checkAnswer returns at once while it is false and clears it on
     * entry. It is set back to true only when a blank remains or a new question is shown, so taps
     * during the one-second pause are ignored.
     */
    public boolean answerLocked = true;
    /**
     * Both the index of the current entry in questions and the number of questions already scored.
     */
    public int answeredCount = 0;

    /**
     * Sum of correct blanks over all questions, at most two per question.
     */
    public int score = 0;
    public long startTime;
    public long endTime;
    public LinearLayout resultLayout;
    public TextView scoreView, timeView, encouragementView;
    public Button actionButton;

    public Toolbar toolbar;
    public TextView progressView;
    public LinearLayout questionLayout;
    public TextView questionView;

    /**
     * Holds StringPair entries whose first is the reference shown as the question, e.g. "Genesis
     * 1:3", and whose second is the verse text.
     */
    public ArrayList questions;

    public BannerManager adHelper;

    public boolean fromReference = false;
    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        Intent intentQ = getIntent();

        // --- Banner ---

        FrameLayout adContainer = findViewById(R.id.adContainer);

        // Premium users get the container hidden and its height set to 0, so the layout keeps no
        // empty strip for the banner.
        if (PremiumManager.getInstance().isPremium(this)) {
            // Premium: ocultar banner
            adContainer.setVisibility(View.GONE);

            // Eliminar también el espacio reservado
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = 0;
            adContainer.setLayoutParams(params);
        } else {
            // Usuario gratuito: mostrar banner
            if (adHelper == null) {
                adHelper = new BannerManager();
            }

            // Usar post para esperar a que el layout esté listo
            adContainer.post(new BackgroundTaskRunnable(20, this, adContainer));
            adContainer.setVisibility(View.VISIBLE);
        }


        // Verificar modo
        if (intentQ.hasExtra("bookId") && intentQ.hasExtra("chapterId")) {
            // Id mode needs both extras; the -1 defaults mark a missing value, and the return
            // after finish stops the rest of setup from running.
            bookId = intentQ.getIntExtra("bookId", -1);
            chapterNumber = intentQ.getIntExtra("chapterId", -1);

            if (bookId == -1 || chapterNumber == -1) {
                finish();
                return;
            }
            fromReference = true;

        } else {
            // Name mode: the book name is compared case-insensitively with each book's getName,
            // and bookId stays -1 when nothing matches.
            String bookName = intentQ.getStringExtra("book");
            chapterNumber = intentQ.getIntExtra("chapter", -1);
            if (bookName == null || chapterNumber == -1) {
                finish();
                return;
            }

            bookId = -1;
            for (Book book : BibleDbAdapter.getInstance(this).getAllBooks()) {
                if (book.getName().equalsIgnoreCase(bookName)) {
                    bookId = book.getIdBook();
                    break;
                }
            }
        }


        // Cargar versículos del capítulo
        loadVerses(bookId, chapterNumber);

        intentQ.getStringExtra("modo");
        intentQ.getStringExtra("textoReflexion");

        // Configurar comportamiento del botón físico back
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 7));

        // Views quiz
        verseView = findViewById(R.id.texto);
        optionOneView = findViewById(R.id.option1);
        optionTwoView = findViewById(R.id.option2);
        resultLayout = findViewById(R.id.resultlayoutq);
        scoreView = findViewById(R.id.ptstxt);
        timeView = findViewById(R.id.tiempo);
        encouragementView = findViewById(R.id.estado);
        actionButton = findViewById(R.id.btnaction);
        toolbar = findViewById(R.id.toolbar);
        progressView = findViewById(R.id.progress);
        questionLayout = findViewById(R.id.quizlayout);
        questionView = findViewById(R.id.question);

        // The toolbar must be the support action bar before its navigation click listener is set.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new QuizClickListener(this, 0));

        // Configurar preguntas del capítulo
        loadVerses(bookId, chapterNumber);

        // The time shown on the result panel is measured from here to the moment the last question
        // is scored.
        startTime = System.currentTimeMillis();
        showQuestion();

        optionOneView.setOnClickListener(new QuizClickListener(this, 1));
        optionTwoView.setOnClickListener(new QuizClickListener(this, 2));

        actionButton.setOnClickListener(new QuizClickListener(this, 3));
    }


    // Las 3 preguntas + versiculo de respuesta
    public final void loadVerses(int bookId, int chapterNumber) {
        // Each call starts from an empty list, so questions only ever holds the verses of the
        // latest load.
        questions = new ArrayList();
        BibleDbAdapter db = BibleDbAdapter.getInstance(this);


        Cursor cursor = db.getChapterVerses(bookId, chapterNumber);

        // An empty or null cursor leaves questions empty, so the first showQuestion goes straight
        // to the result panel with a maximum score of 0.
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList listaVersesBook = new ArrayList();
            do {
                int verseNumber = cursor.getInt(Verse.Columns.verse.ordinal());
                String text = cursor.getString(Verse.Columns.text_verse.ordinal());
                // The reference string is built as name, chapter and verse, e.g. book "Genesis",
                // chapter 1, verse 3 gives "Genesis 1:3".
                String bookName = db.getBookById(bookId).getNameBook();
                String reference = bookName + " " + chapterNumber + ":" + verseNumber;
                StringPair p = new StringPair();
                p.second = text;
                p.first = reference;
                listaVersesBook.add(p);
            } while (cursor.moveToNext());
            cursor.close();

            // Barajar antes de escoger
            if (listaVersesBook.size() >= 3) {
                // Shuffling and then taking the first three entries yields three distinct random
                // verses; a chapter with fewer verses uses all of them.
                Collections.shuffle(listaVersesBook); // mezcla aleatoria

                // coger 3 aleatorios
                questions.add(listaVersesBook.get(0));
                questions.add(listaVersesBook.get(1));
                questions.add(listaVersesBook.get(2));
            } else {
                // fallback si hay menos de 3
                questions.addAll(listaVersesBook);
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Shows either the next question or, once answeredCount reaches questions.size(), the final
     * result, and returns early in that case.
     */
    public final void showQuestion() {
        answerLocked = true;

        // Mostrar el progreso en el header
        String progressText = getString(R.string.quiz_progress, answeredCount + 1, questions.size());
        // The progress line is set before the completion check, and the completed text then
        // replaces it on the last pass.
        progressView.setText(progressText);

        if (answeredCount >= questions.size()) {
            endTime = System.currentTimeMillis();
            progressView.setText(getString(R.string.quiz_completed));

            long diff = endTime - startTime;
            // Example: diff 125000 ms gives secs 125 % 60 = 5 and mins 2, shown as "02:05";
            // minutes wrap after 59.
            int secs = (int) (diff / 1000) % 60;
            int mins = (int) ((diff / 60000) % 60);
            String tiempo = String.format(Locale.getDefault(), "%02d:%02d", mins, secs);

            // --- UI RESULTADO FINAL ---
            int maxScore = questions.size() * 2;
            // Grades use the score scaled to a 6-point run, so shorter chapters are rated fairly.
            int scaled = maxScore > 0 ? score * 6 / maxScore : 0;
            scoreView.setText(getString(R.string.quiz_result_score, score, maxScore));
            timeView.setText(getString(R.string.quiz_result_time, tiempo));

            // --- DETERMINACION DINAMICA RECURSO SEGÚN HORA ---
            int resId;
            // Example of the scaling: with two questions maxScore is 4, and score 3 gives 3*6/4 =
            // 4 by integer division, so the medium messages are used.
            if (scaled == 6) {
                // Hora del dispositivo
                int hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Day covers 06:00 through 17:59 on the device clock; any other hour uses the
                // night messages.
                boolean esDia = hora >= 6 && hora < 18;
                resId = esDia ? R.array.quiz_excellent_day : R.array.quiz_excellent_night;
            } else if (scaled == 5) {
                resId = R.array.quiz_good_score;
            } else if (scaled == 4) {
                resId = R.array.quiz_medium_score;
            } else if (scaled == 3) {
                resId = R.array.quiz_basic_score;
            } else {
                resId = R.array.quiz_low_score;
            }

            // --- SELECCIONAR UN MENSAJE AL AZAR DEL ARRAY ---
            String[] mensajes = getResources().getStringArray(resId);
            // One message is drawn at random from the chosen string array each time the result is
            // shown.
            String mensajeFinal = mensajes[new Random().nextInt(mensajes.length)];

            encouragementView.setText(mensajeFinal);

            // Mostrar resultado y ocultar layout de pregunta
            resultLayout.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.GONE);
            return;
        } else {
            // Each new question re-shows the question views and hides the result panel.
            resultLayout.setVisibility(View.GONE);
            verseView.setVisibility(View.VISIBLE);
            optionOneView.setVisibility(View.VISIBLE);
            optionTwoView.setVisibility(View.VISIBLE);
        }

        questionView.setText(((StringPair) questions.get(answeredCount)).first);

        verseText = ((StringPair) questions.get(answeredCount)).second;

        // Splitting on single spaces keeps punctuation attached, so a token such as "tierra,"
        // fails the letter-only test below.
        words = verseText.split(" ");
        Random r = new Random();
        ArrayList words_question = new ArrayList();
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            // Only tokens of at most 12 characters made purely of ASCII letters, accented Spanish
            // vowels or ñ become candidate blanks; their indexes are stored.
            if (w.length() <= 12 && w.matches("[a-zA-Z\u00e1\u00e9\u00ed\u00f3\u00fa\u00c1\u00c9\u00cd\u00d3\u00da\u00f1\u00d1]+")) {
                words_question.add(i);
            }
        }

        // With fewer than two candidates any two token positions are used, including ones with
        // punctuation.
        if (words_question.size() < 2) {
            // Si hay menos de 2 informativas, escoger dos aleatorias seguras
            firstBlank = r.nextInt(words.length);
            do {
                secondBlank = r.nextInt(words.length);
            } while (secondBlank == firstBlank);
        } else {
            // Escoger dos posiciones informativas
            firstBlank = (Integer) words_question.get(r.nextInt(words_question.size()));
            // Redraws until the second pick differs from the first, which needs at least two
            // candidate indexes.
            do {
                secondBlank = (Integer) words_question.get(r.nextInt(words_question.size()));
            } while (secondBlank == firstBlank);
        }


        // Guardar las palabras originales
        firstWord = words[firstBlank];
        secondWord = words[secondBlank];

        // Reemplazar las 2 posiciones con underscores
        words[firstBlank] = "______";
        // The six-underscore marker is what setOptions, updateVerseText and checkAnswer test to
        // find open blanks, so a verse token equal to it would count as a blank.
        words[secondBlank] = "______";

        updateVerseText();
        setOptions();
    }

    /**
     * Chooses the blank the next tap will fill, using the same rule as checkAnswer (lower index
     * first), and puts its hidden word and one distractor on the two option views.
     */
    public final void setOptions() {
        int blankIndex;
        if (words[firstBlank].equals("______") && words[secondBlank].equals("______")) {
            blankIndex = Math.min(firstBlank, secondBlank); // siempre el primero
        } else if (words[firstBlank].equals("______")) {
            blankIndex = firstBlank;
        } else if (words[secondBlank].equals("______")) {
            blankIndex = secondBlank;
        } else {
            // Caso extraño: ninguno en blanco
            blankIndex = -1;
        }

        // When blankIndex is -1 this falls to secondWord.
        String correctAnswer;
        if (blankIndex == firstBlank) {
            correctAnswer = firstWord;
        } else {
            correctAnswer = secondWord;
        }

        // Distractors come from the unmodified verseText, minus every token equal to the answer
        // ignoring case and any literal marker. The other hidden word or a punctuated variant such
        // as "luz." for "luz" can therefore be offered.
        String[] versiculoArray = verseText.split(" ");

        ArrayList<String> candidatolista = new ArrayList<>();
        for (String singresulword : versiculoArray) {
            if (!singresulword.equalsIgnoreCase(correctAnswer) && !singresulword.equals("______")) {
                candidatolista.add(singresulword);
            }
        }


        String incorrectoWord;
        if (!candidatolista.isEmpty()) {
            incorrectoWord = candidatolista.get(new Random().nextInt(candidatolista.size()));
        } else {
            // The fallback label is used when every token of the verse equals the correct answer.
            incorrectoWord = "option";
        }

        // Asignar respuesta correcta y distractora
        boolean correctOne = new Random().nextBoolean();
        if (correctOne) {
            optionOneView.setText(correctAnswer);
            optionTwoView.setText(incorrectoWord);
        } else {
            optionOneView.setText(incorrectoWord);
            optionTwoView.setText(correctAnswer);
        }
    }

    /**
     * Rebuilds the displayed verse from words and styles each token by its character range.
     */
    public final void updateVerseText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            sb.append(words[i]);
            if (i < words.length - 1) {
                sb.append(" ");
            }
        }

        String fullText = sb.toString();
        SpannableString ss = new SpannableString(fullText);

        // start and end track each token's range in fullText: e.g. words ["En", "______", "el"]
        // give ranges 0–2, 3–9 and 10–12, since each step skips the joining space.
        int start = 0;
        for (int i = 0; i < words.length; i++) {
            int blankwidth = words[i].length();
            int end = start + blankwidth;


            if (words[i].equals("______")) {
                Drawable icon = getDrawable(R.drawable.icon_entry);
                if (icon != null) {
                    int widthPx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                    int heightPx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

                    icon.setBounds(0, 0, widthPx, heightPx);
                    ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
                    // The image span covers the six marker characters, so the blank is drawn as a
                    // 70×25 dp icon instead of underscores.
                    ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Resaltar las 2 posiciones originales, excepto si es "______"
            else if ((i == firstBlank || i == secondBlank) && !words[i].equals("______")) {
                // A filled hidden position is underlined whether the chosen word was right or
                // wrong.
                ss.setSpan(new RedUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            start = end + 1; // mover el cursor antes + espacio
        }

        verseView.setText(ss);
    }

    /**
     * Fills one blank with the chosen word; once both blanks hold words it scores the pair, shows
     * a toast and schedules the next question.
     */
    public static void checkAnswer(QuizActivity activity, String chosenWord) {
        if (!activity.answerLocked) return;

        // Cleared before any work so a second tap cannot be processed while this one runs.
        activity.answerLocked = false;

        // Reemplazar en la primera coincidencia de "______"
        int blankIndex = -1;
        // The lower open blank is filled first, the same rule setOptions used, so the offered
        // correct answer lands in the blank it belongs to.
        if (activity.words[activity.firstBlank].equals("______") && activity.words[activity.secondBlank].equals("______")) {
            blankIndex = Math.min(activity.firstBlank, activity.secondBlank); // llenar primero la menor
        } else if (activity.words[activity.firstBlank].equals("______")) {
            blankIndex = activity.firstBlank;
        } else if (activity.words[activity.secondBlank].equals("______")) {
            blankIndex = activity.secondBlank;
        }

        if (blankIndex != -1) {
            activity.words[blankIndex] = chosenWord;
            activity.updateVerseText(); // actualizar con la palabra
        }

        // Verificar si siguen habiendo espacios vacíos
        if (!activity.words[activity.firstBlank].equals("______") && !activity.words[activity.secondBlank].equals("______")) {
            int correctCount = 0;

            // A blank counts as correct if it holds either hidden word, ignoring case, with each
            // hidden word credited once. Swapping the two words still earns both points.
            int inOrder = (activity.words[activity.firstBlank].equalsIgnoreCase(activity.firstWord) ? 1 : 0)
                    + (activity.words[activity.secondBlank].equalsIgnoreCase(activity.secondWord) ? 1 : 0);
            int swapped = (activity.words[activity.firstBlank].equalsIgnoreCase(activity.secondWord) ? 1 : 0)
                    + (activity.words[activity.secondBlank].equalsIgnoreCase(activity.firstWord) ? 1 : 0);
            // Example: hidden words "luz" (first) and "dijo" (second), both blanks filled with
            // "luz": inOrder is 1 and swapped is 1, so one point.
            correctCount = Math.max(inOrder, swapped);

            // Green, amber or red toast for 2, 1 or 0 points.
            activity.score += correctCount;
            if (correctCount == 2) {
                activity.showToast(Color.parseColor("#4CAF50"), "+2 \u2705"); // verde
            } else if (correctCount == 1) {
                activity.showToast(Color.parseColor("#FFC107"), "+1 \u27a1\ufe0f"); // amarillo
            } else {
                activity.showToast(Color.parseColor("#F44336"), "\u274c 0"); // rojo
            }

            activity.answeredCount++;
            // answeredCount is advanced before the delayed call so showQuestion reads the next
            // entry; the one-second delay keeps the filled verse on screen while answerLocked
            // stays false.
            new Handler().postDelayed(() -> activity.showQuestion(), 1000);
        } else {
            // aún faltan espacios, habilitar siguiente tap
            activity.answerLocked = true;
            // One blank is still open, so taps are accepted again and setOptions offers the word
            // for the remaining blank.
            activity.setOptions();
        }
    }

    /**
     * Builds a toast with a custom TextView at the top end of the screen; the padding and the 50,
     * 180 offsets are raw pixels.
     */
    public final void showToast(int color, String message) {
        Toast toast = new Toast(getApplicationContext());

        TextView tv = new TextView(getApplicationContext());
        tv.setText(message);
        tv.setTextSize(22);
        tv.setTextColor(color);
        tv.setBackgroundResource(R.drawable.round_bg);
        tv.setPadding(30, 20, 30, 20);

        toast.setGravity(Gravity.END | Gravity.TOP, 50, 180);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
