package com.dalviria.easyandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.http.https.HttpsUtils;
import com.dalviria.easyandroid.ui.EasyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyWebFragmentTest {
    static final String URL = "https://example.com/join?from=app";

    /** Opens the page the way the app does, through EasyTypeAction, and shows the screen it starts. */
    static EasyWebFragment open(String title, String url, String args) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(EasyTypeAction.startAction(app, title, "url", url, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EasyWebActivity.class.getName(), intent.getComponent().getClassName());
        EasyWebActivity activity = Robolectric.buildActivity(EasyWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (EasyWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.easyweb_container);
    }

    static WebViewClient client(EasyWebFragment f) {
        return shadowOf(f.webView).getWebViewClient();
    }

    /** The first text view under v (a title bar's title, a loading layout's message). */
    static TextView find(View v) {
        if (v instanceof TextView) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    static String text(View v) {
        return find(v).getText().toString();
    }

    @Test
    public void pageOpenedThroughTypeActionShowsTitleAndLoadsUrl() {
        EasyWebFragment f = open("Join us", URL, "rightAction=close&showBottomBar=1");
        assertEquals("Join us", text(f.titleBar));
        assertEquals(View.VISIBLE, f.titleBar.getVisibility());
        assertEquals(URL, shadowOf(f.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, f.loadingLayout.getVisibility());
        assertEquals("close", f.getParam("rightAction"));
        assertEquals("app", f.getParam("from"));
        assertEquals(View.VISIBLE, f.bottomNavBar.getVisibility());
        assertEquals(5, f.bottomNavBar.getChildCount());

        // The page loads: the spinner goes and the title follows the page's own
        client(f).onPageStarted(f.webView, URL, null);
        client(f).onPageFinished(f.webView, URL);
        shadowOf(f.webView).getWebChromeClient().onReceivedTitle(f.webView, "Partner programme");
        assertEquals(View.GONE, f.loadingLayout.getVisibility());
        assertEquals("Partner programme", text(f.titleBar));
        // A plain link opens in place
        assertFalse(client(f).shouldOverrideUrlLoading(f.webView, "https://example.com/terms"));
        assertFalse(f.getActivity().isFinishing());
    }

    @Test
    public void closeTargetReturnsTheQueryAsResultExtras() {
        EasyWebFragment f = open("Pay", URL, "");
        client(f).onPageFinished(f.webView, URL);
        assertTrue(client(f).shouldOverrideUrlLoading(f.webView, "https://example.com/done?target=close&orderId=42&state=paid"));
        Activity a = f.getActivity();
        ShadowActivity sa = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals("42", sa.getResultIntent().getStringExtra("orderId"));
        assertEquals("paid", sa.getResultIntent().getStringExtra("state"));
        assertEquals("close", sa.getResultIntent().getStringExtra("target"));
    }

    @Test
    public void noNetworkShowsTheErrorLayoutAndRetryLoads() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        EasyWebFragment f = open("News", URL, "");
        assertEquals(View.VISIBLE, f.loadingLayout.getVisibility());
        assertEquals(f.getString(R.string.tips_no_network), text(f.loadingLayout));
        assertNull(shadowOf(f.webView).getLastLoadedUrl());

        // Back online, a tap on the message loads the page
        shadowOf(cm).setActiveNetworkInfo(connected);
        assertTrue(find(f.loadingLayout).performClick());
        assertEquals(URL, shadowOf(f.webView).getLastLoadedUrl());
    }

    @Test
    public void classTypeOverrideStartsItsActivity() {
        EasyWebFragment f = open("Home", URL, "");
        client(f).onPageFinished(f.webView, URL);
        String target = "cn.drabevex.wifi.recovery.ui.PwdListActivity";
        assertTrue(client(f).shouldOverrideUrlLoading(f.webView,
                "https://example.com/go?type=class&action=" + target + "&title=Saved"));
        Intent started = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(target, started.getComponent().getClassName());
        assertEquals("Saved", started.getStringExtra("title"));
        // The page had loaded, so it stays
        assertFalse(f.getActivity().isFinishing());
    }

    @Test
    public void certificateErrorsCancelAndOnlyTheAppsPagesRouteThroughAPrompt() {
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "use_ssl_socket_factory", "1");
        EasyWebFragment f = open("Pay", URL, "");
        client(f).onPageFinished(f.webView, URL);
        StringBuilder answer = new StringBuilder();
        client(f).onReceivedSslError(f.webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer.append("proceed");
            }

            @Override
            public void cancel() {
                answer.append("cancel");
            }
        }, null);
        assertEquals("cancel", answer.toString());
        // The app's own HTTP client checks against the system's CAs as well
        assertTrue(HttpsUtils.getSslSocketFactory(null, null, null).trustManager.getAcceptedIssuers().length > 0);

        WebChromeClient chrome = shadowOf(f.webView).getWebChromeClient();
        String close = "https://example.com/done?target=close";
        assertFalse(chrome.onJsPrompt(f.webView, URL, close, "", new JsPromptResult(r -> { })));
        assertFalse(f.getActivity().isFinishing());
        String appPage = EasyAppConfig.getBaseUrl(f.getActivity()) + "/pay";
        assertTrue(chrome.onJsPrompt(f.webView, appPage, close, "", new JsPromptResult(r -> { })));
        assertTrue(f.getActivity().isFinishing());
    }
}
