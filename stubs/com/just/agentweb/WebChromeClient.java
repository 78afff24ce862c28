package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's WebChromeClient (not served): moves the progress indicator. */
public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb mAgentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mAgentWeb != null) mAgentWeb.setProgress(newProgress);
    }
}
