package com.learn.bibliavalera.fragments;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.core.view.WindowCompat;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Quiz;

import app.ads.AdManager;
import app.ads.AppMiscHelper;
import premium.PremiumManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment runs a three-life quiz built from json/book_quiz.json, showing one of the start,
 * quiz or result panels at a time. "quiz_guarda" stores lives, first_time, best_score and the
 * rate-prompt keys. "QuizStreaks" stores the streak keys.
 */
public class QuizFragment extends Fragment {

    public TextView questionText, option1Text, option2Text, option3Text, scoreText;
    public LinearLayout optionLayout1, optionLayout2, optionLayout3;
    public TextView motivationText; // Para mensajes de ánimo
    public Animation starAnimation;
    public ImageView starIcon1, starIcon2, starIcon3; // ⭐
    public int lives;

    public ArrayList<Quiz> allQuizzes = new ArrayList<>();
    public ArrayList<Quiz> quizList;
    public Quiz currentQuiz;
    public int correctCount = 0;
    public int questionNumber = 0;
    public int bestStreak = 0;
    public ValueAnimator scoreAnimator;
    public TextView bestScoreText, streakText;

    public TextView titleView;
    public View accentView;

    public CountDownTimer timer;
    public MediaPlayer correctSound, wrongSound;

    public AppMiscHelper adLoader;

    public boolean quizInProgress = false;
    public int savedQuestionNumber = 0;
    public Quiz savedQuiz = null;
    public long pausedElapsed = 0;
    public View backgroundView;
    // Panels
    public View startPanel, quizPanel, resultPanel, bottomPanel;
    public View secondaryButton, tertiaryButton;
    public TextView startTitle, startSubtitle;

    // Nuevos TextViews para el resultado
    public TextView resultMessage, streakSummaryText, timeText, questionsCountText;

    public boolean specialQuestionMode = false;
    public long quizStartTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Special mode depends only on the key being present. A null or unmatched value still
        // turns it on, which skips the reshuffle in startNewGame.
        if (getArguments() != null && getArguments().containsKey("pregunta_especial")) {
            specialQuestionMode = true;

        }
        // System Back goes to the Today tab (BackPressCallback kind 4, the quiz's back handler).
        // Tying it to this lifecycle removes it when the fragment is destroyed.
        OnBackPressedCallback callback = new androidx.activity.BackPressCallback(this, 4);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        if (isAdded()) {
            starAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.parpadeo);
        }


        if (isAdded()) {
            // Configura la apariencia de las barras del sistema con el controlador de insets según la versión
            Window window = requireActivity().getWindow();
            View decorView = requireActivity().getWindow().getDecorView();
            WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);
        }

        Context context = getContext();
        if (context != null) {
            // Initialize sounds
            correctSound = MediaPlayer.create(context, R.raw.success);
            // MediaPlayer.create returns null when creation fails, which is why checkAnswer checks
            // both players before calling start().
            wrongSound = MediaPlayer.create(context, R.raw.wrong_note);
            adLoader = new AppMiscHelper(context, 28);
        }

        // Restore lives and first-time logic
        lives = getActivity().getSharedPreferences("quiz_guarda", Context.MODE_PRIVATE).getInt("key_stars", 3);

