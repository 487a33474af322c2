/*
 * Wraps one WebView for one activity: initWebView turns on JavaScript and file access, and
 * initListeners turns page events into WebListener calls. The remaining methods pass navigation
 * and lifecycle calls straight to the view. initListeners should run before loadPage, because the
 * clients it installs are what report the load.
 */
package com.Evtelor.zulu.webengine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Evtelor.zulu.models.BookMark;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the reader's WebView: loads pages, reports their progress to a WebListener, posts each
 * loaded page's address on EventBus (FullScreenActivity picks the matching audio from it) and
 * adds the page to the reading history ("page_read" in "bookmark_history") that
 * BookmarkListFragment lists.
 */
public class WebEngine {
    private final WebView webView;
    private final Activity activity;

    public WebEngine(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
    }

    public void initListeners(final WebListener listener) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onLoaded();
                listener.onPageTitle(view.getTitle());
                // Every finished load is appended, reloads included, so the same address can
                // appear many times and nothing trims the list.
                addToHistory(view.getTitle(), url);
                EventBus.getDefault().post(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main document counts as a network error; failed images,
                // scripts and other subresources are ignored.
                if (request.isForMainFrame()) {
                    listener.onNetworkError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgress(newProgress);
            }
        });
    }

    private void addToHistory(String title, String url) {
        SharedPreferences history = activity.getSharedPreferences("bookmark_history", 0);
        Gson gson = new Gson();
        // When nothing usable is stored, fromJson yields null, so the check below starts a fresh
        // list.
        List<BookMark> pages = gson.fromJson(history.getString("page_read", ""),
                new TypeToken<List<BookMark>>() {
                }.getType());
        if (pages == null) {
            pages = new ArrayList<>();
        }
        BookMark page = new BookMark();
        // An untitled page is listed under its address: a page whose title is empty is saved with
        // chapter_name equal to its url.
        page.chapter_name = title == null || title.isEmpty() ? url : title;
        page.timestamp = System.currentTimeMillis();
        page.weblink = url;
        pages.add(page);
        // The whole list is rewritten for each page; apply() updates memory at once and writes to
        // disk in the background, so the UI thread is not blocked.
        history.edit().putString("page_read", gson.toJson(pages)).apply();
    }

    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    public void reloadPage() {
        webView.reload();
    }

    /**
     * True when the WebView's own back stack has an entry, which callers can check before
     * loadPreviousPage.
     */
    public boolean hasHistory() {
        return webView.canGoBack();
    }

    public void loadPreviousPage() {
        webView.goBack();
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * Call this and onResume from the activity's matching lifecycle methods so the WebView pauses
     * and resumes with it.
     */
    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }
}
