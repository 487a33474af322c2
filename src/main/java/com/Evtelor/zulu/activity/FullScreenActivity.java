/*
 * Full-screen web reader that plays an audio track for each page and counts how many pages are
 * read per day. onCreate reads the title and url extras, sets the full-screen layout, starts the
 * web engine inherited from BaseActivity and loads the url. Page changes arrive as String events
 * on the EventBus, which is registered in onStart and unregistered in onStop. A page whose address
 * contains "index.htm" hides the player. Any other page first hands the page being left to tiempo
 * for read counting, then builds an audio source from the page name, preferring a file in the
 * Download folder over the network. The counts live in several preference files: per-page marks,
 * today's count with its day of year, yesterday's count, a grand total and a repeat count.
 */
package com.Evtelor.zulu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Evtelor.zulu.R;
import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenActivity extends BaseActivity implements JcPlayerManagerListener {
    private Context mContext;
    private Activity mActivity;


    private String pageUrl;
    private String pageTitle;
    /**
     * Key of the page being shown: its name with the hyphen removed, so "31-2" becomes "312".
     * tiempo marks the page as counted under this key.
     */
    private String fileURLnueva;


    // Firebase.
    private FirebaseAnalytics mFirebaseAnalytics;

    // BibleReader Player
    private JcPlayerView jcplayerView;
    /**
     * Sources handed to the player on each page change; the removals below always take entry 0.
     */
    private ArrayList<JcAudio> jcAudios;


    // Read chapters.
    final String PREFS_NAME = "MyPrefsFile";
    /**
     * Content height of the last page measured, static and so shared by all instances; tiempo uses
     * its previous value as the height of the page being left.
     */
    static Integer altura;
    /**
     * Set 1 s after each page change, and 0 before the first one; the next change measures reading
     * time from it.
     */
    long startTime;
    long endTime;
    /**
     * These names serve both as preference file names and as keys inside those files.
     */
    final String Base_Capitulos = "Todocapitulos";
    final String hoy_base = "hoy";
    final String dia = "dia";
    final String ayer = "ayer";
    /**
     * Request code that ties requestPermission to its branch in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initVar reads the extras that initFunctionality uses, and initView
        // sets the layout whose views the web engine looks up.
        initVar();
        initView();
        initFunctionality();
        // Calls kill on the player before any page event arrives.
        jcplayerView.kill();
    }

    private void initVar() {
        mActivity = this;
        mContext = getApplicationContext();
        Intent intent = getIntent();
        // Missing extras leave pageTitle and pageUrl null, and they are passed on unchanged.
        if(intent!=null && intent.hasExtra("title")){
            pageTitle = intent.getStringExtra("title");
        }
        if(intent!=null && intent.hasExtra("url")){
            pageUrl = intent.getStringExtra("url");
        }
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);

        jcAudios = new ArrayList<>();
        jcplayerView = findViewById(R.id.jcplayerView);
        // The player and the swipe container start hidden; the player appears only after a page
        // event, once storage permission is granted.
        jcplayerView.setVisibility(View.GONE);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
    }

    private void initFunctionality() {
        // Title and web engine setup come from BaseActivity; initWebEngine must run before loadUrl
        // uses the engine.
        setToolbarTitle(pageTitle);
        initWebEngine();
        loadUrl(pageUrl);

    }



    /**
     * The player callbacks are left empty; this activity is only passed to initPlaylist as the
     * listener.
     */
    @Override
    public void onPreparedAudio(JcStatus jcStatus) {

    }

    @Override
    public void onCompletedAudio() {

    }

    @Override
    public void onPaused(JcStatus jcStatus) {

    }

    @Override
    public void onContinueAudio(JcStatus jcStatus) {

    }

    @Override
    public void onPlaying(JcStatus jcStatus) {

    }

    @Override
    public void onTimeChanged(JcStatus jcStatus) {

    }

    @Override
    public void onStopped(JcStatus jcStatus) {

    }

    @Override
    public void onJcpError(Throwable throwable) {

    }


    /**
     * Runs on the main thread for each String posted to the default EventBus while the activity is
     * between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String reText) {
        Log.e("*******fulllscreeened", reText);
        // Index pages carry no audio. If the player is playing or paused, its first source is
        // removed and kill2 is called; the player is then hidden in every case.
        if (reText.contains("index.htm")) {
            if (jcplayerView.isPlaying() || jcplayerView.isPaused()) {
                if (jcAudios.size() > 0) {
                    jcplayerView.removeAudio(jcAudios.get(0));
                }
                jcplayerView.kill2();
            }
            jcplayerView.setVisibility(View.GONE);
        }
        else {
            // This runs before fileURLnueva is updated below, so tiempo() keeps the page being
            // left, which timeSpend measures.
            tiempo();
            // Names are derived from the page address. Example: a page 31-2.htm gives end "31-2",
            // fileURLnueva "312", capitulo "31" and versiculo "2". The stream is then the base
            // plus 31/2.mp3, and the local file is 31-2.mp3 in Download. The name needs a hyphen
            // for separated[1] to exist.
            String start = reText.replace("file:///android_asset/web/pag/", "");
            jcplayerView.kill2();
            String end = start.replace(".htm", "");
            String capi = end.replace("-", "");
            fileURLnueva = capi;
            Log.e("*******received", end);
            String[] separated = end.split("-");
            String capitulo = separated[0];
            String versiculo = separated[1];
            String source_holder = capitulo;
            String source_holder2 = versiculo;

            String urldata = "https://audios.biblia3.com/rvr1909_numero/";
            // The audio host is a setting ("audio_base_url" in "zulu_settings"); the address above is its default.
            urldata = getSharedPreferences("zulu_settings", MODE_PRIVATE).getString("audio_base_url", urldata);
            String fileURL = urldata + source_holder + "/" + source_holder2 +
                    ".mp3";
            Log.e("*******received", fileURL);


            String myAudioFile = source_holder + "-" + source_holder2;
            // The previous source is dropped only when the player is playing or paused; otherwise
            // it stays in the list.
            if ( jcplayerView.isPlaying() || jcplayerView.isPaused())
                if (jcAudios.size()>0) {
                    jcplayerView.removeAudio(jcAudios.get(0));
                }
            // Online, the player is shown only if storage permission is already granted; otherwise
            // permission is requested, and the playlist is still prepared either way.
            if (isOnline(getApplicationContext())) {
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    jcplayerView.setVisibility(View.VISIBLE);

                }
                String directorio = "/sdcard/Download/" + myAudioFile +".mp3";
                File file = new File(directorio);
                // A downloaded copy in the Download folder is preferred over streaming.
                if (file.exists()) {
                    jcAudios.add(JcAudio.createFromFilePath("Directorio", directorio));
                }
                else {
                    jcAudios.add(JcAudio.createFromURL(myAudioFile, fileURL));
                }
                jcplayerView.initPlaylist(jcAudios, this);
            }
            else {
                // Offline, only a downloaded copy can play; without one the player is hidden.
                String directorio = "/sdcard/Download/" + myAudioFile + ".mp3";
                File file = new File(directorio);
                if (file.exists()) {
                    jcAudios.add(JcAudio.createFromFilePath("Directorio", directorio));
                    jcplayerView.initPlaylist(jcAudios, this);

                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        jcplayerView.setVisibility(View.VISIBLE);

                    }
            }
            else {
                    jcplayerView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * True only for an active network that is both available and connected; no active network
     * counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());

    }

    @Override
    protected void onPause() {
        super.onPause();

        // kill is called only while the player is playing or paused.
        if ( jcplayerView.isPlaying() || jcplayerView.isPaused())
            jcplayerView.kill();
    }
    private boolean checkPermission() {
        // Checks only WRITE_EXTERNAL_STORAGE; its grant is what makes the player visible in
        // onMessageEvent.
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);




    }
    /**
     * Adds one to the grand total of read pages under "capitulos" in MyPrefsFile. The first call
     * ever also stores today's date as "dd MM yyyy" under "primertiempo" and clears
     * "my_first_time", so that date is written once.
     */
    private void capitulos() {


        SharedPreferences mua = getSharedPreferences(PREFS_NAME, 0);
        DateFormat sdf = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        Date d = new Date();
        String date= sdf.format(d);
        int firsttime = mua.getInt("capitulos", 0);
        firsttime++;
        mua.edit().putInt("capitulos", firsttime).apply();
        Log.e("day-capitulos", " "+  firsttime);
        if (mua.getBoolean("my_first_time", true)) {
            mua.edit().putString("primertiempo", date).apply();
            mua.edit().putBoolean("my_first_time", false).apply();
        }

        }
    /**
     * Decides after a 1 s delay whether the page being left counts as read. timeSpend is
     * milliseconds since startTime; the first call has no page being left and counts none.
     */
    void tiempo(){
        Calendar cal = Calendar.getInstance();
        int diaactual = cal.get(Calendar.DAY_OF_YEAR);
        int ultimavisita2 = cal.get(Calendar.DAY_OF_YEAR);

        // Four preference files: per-page marks, today's count, the day of year that count belongs
        // to, and yesterday's count.
        final SharedPreferences settings = getSharedPreferences(Base_Capitulos, 0);
        final SharedPreferences settings1 = getSharedPreferences(hoy_base, 0);
        final SharedPreferences settings2 = getSharedPreferences(dia, 0);
        final SharedPreferences settings3 = getSharedPreferences(ayer, 0);
        // The page being left and its height as last read.
        final String pagina = fileURLnueva;
        final Integer alturaPagina = altura;
        // The height is read now for the page just opened, and read again after the delay.
        altura = getWebView().getContentHeight();
        endTime = System.currentTimeMillis();
        // Example: startTime set at 10000 and endTime 55000 give timeSpend 45000 ms.
        final long timeSpend = (endTime - startTime);
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the delayed work runs there 1000 ms later.
        handler.postDelayed(new Runnable() {
            public void run() {
                altura = getWebView().getContentHeight();

                Log.e("second", "aquii " + timeSpend);
                Log.e("second", "altura "+  altura);
                Log.e("second", "page url " + fileURLnueva);
                Log.e("second", "page url " + settings.getString(fileURLnueva, String.valueOf(0)));

                // Restarts the clock for the page now shown before the early return, so the first
                // page change also starts timing.
                startTime = System.currentTimeMillis();
                if (pagina == null) return;
                // Pages with a height of 1300 or more need at least 40000 ms; pages of 1299 or
                // less need 10000 ms in the second block. Example: 45000 ms on a 2000-high page
                // counts, while 20000 ms on it counts nothing, not even a repeat.
                if(timeSpend >= 40000 & alturaPagina >= 1300) {




                    SharedPreferences mua2 = getSharedPreferences("ultimavisita", 0);
                    mua2.edit().putInt("ultimavisita", ultimavisita2).apply();

                    //Tiempo Capitulos hoy
                    final String shouldShowHelp = settings.getString(pagina, String.valueOf(0));

                    // hoy counts today's new pages, and dia is the day of year it belongs to; dia
                    // defaults to today, so the first count ever takes the same-day path.
                    Integer defaultUserCount = settings1.getInt(hoy_base, 0);
                    Integer defaultUserCount2 = settings2.getInt(dia, diaactual);
                    // A page counts once: after its first count its key is stored with itself as
                    // value, and later qualifying visits go to "repetidos".
                    boolean firstRun = !shouldShowHelp.equals(pagina);
                    if( firstRun) {
                        // Same day: a today count of 3 becomes 4. New day: the old count moves to
                        // "ayer", and today restarts at 1 for this page.
                        if (diaactual == defaultUserCount2){
                            defaultUserCount = defaultUserCount + 1;
                            settings1.edit().putInt("hoy", defaultUserCount).apply();
                            settings2.edit().putInt("dia", diaactual).apply();

                            capitulos();




                        }
                        else{
                        settings3.edit().putInt("ayer", defaultUserCount).apply();
                        settings1.edit().putInt("hoy", 0).apply();
                            Integer.valueOf(diaactual);
                        settings2.edit().putInt("dia", diaactual).apply();
                            settings1.edit().putInt("hoy", 1).apply();
                            // The day's first page counts in the total too.
                            capitulos();
                    }
                        Log.e("second", "capitulo 50 segundos ");



                        // Marks the page so it is not counted again.
                        settings.edit().putString(pagina, pagina).apply();
                }else {
                        // Repeat visits long enough to qualify only raise this counter.
                        SharedPreferences mua = getSharedPreferences("repetidos", 0);
                        int firsttime = mua.getInt("repetidos", 0);
                        firsttime++;

                        mua.edit().putInt("repetidos", firsttime).apply();
                    }

                }
                // Short pages use the same counting as above with the lower 10000 ms threshold; a
                // height of 1299 or less is what selects this block.
                if(timeSpend >= 10000 & alturaPagina <= 1299) {


                    SharedPreferences mua2 = getSharedPreferences("ultimavisita", 0);
                    mua2.edit().putInt("ultimavisita", ultimavisita2).apply();
                    //Tiempo Capitulos hoy
                    final String shouldShowHelp = settings.getString(pagina, String.valueOf(0));

                    Integer defaultUserCount = settings1.getInt(hoy_base, 0);
                    Integer defaultUserCount2 = settings2.getInt(dia, diaactual);
                    boolean firstRun = !shouldShowHelp.equals(pagina);

                    if( firstRun) {
                        if (diaactual == defaultUserCount2){
                            defaultUserCount = defaultUserCount + 1;

                            settings1.edit().putInt("hoy", defaultUserCount).apply();
                            settings2.edit().putInt("dia", diaactual).apply();
                            capitulos();
                        }
                        else{
                            settings3.edit().putInt("ayer", defaultUserCount).apply();
                            settings1.edit().putInt("hoy", 0).apply();
                            Integer.valueOf(diaactual);
                            settings2.edit().putInt("dia", diaactual).apply();
                            settings1.edit().putInt("hoy", 1).apply();
                            capitulos();
                        }
                        Log.e("second", "capitulo 10 segundos ");

                        settings.edit().putString(pagina, pagina).apply();
                    }
                    else {
                        SharedPreferences mua = getSharedPreferences("repetidos", 0);
                        int firsttime = mua.getInt("repetidos", 0);
                        firsttime++;

                        mua.edit().putInt("repetidos", firsttime).apply();
                    }

                }

        }}, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code is handled; any other code is ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults, as happens when the request is interrupted, is treated as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Toast.makeText(FullScreenActivity.this, getString(R.string.permision), Toast.LENGTH_SHORT).show();

                } else {

                        Toast.makeText(FullScreenActivity.this, getString(R.string.requst_perm_failed), Toast.LENGTH_SHORT).show();

                    // On Android 6 and up, a permission that is still denied brings an OK/Cancel
                    // dialog: OK requests it again, and Cancel does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(FullScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel(getString(R.string.need_perm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            {
                                                requestPermission();
                                                Toast.makeText(FullScreenActivity.this, getString(R.string.please_accept_perm), Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    },

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                        }

                    }
                }
                break;
        }
    }

    /**
     * Builds and shows a dialog with the given message and "OK" and "Cancelar" buttons.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListner) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancelar", cancelListner)
                .create()
                .show();
    }



    /**
     * The analytics instance is taken from the enclosing activity, so this class can only be
     * created through a FullScreenActivity; the context argument is not used.
     */
    public class Analytics
    {


        // Analytics
        FirebaseAnalytics mFirebaseAnalytics =  FirebaseAnalytics.getInstance(FullScreenActivity.this);


        public Analytics(Context context) {

        }

        /**
         * Stores the chapter number as text in the user property screen_fullpantalla2.
         */
        public void timer(int audioChapter) {
            String audioChapterString = String.valueOf(audioChapter);
            mFirebaseAnalytics.setUserProperty("screen_fullpantalla2", audioChapterString);

        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration needs the @Subscribe method onMessageEvent, and is paired with the
        // unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters first so no page event reaches a stopping activity; kill is then called on
        // the player only if it is playing or paused.
        EventBus.getDefault().unregister(this);
        Log.e("********************","destory");
        if ( jcplayerView.isPlaying() || jcplayerView.isPaused())
        jcplayerView.kill();
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Calls kill on the player whatever its state.
        jcplayerView.kill();
        if ( jcplayerView.isPlaying() || jcplayerView.isPaused()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
