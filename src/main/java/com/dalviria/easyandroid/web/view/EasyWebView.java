/*
 * WebView that reports loading, page and error events and downloads to one Callback, while the
 * caller's own WebViewClient and WebChromeClient still handle navigation, dialogs and the rest.
 * setup must run first. It stores the activity and callback, enables JavaScript, DOM storage and
 * multiple windows, and posts retry so the first load happens on a later turn of the UI thread.
 * The clients passed to the setters are wrapped so each event goes to the callback or the client.
 * File chooser results come back through handleActivityResult.
 */
package com.dalviria.easyandroid.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.format.Formatter;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalviria.easyandroid.R;

public class EasyWebView extends WebView {
    /**
     * Request code for the file chooser. The host activity has to pass its results to
     * handleActivityResult.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10031;

    /**
     * Used by the file chooser to start the picker for a result; null until setup runs.
     */
    protected Activity activity;
    /**
     * Receives loading, page, error and download events. The wrappers and the download listener
     * call it directly, so setup must come before any page loads.
     */
    protected Callback callback;
    /**
     * The page's pending file request. At most one is open at a time, and handleActivityResult
     * answers and clears it.
     */
    protected ValueCallback<Uri[]> filePathCallback;

    public EasyWebView(Context context) {
        super(context);
        // The view a surrounding RefreshLayout asks whether the content can still scroll up
        setId(R.id.swipe_target);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setup(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The size is also passed as a human-readable string such as "1.5 MB".
                EasyWebView.this.callback.onDownloadStart(url, userAgent, contentDisposition, contentLength, mimetype,
                        Formatter.formatFileSize(getContext(), contentLength));
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                // The callback decides what the first load is; the view never picks a URL on its
                // own.
                EasyWebView.this.callback.retry();
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs run script in the current page instead of navigating, so they do not
        // report onLoading.
        if (callback != null && url != null && !url.startsWith("javascript:")) {
            callback.onLoading(url);
        }
        super.loadUrl(url);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The wrapper forwards to the given client directly, so the client passed here must not be
        // null.
        super.setWebViewClient(new CallbackWebViewClient(client));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new CallbackWebChromeClient(client));
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null for a cancelled or empty result, which tells the page that no
            // file was picked.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // The callback is cleared so a later result with the same code is ignored and the page
            // can ask again.
            filePathCallback = null;
        }
    }

    public void setMixedContentAllowed(boolean allowed) {
        // ALWAYS_ALLOW lets an https page load http subresources, and NEVER_ALLOW blocks them.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is a process-wide singleton, so this setting affects every WebView in the
        // app.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // The third-party setting applies to this WebView only, unlike the accept flag above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public interface Callback {
        void onLoading(String url);

        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String contentLengthString);

        void retry();
    }

    /**
     * Page start, finish and error go only to the callback; the wrapped client never sees them.
     * All other overridden events are forwarded to the client.
     */
    protected class CallbackWebViewClient extends WebViewClient {
        protected final WebViewClient client;

        protected CallbackWebViewClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            callback.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            callback.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            callback.onReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The wrapped client decides whether to proceed or cancel on an SSL error.
            client.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client.shouldInterceptRequest(view, request);
        }
    }

    protected class CallbackWebChromeClient extends WebChromeClient {
        protected final WebChromeClient client;

        protected CallbackWebChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Window creation is left to the client, since setup turns on multiple-window support.
            return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return client.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return client.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // A request that is still open is answered with null, so that page is not left waiting
            // before the new request replaces it.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            try {
                activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                filePathCallback = null;
                return false;
            }
            return true;
        }
    }
}