// Primera instalación: asegurarse de que tenga 3 vidas
SharedPreferences sharedPref = getActivity().getSharedPreferences("quiz_guarda", Context.MODE_PRIVATE);
// On the very first run, lives are forced to 3 and written back before first_time is cleared,
// whatever key_stars held.
if (sharedPref.getBoolean("first_time", true)) {
    lives = 3;
    saveStars(lives);
    // Marcamos que ya no será la primera vez
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putBoolean("first_time", false);
    editor.apply();
    
    
}

        sharedPref.getInt("zero_lives_count", 0);

        pausedElapsed = 0;
    }



    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_quiz, container, false);

        // Bind views
        optionLayout1 = root.findViewById(R.id.option1Layout);
        optionLayout2 = root.findViewById(R.id.option2Layout);
        optionLayout3 = root.findViewById(R.id.option3Layout);
        motivationText = root.findViewById(R.id.motivationText);

        // Estrellas
        starIcon1 = root.findViewById(R.id.starIcon1);
        starIcon2 = root.findViewById(R.id.starIcon2);
        starIcon3 = root.findViewById(R.id.starIcon3);

        backgroundView = root.findViewById(R.id.backgroundView);

        // Referencias principales
        titleView = root.findViewById(R.id.quiz_header_title);
        scoreText = root.findViewById(R.id.txt_puntuacion);
        questionText = root.findViewById(R.id.txt_quiz);
        option1Text = root.findViewById(R.id.option1Text);
        option2Text = root.findViewById(R.id.option2Text);
        option3Text = root.findViewById(R.id.option3Text);
        accentView = root.findViewById(R.id.quiz_accent_line);

        // Panels
        startPanel = root.findViewById(R.id.start_panel);
        quizPanel = root.findViewById(R.id.quiz_panel);
        resultPanel = root.findViewById(R.id.result_panel);

        // Botón único y clicks
        bottomPanel = root.findViewById(R.id.bottom_panel_container);
        secondaryButton = root.findViewById(R.id.secondary_button);
        tertiaryButton = root.findViewById(R.id.tertiary_button);

        // Textos de la pantalla de inicio
        startTitle = root.findViewById(R.id.start_title);
        startSubtitle = root.findViewById(R.id.start_subtitle);
        bestScoreText = root.findViewById(R.id.start_best_score);
        bestScoreValue = root.findViewById(R.id.start_best_score_value);
        streakText = root.findViewById(R.id.start_streaks);

        timeText = root.findViewById(R.id.result_time_text);
        questionsCountText = root.findViewById(R.id.result_questions_text);
        resultMessage = root.findViewById(R.id.result_message);
        streakSummaryText = root.findViewById(R.id.result_streak_summary);





        // Aplicar color según premium
        PremiumManager.applyHeaderColors(requireContext(), titleView, accentView);

        // Listeners


        optionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { checkAnswer(0);
            }
        });

        optionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { checkAnswer(1);}
        });

        optionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { checkAnswer(2);}
        });

        if (bottomPanel != null) {
            bottomPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // The bottom panel starts a game only while the start panel is visible, so a
                    // tap during play or on results does nothing. QuizRunnable 2 gives the new game
                    // three lives and shows the quiz panel.
                    if (startPanel.getVisibility() == View.VISIBLE)
                        new QuizRunnable(QuizFragment.this, 2).run();
                }
            });
        }

        // Listeners pantalla resultados
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rate dialog replaces navigation only while shouldShowRatePrompt allows
                    // it. Otherwise the secondary button goes straight home.
                    if (shouldShowRatePrompt()) {
                        showExitDialog();
                    } else {
                        ((HomeActivity) requireActivity()).showTodayTab();
                    }
                }
            });
        }

        if (tertiaryButton != null) {
            tertiaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) requireActivity()).showTodayTab();
                }
            });
        }



        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("json/book_quiz.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
// If the asset could not be read, json is null and everything up to the 120 cap is skipped, so
// quizList stays null.
if (json != null) {
    try {
        JSONObject obj = new JSONObject(json);

        JSONArray m_jArry = obj.getJSONArray("table");
        ArrayList<Quiz> formList = new ArrayList<Quiz>();

        JSONObject jo_inside;

        for (int i = 0; i < m_jArry.length(); i++) {
            // Get sub-object for table field
            jo_inside = m_jArry.getJSONObject(i);

            Quiz quiz = new Quiz();
            quiz.parseJsonObject(jo_inside);

            formList.add(quiz);
        }
        // allQuizzes is replaced only if every entry parses. On a JSONException it keeps its
        // earlier value, yet the code below still builds quizList from it.
        allQuizzes = formList;
    } catch (JSONException e) {
        e.printStackTrace();
    }

        String preguntaEnString = null;
        if (getArguments() != null && getArguments().containsKey("pregunta_especial")) {
            preguntaEnString = getArguments().getString("pregunta_especial", null);
        }

        quizList = new ArrayList<>();
        Quiz preguntaEspecial = null;

        if (preguntaEnString != null) {
            for (Quiz q : allQuizzes) {
                // The match is on question text, ignoring case, and the first match wins. With no
                // match, no question is pinned first but special mode still applies.
                if (q.getQuestion().equalsIgnoreCase(preguntaEnString)) {
                    preguntaEspecial = q;
                    break;
                }
            }
        }

        if (preguntaEspecial != null) {
            quizList.add(preguntaEspecial);
        }

        // Preparamos el resto de preguntas...
        ArrayList<Quiz> preguntasRestantes = new ArrayList<>(allQuizzes);
        if (preguntaEspecial != null) {
            // preguntaEspecial is taken from allQuizzes itself, so removing it here keeps it from
            // appearing a second time after the shuffle.
            preguntasRestantes.remove(preguntaEspecial);
        }

        // ¡Barajamos el resto de preguntas!
        Collections.shuffle(preguntasRestantes);

        // Añadimos las preguntas barajadas a nuestra lista principal.
        quizList.addAll(preguntasRestantes);

        // Limitamos a máximo 120
        if (quizList.size() > 120) {
            quizList = new ArrayList<>(quizList.subList(0, 120));
        }
}
        
        // Si llega una pregunta especial, iniciar el juego automáticamente con ella.
        if (specialQuestionMode) {
        resetGame();
        quizInProgress = true;

        // Ocultamos la pantalla de inicio para mostrar la de juego
        if (startPanel != null) {
                startPanel.setVisibility(View.GONE);
            }
            
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }

            showQuizScreen();
            // iniciamos el juego normalmente
            startNewGame();

        } else if (quizInProgress && savedQuiz != null) {
            showQuizScreen();
            questionNumber = savedQuestionNumber;

            showQuestion(savedQuiz);
            scoreText.setText(String.valueOf(correctCount));

            // Aquí también actualizamos las vidas restauradas con el mismo método
            updateLivesIcons();


        } else if (!specialQuestionMode) {

            // Mostramos la pantalla de inicio
            if (startPanel != null) {
                startPanel.setVisibility(View.VISIBLE);
                startPanel.setAlpha(0f);
                startPanel.animate().alpha(1f).setDuration(350).start();

                
            }

            // Ocultamos las demás
            if (quizPanel != null) {
                quizPanel.setVisibility(View.GONE);
            }
            if (resultPanel != null) {
                resultPanel.setVisibility(View.GONE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.setAlpha(0f);
                bottomPanel.animate().alpha(1f).setDuration(250).start();
            }

           PremiumManager premium = PremiumManager.getInstance();
            if (!premium.isPremium(requireContext())) {
                AdManager.getInstance().preloadInterstitial(requireActivity());
            }


            // Y preparamos el fondo inicial
            if (backgroundView != null) {
                backgroundView.setBackgroundResource(R.drawable.cornflower_gradient_top_dark);
            }

            if (startTitle != null) {
                startTitle.setText(getString(R.string.quiz_title));
            }
            SharedPreferences streaksPrefs = requireContext().getSharedPreferences("QuizStreaks", Context.MODE_PRIVATE);
            int maxPositive = streaksPrefs.getInt("max_positive_streak", 0);
            int maxNegative = streaksPrefs.getInt("max_negative_streak", 0);
            SharedPreferences quizPrefs = requireContext().getSharedPreferences("quiz_guarda", Context.MODE_PRIVATE);
            int bestScore = quizPrefs.getInt("best_score", 0);

            String rankTitle = getRankMessage(bestScore, maxPositive);

            if (startSubtitle != null) {
                startSubtitle.setText(getString(R.string.start_subtitle_explanation));
            }
            if (bestScoreText != null) {
                bestScoreText.setText(getString(R.string.start_badge_format, rankTitle));
            }
            if (bestScoreValue != null) {
                if (!isAdded()) {
                    bestScoreValue.setText(String.valueOf(bestScore));
                } else {
                    // An animator left over from an earlier view is cancelled, so two animators
                    // never write the same label.
                    if (scoreAnimator != null) {
                        scoreAnimator.cancel();
                        scoreAnimator = null;
                    }
                    bestScoreValue.setText(bestScoreValue.getContext().getString(R.string.start_score_label, 0));
                    scoreAnimator = ValueAnimator.ofInt(0, bestScore);
                    scoreAnimator.setDuration(600);
                    scoreAnimator.addUpdateListener(valueAnimator -> bestScoreValue.setText(bestScoreValue.getContext().getString(R.string.start_score_label, (int) valueAnimator.getAnimatedValue())));
                    scoreAnimator.start();
                }
            }
            if (streakText != null) {
                streakText.setText(getString(R.string.start_streaks_format, maxPositive, maxNegative));
            }
        }

        return root;


    }



    /**
     * The animation always starts from transparent, whatever the view's current background is.
     */
    public static void animateBackgroundColor(final View view, int toColor) {
        // 1. El ValueAnimator ahora interpola entre dos valores de color.
        //    ValueAnimator.ofArgb() es la forma correcta de hacerlo.
        //    Le damos como valores el color inicial (transparente) y el color final que queremos.
        ValueAnimator colorAnimation = ValueAnimator.ofArgb(Color.TRANSPARENT, toColor);

        // 2. Mantenemos la duración en 300ms para que sea rápido.
        colorAnimation.setDuration(300);
        colorAnimation.setInterpolator(new LinearInterpolator());

        // 3. Este listener ahora actualiza directamente el color de fondo de la vista.
        colorAnimation.addUpdateListener(animator -> {
            // Obtenemos el nuevo color de la animación
            int animatedColor = (int) animator.getAnimatedValue();
            // Y se lo aplicamos directamente a la vista
            view.setBackgroundColor(animatedColor);
        });

        // Iniciamos la animación
        colorAnimation.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new timer is started on every resume and cancelled in onPause, so only one runs
        // between a pause and the next resume.
        timer = new ReadingTimer(this).start();


        if (isAdded() && requireActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) requireActivity();
            activity.selectTab(R.id.navProfileMenu);
        }

        // Precarga del intersticial
       PremiumManager premium = PremiumManager.getInstance();
        if (!premium.isPremium(requireContext())) {
            AdManager.getInstance().preloadInterstitial(requireActivity());
        }

        // Aplicar color según premium
        PremiumManager.applyHeaderColors(requireContext(), titleView, accentView);
    }






    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 🔹 Refrescar estrellas visibles
        updateLivesIcons();

        // 🔹 Si es usuario premium → siempre 3 estrellas
        PremiumManager premium = PremiumManager.getInstance();
        // Premium users have lives forced to 3 and saved each time the view is created, overriding
        // the value restored in onCreate.
        if (premium.isPremium(requireContext())) {
            lives = 3;
            saveStars(lives);
            updateLivesIcons();
            
        }
    }









    // Devuelve true si se debe mostrar el diálogo de calificación
    public final boolean shouldShowRatePrompt() {
        // has_rated wins over everything else. Otherwise rate_attempts 0 shows the prompt, 1 shows
        // it only after 48 hours since last_rate_time, and 2 or more never shows it.
        Context context = requireContext();
        SharedPreferences prefs = context.getSharedPreferences("quiz_guarda", Context.MODE_PRIVATE);
        boolean hasRated = prefs.getBoolean("has_rated", false);
        if (hasRated) return false;

        int attempts = prefs.getInt("rate_attempts", 0);
        if (attempts == 1) {
            long lastRateTime = prefs.getLong("last_rate_time", 0);
            long now = System.currentTimeMillis();
            // 48 * 60 * 60 * 1000 = 172,800,000 ms, which still fits in an int before it is
            // widened for the long comparison. If last_rate_time was never stored it reads as 0,
            // so the elapsed time is huge and the prompt shows.
            return now - lastRateTime > (48 * 60 * 60 * 1000);
        }

        return attempts < 2;
    }





    public TextView bestScoreValue;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (scoreAnimator != null) {
            scoreAnimator.cancel();
            scoreAnimator = null;
        }

        // The score animator was cancelled just above because its listener reads bestScoreValue.
        // Nulling the field first would leave a running animator that dereferences null on its
        // next frame.
        bestScoreValue = null;

        startTitle = null;
        startSubtitle = null;
        bestScoreText = null;

        startPanel = null;
        quizPanel = null;
        resultPanel = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (correctSound != null) {
            correctSound.release();
            correctSound = null;
        }
        if (wrongSound != null) {
            wrongSound.release();
            wrongSound = null;
        }
    }

    public final void checkAnswer(int selectedOption) {
        // Primero verificamos si quedan vidas
        if (lives > 0) {
            // Verificamos si la respuesta es correcta
            if (currentQuiz.getAnswer_num().equalsIgnoreCase(String.valueOf(selectedOption + 1))) {
                // ¡Respuesta correcta!
                if (correctSound != null) {
                    correctSound.start();
                }
                updateStreaks(true);

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("QuizStreaks", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();


                // Reinicia los contadores consecutivos.
                editor.putInt("consecutive_correct", 0);
                editor.putInt("consecutive_wrong", 0);
                editor.apply();
                // Pintamos la opción de verde suave y la animamos
                showAnswerFeedback(selectedOption, true);

                // Actualizamos la puntuación
                correctCount++;
                scoreText.setText(String.valueOf(correctCount));

                // Y esperamos 1 segundo para la siguiente pregunta
                questionText.postDelayed(new QuizRunnable(this, 3), 1000);

            } else {
                // ¡Respuesta incorrecta!
                if (wrongSound != null) {
                    wrongSound.start();
                }
                updateStreaks(false);
                // Reinicia los contadores consecutivos.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("QuizStreaks", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("consecutive_correct", 0);
                editor.putInt("consecutive_wrong", 0); // El reseteo de incorrectas no afecta los récords.
                editor.apply();
                // Pintamos la opción de rojo suave y la animamos
                showAnswerFeedback(selectedOption, false);


                // Restamos una vida
                lives = Math.max(0, lives - 1);
                saveStars(lives);

                // Actualizamos los iconos de estrella
                updateLivesIcons();

                // Si nos quedan vidas, mostramos el Toast
                if (lives > 0) {
                    String stars = getString(R.string.lives_left, lives);
                    int purpleColor = Color.parseColor("#F44336");

                    // Creamos el Toast personalizado
                    Toast toast = new Toast(getContext());
                    TextView textView = new TextView(getContext());
                    textView.setText(stars);
                    textView.setTextSize(22f);
                    textView.setTextColor(purpleColor);
                    textView.setBackgroundResource(R.drawable.toast_background);
                    textView.setPadding(30, 20, 30, 20);

                    toast.setView(textView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();

                    // Esperamos 1 segundo para la siguiente pregunta
            questionText.postDelayed(new QuizRunnable(this, 1), 1000);

                } else {
                    // Si no quedan vidas, esperamos un poco más y vamos a resultados
                    questionText.postDelayed(new QuizRunnable(this, 0), 800);
                }
            }
        } else {
            // Esto se activa si el usuario toca una opción pero ya no tiene vidas.
            showResults();
        }
    }

    // Método para borrar el color de las opciones sin cambiar de pregunta.
    public final void clearOptionHighlights() {
        optionLayout1.setBackgroundColor(Color.TRANSPARENT);
        optionLayout2.setBackgroundColor(Color.TRANSPARENT);
        optionLayout3.setBackgroundColor(Color.TRANSPARENT);
        optionLayout1.setClickable(true);
        optionLayout2.setClickable(true);
        optionLayout3.setClickable(true);
    }

    // Restablece las vidas y la puntuación.
    public final void resetGame() {
        lives = 3;
        saveStars(3);
        updateLivesIcons();
        correctCount = 0;
        if (scoreText != null) {
            scoreText.setText("0");
        }
    }



    public final void startNewGame() {
        // Lives are not reset here; both callers (the special question and QuizRunnable 2) call
        // resetGame first.
        quizInProgress = true;
        quizStartTime = System.currentTimeMillis();
        correctCount = 0;
        bestStreak = 0;
        questionNumber = 0;
        if (!specialQuestionMode) {
            // A special game keeps the order built in onCreateView, with the special question
            // first. Any other game reshuffles the whole list. quizList must be non-empty, or
            // get(0) throws IndexOutOfBoundsException.
            Collections.shuffle(quizList);
        }
        savedQuiz = quizList.get(0);
        savedQuestionNumber = 0;
        scoreText.setText("0");
        showQuestion(savedQuiz);
        updateLivesIcons(); // Refrescamos las vidas
    }






    /**
     * apply() writes asynchronously, and getActivity() must be non-null when this is called.
     */
    public final void saveStars(int stars) {
        SharedPreferences save = getActivity().getSharedPreferences("quiz_guarda", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = save.edit();
        edit.putInt("key_stars", stars);
        edit.apply();
    }


    public final void showQuizScreen() {
        if (startPanel != null) startPanel.setVisibility(View.GONE);
        if (quizPanel != null) quizPanel.setVisibility(View.VISIBLE);
        if (resultPanel != null) resultPanel.setVisibility(View.GONE);
        if (bottomPanel != null) bottomPanel.setVisibility(View.GONE);
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(R.drawable.cornflower_gradient_top);
        }
    }







    // =======================================================================
    // MÉTODO PARA MOSTRAR LA PREGUNTA. TAMBIÉN RESETEA LAS OPCIONES.
    // =======================================================================
    public final void showQuestion(Quiz quiz) {
        // Limpiamos el tablero antes de cargar la nueva pregunta
        optionLayout1.setBackgroundColor(Color.TRANSPARENT);
        optionLayout2.setBackgroundColor(Color.TRANSPARENT);
        optionLayout3.setBackgroundColor(Color.TRANSPARENT);
        optionLayout1.setClickable(true);
        optionLayout2.setClickable(true);
        optionLayout3.setClickable(true);

        currentQuiz = quiz; // Actualizamos la pregunta actual
        questionText.setText(quiz.getQuestion());

        if (quiz.getAnswers().length > 0) {
            option1Text.setVisibility(View.VISIBLE);
            option1Text.setText(quiz.getAnswers()[0].replace("\"", ""));
        } else {
            // Only the text is hidden when a question has fewer than three answers. The option row
            // itself keeps its listener.
            option1Text.setVisibility(View.GONE);
        }

        if (quiz.getAnswers().length > 1) {
            option2Text.setVisibility(View.VISIBLE);
            option2Text.setText(quiz.getAnswers()[1].replace("\"", ""));
        } else {
            option2Text.setVisibility(View.GONE);
        }

        if (quiz.getAnswers().length > 2) {
            option3Text.setVisibility(View.VISIBLE);
            option3Text.setText(quiz.getAnswers()[2].replace("\"", ""));
        } else {
            option3Text.setVisibility(View.GONE);
        }
    }



    public final void showExitDialog() {




        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_lives);
        dialog.setCancelable(true);


        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .setBackgroundDrawable(
                            new ColorDrawable(
                                    Color.TRANSPARENT));
        }

        Button btnRate = dialog.findViewById(R.id.btn_rate);
        Button btnLater = dialog.findViewById(R.id.btn_later);

        // Rate asks for the in-app review (mode 1); later only records has_rated (mode 0).
        btnRate.setOnClickListener(new QuizRatingClickListener(this, dialog, 1));
        btnLater.setOnClickListener(
                new QuizRatingClickListener(this, dialog, 0));

        dialog.show();
    }

    // =======================================================================
    // ======================= MÉTODO PARA MOSTRAR RESULTADOS =================
    // =======================================================================
    public final void showResults() {
        if (startPanel != null) startPanel.setVisibility(View.GONE);
        if (quizPanel != null) quizPanel.setVisibility(View.GONE);
        if (resultPanel != null) resultPanel.setVisibility(View.VISIBLE);
        if (bottomPanel != null) bottomPanel.setVisibility(View.GONE);
        // The game is over: a later visit to the tab shows the start panel, not this game.
        quizInProgress = false;
        savedQuiz = null;

        PremiumManager premium = PremiumManager.getInstance();
        if (!premium.isPremium(requireContext())) {
            AdManager.getInstance().preloadInterstitial(requireActivity());
        }

        // --- 1. Cálculos para la UI ---
        int score = correctCount;
        long endTime = System.currentTimeMillis();
        long durationMillis = endTime - quizStartTime;
        // Whole seconds are split into minutes and seconds. For example, 125,000 ms gives 125 s
        // and "02:05". Minutes are not capped, so 3,725 s gives "62:05". This relies on
        // startNewGame having set quizStartTime.
        String timeSpent = String.format(Locale.getDefault(), "%02d:%02d", (durationMillis / 1000) / 60, (durationMillis / 1000) % 60);

        // 1. Guardar el nuevo récord si corresponde
        boolean isNewHighScore = false;
        SharedPreferences save = requireContext().getSharedPreferences("quiz_guarda", Context.MODE_PRIVATE);
        // Only a strictly higher score replaces best_score, so a tie does not count as a new
        // record.
        if (score > save.getInt("best_score", 0)) {
            isNewHighScore = true; // Marcamos que hemos batido el récord.
            save.edit().putInt("best_score", score).apply();
        }

        // 2. Rango según la puntuación y la mejor racha de la partida
        String rankMessage = getRankMessage(score, bestStreak);






        // --- 3. Asignar los valores a las vistas ---

        if (resultMessage != null) {
            // Creamos el texto base con la puntuación.
            String baseMessage = getString(R.string.result_message_format, score);
            String finalMessage = baseMessage;

            // Si es un nuevo récord...
            if (isNewHighScore) {
                StringBuilder builder = new StringBuilder(baseMessage);

                // Añadimos el texto extra para el récord.
                builder.append(getString(R.string.new_record_message));

                finalMessage = builder.toString();
            }

            // Finalmente, asignamos el resultado al TextView.
            resultMessage.setText(finalMessage);
        }

        if (motivationText != null) {
            String motivationMessage = "";

            // Mensaje según la mejor racha de la partida
            if (this.bestStreak >= 4 && this.bestStreak < 7) {
                motivationMessage = getString(R.string.rank_good);
            } else if (this.bestStreak >= 7 && this.bestStreak < 12) {
                motivationMessage = getString(R.string.rank_great);
            } else if (this.bestStreak >= 12) {
                motivationMessage = getString(R.string.rank_extraordinary);
            }

            if (!motivationMessage.isEmpty()) {
                motivationText.setText(motivationMessage);
                motivationText.setVisibility(View.VISIBLE);
                motivationText.animate().alpha(1f).setDuration(500).setStartDelay(200).start();
            } else {
                motivationText.setVisibility(View.GONE);
            }
        }
        if (timeText != null) {
            timeText.setText(getString(R.string.time_spent_format, timeSpent));
        }
        if (questionsCountText != null) {
            // This field is filled with the game's best streak, not with the number of questions
            // asked.
            questionsCountText.setText(getString(R.string.result_questions_format, this.bestStreak));
        }
        if (streakSummaryText != null) {
            streakSummaryText.setText(getString(R.string.result_streak_summary_format, rankMessage));
        }
    }


    public final String getRankMessage(int bestScore, int bestStreak) {
        // Decidimos el rango basado en el valor más alto.
        int highestScore = Math.max(bestScore, bestStreak);

        if (highestScore <= 3) {
            return getString(R.string.rank_novice);
        } else if (highestScore <= 7) {
            return getString(R.string.rank_disciple);
        } else if (highestScore <= 12) {
            return getString(R.string.rank_apostle);
        } else {
            return getString(R.string.rank_prophet);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Leaving while the results panel is visible drops the preloaded interstitial by clearing
        // AdManager's fields. onResume preloads again for non-premium users.
        if (resultPanel != null && resultPanel.getVisibility() == View.VISIBLE) {
            // Descarta el intersticial precargado al salir de la pantalla de resultados
            AdManager adManager = AdManager.getInstance();
            Log.d("AdManager", "forceDiscardInterstitial: descartando interstitial en memoria por cambio de pantalla.");
            adManager.interstitialAd = null;
        }
        // Progress is saved only while a game runs and a question has been shown. onCreateView
        // uses it to restore the quiz screen.
        if (quizInProgress && currentQuiz != null) {
            savedQuestionNumber = questionNumber;
            savedQuiz = currentQuiz;
        }
        if (timer != null) timer.cancel();
    }




    /**
     * The current and maximum streaks persist in "QuizStreaks" across games. A correct answer
     * zeroes the negative run, and a wrong one zeroes the positive run.
     */
    public final void updateStreaks(boolean isCorrect) {
        SharedPreferences streaksPrefs = getActivity().getSharedPreferences("QuizStreaks", Context.MODE_PRIVATE);

        // Leemos los valores guardados
        int positiveStreak = streaksPrefs.getInt("current_positive_streak", 0);
        int maxPositiveStreak = streaksPrefs.getInt("max_positive_streak", 0);
        int negativeStreak = streaksPrefs.getInt("current_negative_streak", 0);
        int maxNegativeStreak = streaksPrefs.getInt("max_negative_streak", 0);

        if (isCorrect) {
            positiveStreak++;
            negativeStreak = 0; // Romper racha negativa
            // bestStreak counts only this game and is zeroed in startNewGame, while positiveStreak
            // is read back from storage. A run that began in an earlier game keeps counting in
            // storage, so bestStreak is capped at this game's correct answers so far.
            int runInThisGame = Math.min(positiveStreak, correctCount + 1);
            if (runInThisGame > bestStreak) {
                bestStreak = runInThisGame;
            }
            if (positiveStreak > maxPositiveStreak) {
                maxPositiveStreak = positiveStreak;
            }
        } else {
            negativeStreak++;
            positiveStreak = 0; // Romper racha positiva
            if (negativeStreak > maxNegativeStreak) {
                maxNegativeStreak = negativeStreak;
            }
        }

        SharedPreferences.Editor editor = streaksPrefs.edit();
        editor.putInt("current_positive_streak", positiveStreak);
        editor.putInt("max_positive_streak", maxPositiveStreak);
        editor.putInt("current_negative_streak", negativeStreak);
        editor.putInt("max_negative_streak", maxNegativeStreak);
        editor.apply();
    }

    /**
     * Star n is visible when lives ≥ n. INVISIBLE rather than GONE keeps the remaining stars in
     * place. One Animation instance is shared and started on each visible star.
     */
    public final void updateLivesIcons() {

        // Si la animación aún no se ha cargado, mostramos/ocultamos sin ella.
        if (starAnimation == null) {
            if (starIcon1 != null) starIcon1.setVisibility(lives > 0 ? View.VISIBLE : View.INVISIBLE);
            if (starIcon2 != null) starIcon2.setVisibility(lives > 1 ? View.VISIBLE : View.INVISIBLE);
            if (starIcon3 != null) starIcon3.setVisibility(lives > 2 ? View.VISIBLE : View.INVISIBLE);
            return; // Salimos del método aquí.
        }

        // --- Lógica con animación ---

        // Estrella 1
        if (starIcon1 != null) {
            if (lives > 0) {
                starIcon1.setVisibility(View.VISIBLE);
                starIcon1.startAnimation(starAnimation);
            } else {
                starIcon1.clearAnimation();
                starIcon1.setVisibility(View.INVISIBLE);
            }
        }

        // Estrella 2
        if (starIcon2 != null) {
            if (lives > 1) {
                starIcon2.setVisibility(View.VISIBLE);
                starIcon2.startAnimation(starAnimation);
            } else {
                starIcon2.clearAnimation();
                starIcon2.setVisibility(View.INVISIBLE);
            }
        }

        // Estrella 3
        if (starIcon3 != null) {
            if (lives > 2) {
                starIcon3.setVisibility(View.VISIBLE);
                starIcon3.startAnimation(starAnimation);
            } else {
                starIcon3.clearAnimation();
                starIcon3.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showAnswerFeedback(final int selectedOption, final boolean isCorrect) {
        // Agrupamos las vistas de las opciones clickeables en una lista para fácil acceso.
        final View[] options = {optionLayout1, optionLayout2, optionLayout3};

        // Alpha 150 of 255 is about 59 % opacity, so the option text stays readable over the tint.
        final int greenColor = Color.argb(150, 165, 214, 167);
        final int redColor = Color.argb(150, 239, 154, 154);

        if (isCorrect) {
            animateBackgroundColor(options[selectedOption], greenColor);
        } else {
            animateBackgroundColor(options[selectedOption], redColor);
        }

        // Deshabilitamos los clics para que no se pueda cambiar la respuesta.
        for (View option : options) {
            option.setClickable(false);
        }
    }







}
