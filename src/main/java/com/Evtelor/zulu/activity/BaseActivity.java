/*
 * Base activity that other screens extend. It colors the status bar and toolbar from RGB values
 * kept in the "key_clr" preferences, hosts a WebEngine bound to the layout's web_view and
 * swipe_refresh views, and routes back presses and options-menu items. onCreate only reads
 * preferences and colors the status bar. The subclass must set its content view and then call
 * initToolbar or getToolbar and initWebEngine before anything that touches the toolbar, webEngine
 * or swipeRefreshLayout. Subclasses set isMain and fromPush, which choose how onBackPressed
 * behaves.
 */
package com.Evtelor.zulu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.data.sqlite.NotificationDbController;
import com.Evtelor.zulu.utility.ActivityUtils;
import com.Evtelor.zulu.webengine.WebEngine;
import com.Evtelor.zulu.webengine.WebListener;
import com.google.android.material.navigation.NavigationView;

public class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private WebEngine webEngine;
    private WebView webView;
    private LinearLayout loadingView;
    private LinearLayout noDataView;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When true, a back press never finishes the activity: it only closes the drawer or steps back
     * in web history.
     */
    private boolean isMain = false;
    /**
     * Marks an activity opened from a notification; back then opens MainActivity instead of
     * stepping through web history.
     */
    private boolean fromPush = false;
    private Context mContext;
    private Activity mActivity;

    // Shared Preferences
    private SharedPreferences sharedPreferences;
    /**
     * Whether the one-time toolbar hint was already shown; it is loaded in onCreate and, being
     * static, shared by every instance.
     */
    private static boolean Clicksugerenciasprincipal;
    private NotificationDbController notificationDbController;


    SeekBar seekBarRed,seekBarGreen, seekBarBlue;
    TextView textR, textG, textB;


    /**
     * Editor over the "key_clr" preferences, created in onCreate and used by initToolbar to record
     * that the hint was shown.
     */
    SharedPreferences.Editor editor;
    static String myTheme;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared Preferences
        sharedPreferences = getSharedPreferences("key_clr", MODE_PRIVATE);
        Clicksugerenciasprincipal = sharedPreferences.getBoolean("sugerenciasprincipal",false);
        editor = sharedPreferences.edit();

        // Runs after sharedPreferences is assigned, because it reads the color channels from it.
        initStatusBarClr();
        mActivity = this;
        mContext = getApplicationContext();

    }


    public void initToolbar(){

        // Toolbar color channels live under keys a_r, a_g and a_b, each 0 to 255 as Color.rgb
        // expects; with nothing stored the toolbar gets rgb(80, 40, 0).
        int r = sharedPreferences.getInt("a_r", 80);
        int g = sharedPreferences.getInt("a_g", 40);
        int b = sharedPreferences.getInt("a_b", 0);

        // Needs R.id.toolBar in the subclass layout, so this must run after setContentView.
        mToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_main);
        mToolbar.setBackgroundColor(Color.rgb(r, g, b));


        // Show the hint only once
        if (Clicksugerenciasprincipal == false){
            // The message depends on API level: 33 and up get the notification reminder, older
            // versions the profile message.
            if (Build.VERSION.SDK_INT >= 33){
                Toast.makeText(getBaseContext(), "\ud83d\udd14 Recuerda Activar las notificaciones para recibir cap\u00edtulos y frases \ud83d\ude4f ",
                        Toast.LENGTH_LONG).show();

            }
            else {
                Toast.makeText(getBaseContext(), "\ud83d\udd14 ya puedes modificar tu perfil, foto, fondos y m\u00e1s \ud83d\ude4f ",
                        Toast.LENGTH_LONG).show();


            }

            // Persisting the flag is what stops the hint on later launches, since onCreate reloads
            // it from here.
            editor.putBoolean("sugerenciasprincipal",true);
            editor.apply();
        }
    }

    public void initStatusBarClr(){
        // The status bar uses its own keys s_r, s_g and s_b, defaulting to rgb(98, 40, 0).
        int r = sharedPreferences.getInt("s_r", 98);
        int g = sharedPreferences.getInt("s_g", 40);
        int b = sharedPreferences.getInt("s_b", 0);
        Window window = this.getWindow();
        // setStatusBarColor only takes effect with the translucent-status flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.rgb(r, g, b));
        }
    }

    public Toolbar getToolbar(){
        // Finds and installs the toolbar on first use, so callers get one even if initToolbar
        // never ran; that toolbar then has neither the stored color nor the inflated menu.
        if(mToolbar==null){
            mToolbar = findViewById(R.id.toolBar);
            setSupportActionBar(mToolbar);
        }
        return mToolbar;
    }

    public void setToolbarTitle(String title){
        // Skipped silently when no support action bar is installed yet.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(title);
        }
    }

    public void initWebEngine(){
        // Both views must exist in the current layout; the WebEngine gets the activity, not the
        // application context.
        webView = (WebView) findViewById(R.id.web_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        webEngine = new WebEngine(webView, mActivity);
        webEngine.initWebView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe goes through reloadPage, which also keeps the spinner state in step.
                reloadPage();
            }
        });
        webEngine.initListeners(new WebListener() {
            @Override
            public void onStart() {
                Log.e("*******************","reloadhere1");
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onLoaded() {
                // A finished load clears the loader views and stops the swipe spinner, ending any
                // refresh that reloadPage or a swipe started.
                hideLoader();
                Log.e("*******************","reloadhere");
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageTitle(String pageTitle) {
                // Only makes sure the toolbar is found and installed; the page title itself is not
                // shown.
                getToolbar();
            }

            @Override
            public void onNetworkError() {

            }
        });


    }



    public void loadUrl(String url){
        // Goes through WebEngine, unlike reloadUrl, which loads straight into the WebView.
        webEngine.loadPage(url);
        System.out.println("your current url when webpage loading.. 2 " + url);
    }

    public void reloadUrl(String url){
        webView.loadUrl(url);
        System.out.println("your current url when webpage loading.. 2 " + url);
    }

    public void reloadPage(){
        webEngine.reloadPage();
        // Turns the spinner on for reloads not started by a swipe; onLoaded turns it off again.
        if(!swipeRefreshLayout.isRefreshing()){
            Log.e("*******************","reloadhere");
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public WebView getWebView(){
       return  webView;
    }
    public Toolbar getToolBar(){
        // Returns the field as it is, so the result is null until initToolbar or getToolbar has
        // run.
        Toolbar toolbar = mToolbar;
        return  toolbar;
    }

    public void enableNavigationButton(){
        // Both methods need an installed support action bar, or getSupportActionBar returns null
        // here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void enableBackButton(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public DrawerLayout getDrawerLayout(){
        return mDrawerLayout;
    }

    public NavigationView getNavigationView(){
        return mNavigationView;
    }

    public void hideLoader(){
        // Each view is optional; a null one is skipped.
        if(loadingView!=null){
            loadingView.setVisibility(View.GONE);
        }
        if(noDataView!=null){
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Main screen: an open drawer closes first, otherwise web history steps back, and with
        // neither the press does nothing. Other screens: a push launch opens MainActivity;
        // otherwise history steps back, and only an empty history falls through to the default
        // back handling.
        if(isMain){
            if (getDrawerLayout() != null && getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
                getDrawerLayout().closeDrawer(GravityCompat.START);

            } else if(webEngine!=null && webEngine.hasHistory()){
                webEngine.loadPreviousPage();
            }
        } else {
            if (fromPush) {
                ActivityUtils.getInstance().invokeActivity(mActivity, MainActivity.class, true);
            } else if(webEngine!=null && webEngine.hasHistory()){
                webEngine.loadPreviousPage();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up arrow simply finishes this activity.
                finish();
                return true;
            case R.id.action_search:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The search screen receives the address currently shown by the web engine.
                    ActivityUtils.getInstance().invokeSearchActivity(mActivity, getString(R.string.search), webEngine.getCurrentUrl());
                }
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Toast.makeText(this, "Lo sentimos mucho, pero el buscador no esta dispoble en esta version de android.",Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_full:
                // The site base URL string is passed as both the title and the address.
                showAdAndInvokeFullscreen(getString(R.string.site_base_url),getString(R.string.site_base_url));
                return true;
            case R.id.action_preguntas:
                Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
                startActivity(intent);
                return true;
            case R.id.historial:
                Intent intent2 = new Intent(getApplicationContext(), BookmarkActivity.class);
                startActivity(intent2);
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    public void showAdAndInvokeFullscreen(final String titulo, final String url){
        // Only forwards to ActivityUtils.invokeFullscreen with this activity.
        ActivityUtils.getInstance().invokeFullscreen(mActivity, titulo, url);

    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }

    public void setFromPush(boolean fromPush){
        this.fromPush = fromPush;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lifecycle hooks dereference webEngine, so initWebEngine must already have run in
        // the subclass's onCreate.
        webEngine.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        webEngine.onResume();
    }

}
