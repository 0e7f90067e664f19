/*
 * Wraps androidx WebViewCompat: the four-argument a adds a WebMessageListener to a WebView under a
 * JavaScript object name for given origin rules; the two-argument a removes it.
 */
package com.iab.omid.library.pubnativenet.utils;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import java.util.Set;

public class i {

    public void a(final WebView webView, final String jsObjectName) {
        WebViewCompat.removeWebMessageListener(webView, jsObjectName);
    }

    public void a(final WebView webView, final String jsObjectName, final Set<String> allowedOriginRules, final WebViewCompat.WebMessageListener listener) {
        WebViewCompat.addWebMessageListener(webView, jsObjectName, allowedOriginRules, listener);
    }
}
