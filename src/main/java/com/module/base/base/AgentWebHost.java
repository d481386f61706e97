package com.module.base.base;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.WebViewClient;

import app.webview.WebPageHost;

/**
 * A WebPageHost that names its container and address getWebContainer and getUrl; pageEvents makes
 * the WebViewClient of the web containers here.
 */
public interface AgentWebHost extends WebPageHost {
    @NonNull
    ViewGroup getWebContainer();

    @Nullable
    String getUrl();

    @NonNull
    @Override
    default ViewGroup getContainer() {
        return getWebContainer();
    }

    @Nullable
    @Override
    default String getUrl2() {
        return getUrl();
    }

    interface ErrorHook {
        void onError(int errorCode, String description);
    }

    /**
     * Runs started and finished as each page starts and finishes loading, and error on an error of
     * the main page.
     */
    static WebViewClient pageEvents(Runnable started, Runnable finished, ErrorHook error) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                started.run();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                finished.run();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error2) {
                super.onReceivedError(view, request, error2);
                if (request.isForMainFrame()) {
                    error.onError(error2.getErrorCode(), String.valueOf(error2.getDescription()));
                }
            }
        };
    }
}
