package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb (not served): a builder over android.webkit.WebView. The WebView (with an
 * optional progress line on top and the main-frame error view) goes into the given parent; it
 * gives access to the page's JavaScript, the lifecycle and the back key.
 */
public class AgentWeb {

    public enum SecurityType {
        /** Only objects with @JavascriptInterface methods are put into the page. */
        STRICT_CHECK
    }

    private final AgentBuilder mBuilder;
    private final WebView mWebView;
    private final FrameLayout mFrame;
    private final ProgressBar mIndicator;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final JsAccessEntrace mJsAccessEntrace;
    private final WebLifeCycle mWebLifeCycle;
    private View mErrorView;

    private AgentWeb(AgentBuilder builder) {
        mBuilder = builder;
        Activity activity = builder.mActivity;
        mWebView = new WebView(activity);
        mFrame = new FrameLayout(activity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.mUseIndicator) {
            mIndicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            mFrame.addView(mIndicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        } else {
            mIndicator = null;
        }
        mJsInterfaceHolder = new JsInterfaceHolder(mWebView, builder.mSecurityType);
        mJsAccessEntrace = new JsAccessEntrace(mWebView);
        mWebLifeCycle = new WebLifeCycle(mWebView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Sets the WebView up and puts it into the parent. */
    @SuppressLint("SetJavaScriptEnabled")
    public AgentWeb ready() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebViewClient client = mBuilder.mWebViewClient != null ? mBuilder.mWebViewClient : new WebViewClient();
        client.mAgentWeb = this;
        mWebView.setWebViewClient(client);
        WebChromeClient chromeClient = mBuilder.mWebChromeClient != null ? mBuilder.mWebChromeClient : new WebChromeClient();
        chromeClient.mAgentWeb = this;
        mWebView.setWebChromeClient(chromeClient);
        if (mFrame.getParent() == null) mBuilder.mParent.addView(mFrame, mBuilder.mLayoutParams);
        return this;
    }

    public AgentWeb go(String url) {
        if (mFrame.getParent() == null) ready();
        mWebView.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** Back goes back in the page first; true when the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Unlike AgentWeb, which first leaves a page's full-screen video on back, this stub only
        // steps back in the page history.
        if (keyCode != KeyEvent.KEYCODE_BACK || !mWebView.canGoBack()) return false;
        mWebView.goBack();
        return true;
    }

    void setProgress(int progress) {
        if (mIndicator == null) return;
        mIndicator.setProgress(progress);
        mIndicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    /** Covers the page with the error layout; a click on it (or on its clickViewId) reloads. */
    void showErrorView() {
        if (mBuilder.mErrorLayout == 0) return;
        if (mErrorView == null) {
            mErrorView = View.inflate(mBuilder.mActivity, mBuilder.mErrorLayout, null);
            mFrame.addView(mErrorView, new FrameLayout.LayoutParams(-1, -1));
            View clickView = mBuilder.mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mBuilder.mErrorClickId);
            if (clickView != null) {
                clickView.setOnClickListener(v -> {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.reload();
                });
            }
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Links that are not http(s) leave for the app that handles them, after asking if so set up;
     * with interceptUnkownUrl those no app handles are dropped. True when the page must not load it.
     */
    boolean openOtherPage(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) return false;
        Activity activity = mBuilder.mActivity;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo target = activity.getPackageManager().resolveActivity(intent, 0);
        if (target == null) return mBuilder.mInterceptUnknownUrl;
        if (mBuilder.mOpenOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage(target.loadLabel(activity.getPackageManager()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivity(intent))
                    .show();
        } else {
            activity.startActivity(intent);
        }
        return true;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private int mErrorLayout;
        private int mErrorClickId = -1;
        private SecurityType mSecurityType;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
        private boolean mInterceptUnknownUrl;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mUseIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        /** clickViewId -1: the whole error view reloads when clicked. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            mErrorLayout = layoutRes;
            mErrorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            mSecurityType = securityType;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            mOpenOtherPageWays = openOtherPageWays;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
