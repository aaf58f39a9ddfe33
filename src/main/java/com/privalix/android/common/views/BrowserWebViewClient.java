package com.privalix.android.common.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * Keeps web pages in the WebView and hands other schemes (tel:, mailto:, market:, app links) to the system.
 */
public final class BrowserWebViewClient extends WebViewClient {
    private final Context context;

    public BrowserWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix check is case-sensitive, so only lowercase http and https pages stay in the
        // WebView. Returning false lets the WebView load them.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // intent: URIs are parsed with their own extras and target. Every other scheme becomes
            // a plain ACTION_VIEW.
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the context held here need not be an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | URISyntaxException ignored) {
            // no application handles this scheme: the page stays as it is
        }
        // Returning true stops the WebView loading the URL, even when no app could open it.
        return true;
    }
}
