/*
 * Hosts a web page inside a fragment, surrounding it with a loading/error layout, a
 * pull-to-refresh wrapper, an optional title bar and an optional bottom toolbar. Launch arguments
 * and the start URL's query string are copied into a per-URL parameter map, and most later
 * decisions read their flags back from it. handleUrlOverride is the central router: every
 * navigation, new-window request and JavaScript prompt passes through it, and it either lets the
 * WebView load the URL or opens another screen, another app or a download, or finishes the
 * activity with a result. Page callbacks refresh the title, tint the bars from a page screenshot
 * and run configured script, while the view client can serve selected static files from local
 * cache folders.
 */
package com.dalviria.easyandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalviria.easyandroid.bind.ViewFinder;
import com.dalviria.easyandroid.easypermission.PermissionUtils;
import com.dalviria.easyandroid.helper.AppConfigUtils;
import com.dalviria.easyandroid.helper.NetworkUtils;
import com.dalviria.easyandroid.helper.OnlineConfigUtils;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.helper.UrlUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import com.dalviria.easyandroid.helper.app.ViewCaptureUtils;
import com.dalviria.easyandroid.helper.client.ClientUtils;
import com.dalviria.easyandroid.helper.file.FileUtils;
import com.dalviria.easyandroid.helper.file.StorageUtils;
import com.dalviria.easyandroid.helper.image.ShareImageUtils;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpCookie;
import com.dalviria.easyandroid.http.download.DownloadService;
import com.dalviria.easyandroid.http.utils.FileDownloadUtils;
import com.dalviria.easyandroid.util.encryption.EncryptionUtils;
import com.dalviria.easyandroid.util.res.ColorUtils;
import com.dalviria.easyandroid.util.umeng.UmengShareUtils;
import com.dalviria.easyandroid.view.bottomnavbar.BottomNavBar;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import com.dalviria.easyandroid.web.view.EasyWebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The fragment is itself the WebView's key listener, the EasyWebView callback and the refresh
 * listener, so back keys, page events and pull-to-refresh all come back to methods of this class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class EasyWebFragment extends EasyFragment implements View.OnKeyListener,
        EasyWebView.Callback,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * The loading layout covers the page until a load finishes and shows error screens whose click
     * handler calls retry.
     */
    protected LoadingLayout loadingLayout;
    protected RefreshLayout refreshLayout;
    protected TitleBar titleBar;
    /**
     * Created in code in onViewCreated rather than inflated, so it is null before that point and
     * any method that uses it must not run earlier.
     */
    protected EasyWebView webView;
    protected BottomNavBar bottomNavBar;
    /**
     * The start URL from the arguments; onRefresh always reloads this URL, and parameter lookups
     * fall back to keys stored under it.
     */
    protected String url = "";
    /**
     * Set to each URL the view client is asked about, before routing it, so getParam and putParam
     * read and write that page's parameters.
     */
    protected String currentUrl = "";//当前页面的url，重定向使用
    protected ArrayMap<String, String> params;
    /**
     * Set by retry before it reloads; handleUrlOverride then opens native screens with a plain
     * start instead of a start-for-result.
     */
    protected boolean reloading;
    /**
     * Becomes true on the first finished page; until then a URL that leads elsewhere also finishes
     * this activity, since there is nothing here to return to.
     */
    protected boolean pageLoaded;

    /**
     * Default launch flags are all strings, "1" for on and "0" for off, and are compared as
     * strings by TextUtils.equals; onCreate copies whatever the arguments hold into params, so the
     * values set here act as defaults when a caller gives none.
     */
    public EasyWebFragment() {
        // Required empty public constructor
        putArgument("title", "");//标题
        putArgument("url", "");//跳转链接
        putArgument("showTitleBar", "1");//显示标题栏，showTitleBar字段可设置是否显示标题栏
        putArgument("showBackAction", "1");//显示返回按钮，showBackAction
        putArgument("showBottomBar", "0");//是否显示底部导航栏
        putArgument("rightAction", "");//右侧操作按钮（close，share，refresh，""等）
        putArgument("canChangeTitle", "1");//标题是否可以随网页标题变化
        putArgument("canGoBack", "1");//是否可以用户点击返回键返回上一页网页
        putArgument("openClient", "1");//是否打开外部应用
        putArgument("navigationBarColorChangeable", "0");//是否开启导航栏颜色变化
    }

    /**
     * Does nothing when the history has no forward entry, so the toolbar button is harmless on the
     * newest page.
     */
    public void goForwardIfPossible() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Builds the share card from the live page: a screenshot is turned into the share image, and
     * the page's content description, or an empty string when it has none, serves as the text.
     */
    public void share() {
        String url = webView.getUrl();
        String title = webView.getTitle();
        String content = TextUtils.isEmpty(webView.getContentDescription()) ? "" : webView.getContentDescription().toString();
        Bitmap capture = ViewCaptureUtils.capture(webView);
        Bitmap iconBitmap = ShareImageUtils.create(activity, "", url, capture);
        UMImage umImage = new UMImage(activity, iconBitmap);
        UMWeb web = new UMWeb(url, title, content, umImage);
        UmengShareUtils.share(activity, web, null);
    }

    /**
     * Only changes the title when the title bar is shown and title changes are allowed, and
     * ignores titles that are network URLs, which WebView can report before a page's real title
     * arrives.
     */
    public void updateTitle(String title) {
        String showTitleBar = getParam("showTitleBar");
        String canChangeTitle = getParam("canChangeTitle");
        if (TextUtils.equals(showTitleBar, "1") && TextUtils.equals(canChangeTitle, "1")
                && !URLUtil.isNetworkUrl(title)) {
            titleBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    /**
     * Stores under currentUrl, so a value put while on one page is not seen by getParam on another
     * page, except through the start URL fallback.
     */
    public void putParam(String key, String value) {
        putParamForUrl(currentUrl, key, value);
    }

    public void putParamForUrl(String baseUrl, String key, String value) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put(baseUrl + key, value);
    }

    @Override
    public void onLoading(String url) {

    }

    /**
     * The tag is cleared here and set to the URL in onPageFinished; handleUrlOverride compares
     * against it to see whether a URL is the page that has just finished loading.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        webView.setTag(R.string.app_name, "");
        // When the online switch is on, network images are held back during loading and released
        // again in onPageFinished, so text appears before pictures.
        if (TextUtils.equals(OnlineConfigUtils.getValue(activity, "easy_web_block_network_image", "0"), "1")) {
            webView.getSettings().setBlockNetworkImage(true);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String contentLengthString) {
        // A URL containing ".apk" goes to the download action of EasyTypeAction; any other
        // non-empty URL starts the download service; an empty URL is ignored.
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            EasyTypeAction.startAction(activity, "", "download", url);
        } else if (!TextUtils.isEmpty(url)) {
            DownloadService.newDownloadIntent()
                    .url(url)
                    .start(activity);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Every load error replaces the page with the error screen, whose click retries the start
        // URL through retry.
        loadingLayout.showError(activity.getString(R.string.tips_loading_error), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    /**
     * Clears the loading screen and both refresh indicators, records the URL in the tag, then in
     * turn updates the title, releases held images, tints the bars and injects configured script.
     */
    @Override
    public void onPageFinished(String url) {
        pageLoaded = true;
        loadingLayout.hide();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        webView.setTag(R.string.app_name, url);
        updateTitle(webView.getTitle());
        if (TextUtils.equals(OnlineConfigUtils.getValue(activity, "easy_web_block_network_image", "0"), "1")) {
            webView.getSettings().setBlockNetworkImage(false);
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);//是否自动加载图片
            }
        }
        // Bar tinting can be switched on per page by the launch parameter or app-wide by the app
        // config value; either one is enough.
        if (TextUtils.equals(getParam("navigationBarColorChangeable"), "1")
                || TextUtils.equals(AppConfigUtils.getValue(activity, "easy_web_navigation_bar_color_changeable"), "1")) {
            Bitmap bitmap = ViewCaptureUtils.capture(webView);
            if (bitmap != null) {
                // Palette works in the background, so the listener may run after the user has
                // switched away; the visibility check below skips the tint then.
                Palette.from(bitmap).maximumColorCount(6).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        // Swatches are tried from vibrant to muted with the plain variant first,
                        // so a vivid page colour wins over a dull one; if none exists the bars
                        // keep their colours.
                        Palette.Swatch swatch = palette.getVibrantSwatch();// 有活力
                        if (swatch == null) swatch = palette.getDarkVibrantSwatch();// 有活力 暗色
                        if (swatch == null) swatch = palette.getLightVibrantSwatch();// 有活力 亮色
                        if (swatch == null) swatch = palette.getMutedSwatch();// 柔和
                        if (swatch == null) swatch = palette.getDarkMutedSwatch();// 柔和 暗色
                        if (swatch == null) swatch = palette.getLightMutedSwatch();// 柔和 亮色
                        if (swatch != null) {
                            int color = swatch.getRgb();
                            boolean isColorDark = ColorUtils.isDarkColor(color);
                            boolean colorChangeable = TextUtils.equals(AppConfigUtils.getValue(activity, "navigation_bar_color_enable"), "1");
                            if (getUserVisibleHint()) {
                                // Stored as a hex string so onResume can parse and reapply the
                                // same colour when the fragment comes back.
                                barColor = ColorUtils.toHexString(color);
                                if (titleBar != null) {
                                    titleBar.setBackgroundColor(color);
                                    // Dark backgrounds get white title text, light ones the normal
                                    // item text colour, keeping the title readable on any tint.
                                    titleBar.setTitleColor(isColorDark ? Color.WHITE : ContextCompat.getColor(activity, R.color.easy_item_text));
                                }
                                if (colorChangeable && bottomNavBar != null) {
                                    bottomNavBar.setBackgroundColor(color);
                                }
                                activity.updateBarColor(isColorDark, colorChangeable, color);
                            }
                        }
                    }
                });
            }
        }

        String jsRegex = OnlineConfigUtils.getValue(activity, "webview_load_js_regex", "");
        String jsContent = OnlineConfigUtils.getValue(activity, "webview_load_js_content", "");
        if (!TextUtils.isEmpty(jsRegex) && !TextUtils.isEmpty(jsContent) && Pattern.matches(jsRegex, url)) {
            webView.loadUrl("javascript:" + jsContent);
        }
    }

    /**
     * Sends the start URL through the router first; if it is handled elsewhere only a slide
     * transition is played, otherwise the loading screen is shown and the page is reloaded.
     */
    @Override
    public void retry() {
        if (NetworkUtils.isAvailable(getContext())) {
            if (handleUrlOverride(webView, url)) {
                if (!ActivityUtils.isDestroyed(activity)) {
                    activity.overrideTransition(R.anim.easy_push_right_in, R.anim.easy_push_left_out);
                }
            } else {
                reloading = true;
                loadingLayout.showLoading("");
                onRefresh();
            }
        } else {
            // With no network the error screen is shown again, and its button calls retry once
            // more, so the user can loop until a connection is back.
            loadingLayout.showError(activity.getString(R.string.tips_no_network), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The WebView gets the result first so a pending file chooser can deliver or cancel its
        // selection.
        webView.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Any successful result except the file chooser's refreshes the page, since the screen
            // that returned may have changed the data it shows.
            if (webView != null && requestCode != EasyWebView.REQUEST_CODE_FILE_CHOOSER) {//页面不刷新
                refreshLayout.setRefreshing(true);
                onRefresh();// 访问网络，刷新数据
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling that one request code leaves this screen too, but only when the page sets
            // the "backOnCancel" parameter to "1".
            if (requestCode == 10012
                    && TextUtils.equals(getParam("backOnCancel"), "1")) {//取消时自动返回
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a URL there is nothing to show, so the host activity is finished and none of the
        // parameter setup runs.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("url"))) {
            if (!ActivityUtils.isDestroyed(activity)) {
                activity.finish();
            }
            return;
        }
        url = currentUrl = getArguments().getString("url");
        Bundle bundle = getArguments();
        Set<String> keys = bundle.keySet();
        // Every argument is stored as a string under the start URL; "" + value turns a null value
        // into the text "null" rather than failing.
        for (String key : keys) {
            putParam(key, "" + bundle.get(key));
        }
        ArrayMap<String, String> queryParams;
        // Query values are put after the arguments, so they win on a name clash, e.g. a start URL
        // ending in "?showTitleBar=0" hides the title bar although the argument says "1".
        if (url != null && url.contains("?")) {
            queryParams = UrlUtils.parseQuery(url.substring(url.indexOf("?") + 1));
        } else {
            queryParams = new ArrayMap<>();
        }
        if (queryParams != null && queryParams.size() > 0) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                putParam(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.easyweb_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView before super releases its renderer while the fragment still holds
        // the reference.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of the back key is acted on; both branches consume it so the
        // activity does not also handle it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Steps back in web history only when the page allows it and history exists; otherwise
            // the back press goes to the activity.
            if (TextUtils.equals(getParam("canGoBack"), "1") && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                activity.onBackPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A refresh can arrive from the pull gesture after the activity is gone, so it is dropped
        // then.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (NetworkUtils.isAvailable(getContext())) {
            // Always reloads the start URL passed through EasyHttp.getUrl, not the page the user
            // navigated to.
            webView.loadUrl(EasyHttp.getUrl(getContext(), url).toString());
        } else {
            // Once a page has been shown, a failed refresh keeps it on screen with only a toast;
            // before that, the full error screen with retry is used.
            if (pageLoaded) {
                loadingLayout.hide();
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                ToastUtils.showRes(activity, R.string.tips_no_network);
            } else {
                loadingLayout.showError(activity.getString(R.string.tips_no_network), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Reapplies the colour taken from the page on an earlier load, but only when the bottom
        // bar is shown and a hex colour was stored.
        if (bottomNavBar != null && bottomNavBar.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barColor) && barColor.startsWith("#")) {
            int color = Color.parseColor(barColor);
            boolean isColorDark = ColorUtils.isDarkColor(color);
            boolean colorChangeable = TextUtils.equals(AppConfigUtils.getValue(activity, "navigation_bar_color_enable"), "1");
            if (titleBar != null) {
                titleBar.setBackgroundColor(color);
                titleBar.setTitleColor(isColorDark ? Color.WHITE : ContextCompat.getColor(activity, R.color.easy_item_text));
            }
            if (colorChangeable && bottomNavBar != null) {
                bottomNavBar.setBackgroundColor(color);
            }
            activity.updateBarColor(isColorDark, colorChangeable, color);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = (LoadingLayout) ViewFinder.find(view, R.id.loading_layout);
        refreshLayout = (RefreshLayout) ViewFinder.find(view, R.id.refresh_layout);
        titleBar = (TitleBar) ViewFinder.find(view, R.id.titlebar);
        // The WebView is built from the activity and added to the frame in code; setupWebView at
        // the end relies on it existing.
        webView = new EasyWebView(activity);
        FrameLayout webViewLayout = (FrameLayout) ViewFinder.find(view, R.id.easyweb_webview_layout);
        webViewLayout.addView(webView);

        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts off; the listener is still set so refresh code elsewhere can turn
        // it on without rewiring.
        refreshLayout.setRefreshEnabled(false);//默认禁止刷新

        // The bottom bar is only looked up when asked for, so bottomNavBar stays null otherwise
        // and every use checks it first.
        if (TextUtils.equals(getParam("showBottomBar"), "1")) {
            bottomNavBar = (BottomNavBar) ViewFinder.find(view, R.id.easyweb_bottom_layout);
            bottomNavBar.setVisibility(View.VISIBLE);
            bottomNavBar.addItem(bottomNavBar.newItem()
                    .setIcon(R.drawable.ic_action_back).setKey("ic_action_back"));
            bottomNavBar.addItem(bottomNavBar.newItem()
                    .setIcon(R.drawable.ic_action_forward).setKey("ic_action_forward"));
            bottomNavBar.addItem(bottomNavBar.newItem()
                    .setIcon(R.drawable.ic_action_delete).setKey("ic_action_delete"));
            bottomNavBar.addItem(bottomNavBar.newItem()
                    .setIcon(R.drawable.ic_action_share).setKey("ic_action_share"));
            bottomNavBar.addItem(bottomNavBar.newItem()
                    .setIcon(R.drawable.ic_action_refresh).setKey("ic_action_refresh"));
            bottomNavBar.setOnBottomNavClickListener(new BottomNavBar.OnBottomNavClickListener() {
                @Override
                public void onItemClick(View v, int pos, BottomNavBar.Item item) {
                    // Buttons are matched by their string keys, not their positions, so reordering
                    // the items above does not change what each one does.
                    if (TextUtils.equals(item.getKey(), "ic_action_back")) {
                        goBackOrExit();
                    }
                    if (TextUtils.equals(item.getKey(), "ic_action_forward")) {
                        goForwardIfPossible();
                    }
                    if (TextUtils.equals(item.getKey(), "ic_action_delete")) {
                        exit();
                    }
                    if (TextUtils.equals(item.getKey(), "ic_action_share")) {
                        share();
                    }
                    if (TextUtils.equals(item.getKey(), "ic_action_refresh")) {
                        reload();
                    }
                }
            });
        }

        // Title bar setup reads params filled in onCreate, and WebView setup needs the view
        // created above, hence this order at the end.
        setupTitleBar();
        setupWebView();
    }

    /**
     * Reads the value for the page now loading, falling back to the start URL's value as
     * getParamOrDefault does.
     */
    public String getParam(String key) {
        return getParamForUrl(currentUrl, key);
    }

    public String getParamForUrl(String baseUrl, String key) {
        return getParamOrDefault(baseUrl, key, "");
    }

    /**
     * Looks up baseUrl+key first, then url+key for the start page, then the default; e.g.
     * "canGoBack" given only at launch is found through the second lookup from any later page.
     */
    public String getParamOrDefault(String baseUrl, String key, String defaultValue) {
        if (params != null && params.containsKey(baseUrl + key)) {
            return params.get(baseUrl + key);
        } else if (params != null && params.containsKey(url + key)) {
            return params.get(url + key);
        } else {
            return defaultValue;
        }
    }

    protected void setupTitleBar() {
        String showTitleBar = getParam("showTitleBar");
        String showBackAction = getParam("showBackAction");
        String rightAction = getParam("rightAction");
        // The launch title goes through updateTitle, so it is subject to the same title bar and
        // canChangeTitle checks as page titles.
        updateTitle("" + (getArguments() == null ? "" : getArguments().getString("title")));
        if (TextUtils.equals(showTitleBar, "1")) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        if (TextUtils.equals(showBackAction, "1")) {
            titleBar.setLeftAction(new TitleBar.BackAction(activity));
        }
        // The right-hand button is picked by the "rightAction" string; any value other than close,
        // share or refresh leaves it empty.
        if (TextUtils.equals(rightAction, "close")) {
            titleBar.setRightAction(new TitleBar.ImageAction(R.drawable.ic_action_delete) {
                @Override
                public void performAction(View view) {
                    goBackOrExit();
                }
            });
        } else if (TextUtils.equals(rightAction, "share")) {
            titleBar.setRightAction(new TitleBar.ImageAction(R.drawable.ic_action_share) {
                @Override
                public void performAction(View view) {
                    share();
                }
            });
        } else if (TextUtils.equals(rightAction, "refresh")) {
            titleBar.setRightAction(new TitleBar.ImageAction(R.drawable.ic_action_refresh) {
                @Override
                public void performAction(View view) {
                    reload();
                }
            });
        }
    }

    /**
     * Sets up the EasyWebView with this fragment as its callback before installing the clients
     * below, which route navigation and new windows through handleUrlOverride.
     */
    protected void setupWebView() {
        webView.setup(activity, this);
        webView.setOnKeyListener(this);
        webView.setWebViewClient(new EasyWebViewClient());
        webView.setWebChromeClient(new EasyWebChromeClient());
        webView.setMixedContentAllowed(true);//允许https端使用http资源
        webView.setCookiesEnabled(true);//允许使用cookie
        webView.setThirdPartyCookiesEnabled(true);//允许第三方使用cookie
    }

    /**
     * Same rule as the back key in onKey, used by the close button and the bottom bar's back item.
     */
    public void goBackOrExit() {
        if (TextUtils.equals(getParam("canGoBack"), "1") && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.onBackPressed();
        }
    }

    public void exit() {
        activity.onBackPressed();
    }

    /**
     * Returns true when the URL was handled here and the WebView must not load it, false to let it
     * load; branches are tried in order: open in client, native type, then the target value, then
     * plain web URLs, then any app that can view the URL.
     */
    public boolean handleUrlOverride(WebView view, String url) {
        // An empty URL is swallowed so the WebView never tries to load it.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // A URL equal to the page that has just finished is loaded again directly, bypassing all
        // routing below.
        if (view.getTag(R.string.app_name) != null && TextUtils.equals(view.getTag(R.string.app_name).toString(), url)) {
            view.loadUrl(url);
            return true;
        }

        ArrayMap<String, String> queryParams;
        if (!url.contains("?")) {
            queryParams = new ArrayMap<>();
        } else {
            queryParams = UrlUtils.parseQuery(url.substring(url.indexOf("?") + 1));
        }
        // Without an args value the query string stands in; for a URL with no "?" indexOf gives
        // -1, so substring(0) makes args the whole URL.
        if (TextUtils.isEmpty(queryParams.get("args"))) {
            queryParams.put("args", url.substring(url.indexOf("?") + 1));//未带args参数时以查询串作为args
        }
        if (queryParams != null && queryParams.size() > 0) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // The query is stored under the URL itself, so the lookups just below and any
                // getParam while this page is current see these values first.
                putParamForUrl(url, entry.getKey(), entry.getValue());
            }
        }

        String openClient = getParamForUrl(url, "openClient");
        String target = getParamForUrl(url, "target");
        String title = getParamForUrl(url, "title");
        String type = getParamForUrl(url, "type");
        String action = getParamForUrl(url, "action");
        String args = getParamForUrl(url, "args");

        // With openClient "1" the URL is handed to ClientUtils.openUrl, which is only called in
        // that case; with "0" only three fixed app schemes still leave the page.
        if (TextUtils.equals(openClient, "1") && ClientUtils.openUrl(activity, url)//判断是否可以openurl
                || TextUtils.equals(openClient, "0") && (url.startsWith("taobao://")
                || url.startsWith("tmall://") || url.startsWith("tbopen://"))) {
            // Leaving before any page has loaded finishes this screen with RESULT_CANCELED so the
            // caller is not left on an empty web view.
            if (!pageLoaded) {//页面加载不出来退出
                //页面加载停止
                view.stopLoading();
                //处理activity
                activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
                //结束webview
                if (!ActivityUtils.isDestroyed(activity)) {
                    activity.finish();
                }
            }
            return true;
        } else if ("class".equalsIgnoreCase(type) && !TextUtils.isEmpty(action)//跳转到原生界面
                && ActivityUtils.isActivityAvailable(activity, queryParams.containsKey("pkgname") ? queryParams.get("pkgname") : activity.getPackageName(), action)) {
            view.stopLoading();
            // Normally the screen is opened for a result so its outcome can refresh this page
            // through onActivityResult.
            if (!reloading) {
                EasyTypeAction.startForResult(activity, "" + title, type, action, args, 0, true);
            } else {
                if (TextUtils.equals(action, "cn.drabevex.android.user.UserLoginActivity")) {
                    //跳转登录页时不结束当前页面
                    EasyTypeAction.start(activity, "" + title, type, action, args);
                } else {
                    EasyTypeAction.start(activity, "" + title, type, action, args);
                    if (!pageLoaded) {//页面加载不出来退出
                        //页面加载停止
                        view.stopLoading();
                        //处理activity
                        activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
                        //结束webview
                        if (!ActivityUtils.isDestroyed(activity)) {
                            activity.finish();
                        }
                    }
                }
            }
            return true;
        } else if ("app".equalsIgnoreCase(type) && !TextUtils.isEmpty(action)) {//启动其他应用
            // When the app cannot be started the user is told it is not installed, with the title
            // appended, and the page stays loaded.
            boolean success = EasyTypeAction.start(activity, "" + title, type, action, args);
            if (success) {
                view.stopLoading();
                if (!pageLoaded) {//页面加载不出来退出
                    //页面加载停止
                    view.stopLoading();
                    //处理activity
                    activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
                    //结束webview
                    if (!ActivityUtils.isDestroyed(activity)) {
                        activity.finish();
                    }
                }
            } else {
                ToastUtils.show(activity, getString(R.string.tips_no_install) + title);
            }
            return true;
        } else if ("action".equalsIgnoreCase(type) && !TextUtils.isEmpty(action)) {//启动其他应用
            boolean success = EasyTypeAction.start(activity, "" + title, type, action, args);
            if (success) {
                view.stopLoading();
                if (!pageLoaded) {//页面加载不出来退出
                    //页面加载停止
                    view.stopLoading();
                    //处理activity
                    activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
                    //结束webview
                    if (!ActivityUtils.isDestroyed(activity)) {
                        activity.finish();
                    }
                }
            }
            return true;
        } else if (TextUtils.equals(target, "pay")) {//跳转到支付页
            view.stopLoading();
            if (!pageLoaded) {//页面加载不出来退出
                //页面加载停止
                view.stopLoading();
                //处理activity
                activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
                //结束webview
                if (!ActivityUtils.isDestroyed(activity)) {
                    activity.finish();
                }
            }
            return true;
        } else if (TextUtils.equals(target, "back")) {//返回上一页
            view.stopLoading();
            activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
            if (!ActivityUtils.isDestroyed(activity)) {
                activity.finish();
            }
            return true;
        } else if (TextUtils.equals(target, "close")) {//关闭当前页面，用于回调
            view.stopLoading();
            //处理需要通知界面的逻辑
            Intent intent = new Intent();
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                intent.putExtra("" + entry.getKey(), "" + entry.getValue());
            }
            activity.setResult(Activity.RESULT_OK, intent);// 通知上一界面，作相应刷新等
            if (!ActivityUtils.isDestroyed(activity)) {
                activity.finish();
            }
            return true;
        } else if (TextUtils.equals(target, "logout")) {//登出并关闭当前页面，用于回调
            view.stopLoading();
            //处理需要通知界面的逻辑
            EasyHttpCookie.setCookie(activity, EasyServerConfig.getDomain(activity), "token", "");//退出登录顺便清除token
            activity.setResult(Activity.RESULT_OK);// 通知上一界面，作相应刷新等
            if (!ActivityUtils.isDestroyed(activity)) {
                activity.finish();
            }
            return true;
        } else if (pageLoaded && TextUtils.equals(target, "blank")) {//跳转到新开网页
            view.stopLoading();
            EasyTypeAction.start(activity, TextUtils.isEmpty(title) ? "" : title, "url", url, args);
            return true;
        } else if (url.equals("about:blank") || url.trim().startsWith("http:") || url.trim().startsWith("https:")) {
            return false;
        } else {
            // Any other scheme goes to an app that can view it; when none can, true is still
            // returned, so the unknown scheme is dropped without an error page.
            if (ActivityUtils.canHandleIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
                EasyTypeAction.startAction(activity, "", "action", url);
                if (!pageLoaded) {//页面加载不出来退出
                    //页面加载停止
                    view.stopLoading();
                    //处理activity
                    activity.setResult(Activity.RESULT_CANCELED);// 通知上一界面
                    //结束webview
                    if (!ActivityUtils.isDestroyed(activity)) {
                        activity.finish();
                    }
                }

            }
            return true;
        }
    }

    public class EasyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // currentUrl is updated before routing so the parameters stored for this URL are the
            // ones getParam reads while it loads.
            currentUrl = url;
            return handleUrlOverride(view, url) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate that fails its check cancels the load on every host.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The SDK checks in the two overloads make only one of them do the cache lookup on any
            // device.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(url)) {
                WebResourceResponse response = interceptCachedRequest(view.getContext(), url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.getUrl() != null) {
                WebResourceResponse response = interceptCachedRequest(view.getContext(), request.getUrl().toString());
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returns null to let the WebView fetch normally; otherwise returns a response served from
         * bundled assets, the local cache or a fresh download.
         */
        public WebResourceResponse interceptCachedRequest(Context context, String url) {
            if (url.trim().startsWith("http:") || url.trim().startsWith("https:")) {
                String pathUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                String fileType = pathUrl.contains(".") ? pathUrl.substring(pathUrl.lastIndexOf(".")) : "";
                Uri uri = Uri.parse(pathUrl);
                String domain = uri.getHost();
                String cachePath = getCachePath(url);
                // Extra hosts come from a semicolon-separated online value and are compared as
                // whole host names.
                List<String> secondRequestDomains = Arrays.asList(OnlineConfigUtils.getValue(context, "intercept_cache_web_request_domains", "").split(";"));
                // Caching needs a host from the server domain or the extra list, the online switch
                // left at its default of "1", and both storage permissions.
                if ((EasyServerConfig.getDomain(context).contains(domain) || secondRequestDomains.contains(domain))
                        && TextUtils.equals(OnlineConfigUtils.getValue(context, "intercept_cache_web_request_enable", "1"), "1")
                        && PermissionUtils.hasPermissions(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    // A file shipped in the assets under the same cache path is used first and
                    // needs no network.
                    if (FileUtils.isAssetExists(context, cachePath)) {
                        try {
                            return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.substring(1)), "utf-8", context.getAssets().open(cachePath));
                        } catch (Exception ignored) {
                        }
                    }
                    File cacheFile = null;
                    // Only scripts, stylesheets and the listed image types are cached; each kind
                    // goes to its own cache folder, and any other file leaves cacheFile null and
                    // falls through to null.
                    if (pathUrl.endsWith(".js") || pathUrl.endsWith(".css")) {
                        cacheFile = new File(StorageUtils.getWebCacheDir(context), cachePath);
                    }
                    if (pathUrl.endsWith(".jpg") || pathUrl.endsWith(".jpeg") || pathUrl.endsWith(".png")
                            || pathUrl.endsWith(".webp") || pathUrl.endsWith(".gif")) {
                        cacheFile = new File(StorageUtils.getImageCacheDir(context), cachePath);
                    }
                    try {
                        if (cacheFile != null && cacheFile.exists()) {
                            return new WebResourceResponse(FileUtils.getMimeType(cacheFile), "UTF-8", new FileInputStream(cacheFile));
                        } else if (cacheFile != null && NetworkUtils.isAvailable(context)) {
                            // On a cache miss the file is fetched while the WebView waits, saved
                            // under the cache path and then served; any failure falls through to a
                            // normal load.
                            File file = FileDownloadUtils.saveFile(context, EasyHttp.get(context).url(url).execute(), cacheFile.getParent(), cacheFile.getName());
                            return new WebResourceResponse(FileUtils.getMimeType(file), "UTF-8", new FileInputStream(file));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            return null;
        }

        public String getCachePath(String url) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();

            String fileName = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(fileName)) {
                path = path.replace(fileName, EncryptionUtils.hash(url.replace("https://", "").replace("http://", "")) + "/" + fileName);
            }
            // Paths are converted to the platform separator so they can be used as relative File
            // paths and asset paths.
            return path.replace("/", File.separator);
        }
    }

    public class EasyWebChromeClient extends WebChromeClient {
        /// 开新窗口
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The child WebView is never shown; it only serves to learn the URL the page wanted to
            // open in a new window.
            WebView childView = new WebView(getActivity());
            childView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    //页面加载停止
                    view.stopLoading();
                    if (handleUrlOverride(view, url)) {
                        return;
                    }
                    EasyTypeAction.startAction(activity, "", "url", url);
                }
            });
            // 将WebView对象传给WebViewTransport对象
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            // WebView requires the new view to be handed back through the transport and the
            // message sent, or the page's window request gets no window.
            webViewTransport.setWebView(childView);
            resultMsg.sendToTarget();
            return true;
        }

        // alert提示框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts become toasts and are confirmed straight away, so page script does not stay
            // blocked waiting on a dialog.
            ToastUtils.show(activity, "" + message);
            result.confirm();
            return true;
        }

        // 输入提示框
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Only the app's own pages route through a prompt; any other page gets a plain prompt.
            if (!TextUtils.equals(Uri.parse(url).getHost(), EasyServerConfig.getDomain(activity))) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            // For the app's own pages the prompt message is treated as a URL and routed like a
            // navigation; the prompt is confirmed with no value.
            handleUrlOverride(view, message);
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the loading screen at full progress as well, since pages can reach 100 before
            // onPageFinished fires; the visibility check avoids repeating the work.
            if (newProgress == 100 && loadingLayout.getVisibility() != View.GONE) {
                loadingLayout.hide();
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            updateTitle(title);
        }
    }
}
