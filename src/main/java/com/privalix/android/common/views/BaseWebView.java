/*
 * A WebView that configures itself once at construction. It enables scripts, DOM and database
 * storage, file access and popup windows, disables caching, and tags the user agent. On newer
 * platforms it also allows mixed content and third-party cookies.
 */
package com.privalix.android.common.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privalix.android.logging.Logger;

public final class BaseWebView extends WebView {
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings();
    }

    private final void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        Context context = getContext();
        setWebViewClient(new BrowserWebViewClient(context));
        // The suffix is appended to the platform agent string; the log call below writes only when
        // the Logger level is 2 or lower.
        settings.setUserAgentString(settings.getUserAgentString() + " Neo_Morpheus");
        Logger logger = Logger.INSTANCE;
        logger.logDebugTagged("initializeOptions", String.valueOf(settings.getUserAgentString()));
        if (Build.VERSION.SDK_INT >= 19) {
            // This flag is static and applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                // CookieManager is process-wide, so accepting cookies affects all web views;
                // third-party cookies are allowed for this view only.
                CookieManager instance = CookieManager.getInstance();
                instance.setAcceptCookie(true);
                instance.setAcceptThirdPartyCookies(this, true);
            } catch (Exception ignored) {
                // failures while setting mixed content and cookies are ignored
            }
        }
    }
}
