package com.just.agentweb;

import android.os.Looper;
import android.webkit.WebView;

/** Stand-in for AgentWeb's JsAccessEntrace (not served): runs script in the page. */
public class JsAccessEntrace {

    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    /** js is a whole expression, e.g. "resetData(name)"; it runs on the main thread. */
    public void quickCallJs(String js) {
        // js runs exactly as written, while AgentWeb's quickCallJs takes a function name and
        // appends the parentheses and arguments itself.
        if (Looper.myLooper() == Looper.getMainLooper()) mWebView.evaluateJavascript(js, null);
        else mWebView.post(() -> mWebView.evaluateJavascript(js, null));
    }
}
