package com.module.base.base;

import android.view.ViewGroup;
import android.webkit.WebView;

/** The page view of a container (the stand-in and the login are in com.module.search.AppStart). */
public final class WebTestSupport {
    /** The WebView the stand-in put into a container. */
    public static WebView webIn(ViewGroup container) {
        return (WebView) container.getChildAt(0);
    }
}
