package com.Evtelor.zulu.activity;

import android.os.Bundle;

import com.Evtelor.zulu.R;

/**
 * The older version's main web reader: the toolbar with its menu, pull to refresh, and the page
 * given as "weburl" (a bookmark or history entry) or else the site's start page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        initToolbar();
        setMain(true);
        initWebEngine();
        String url = getIntent().getStringExtra("weburl");
        loadUrl(url != null ? url : getString(R.string.site_base_url));
    }
}
