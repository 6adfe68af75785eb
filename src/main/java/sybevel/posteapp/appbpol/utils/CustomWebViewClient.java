package sybevel.posteapp.appbpol.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages the user opens from a link inside the app's WebView, so the session cookies set
 * on it keep applying.
 */
public class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
