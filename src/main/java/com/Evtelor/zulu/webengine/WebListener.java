package com.Evtelor.zulu.webengine;

/**
 * What WebEngine reports about the page it loads.
 */
public interface WebListener {
    void onStart();

    void onProgress(int progress);

    void onLoaded();

    void onPageTitle(String pageTitle);

    void onNetworkError();
}
