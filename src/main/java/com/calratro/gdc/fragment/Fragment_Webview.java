/*
 * Shows web content in a fragment in one of two ways. It can load a URL straight into a
 * ProgressWebView. For reports, it first requests the page address through SingleRequestManager
 * and then loads the address the server returns. initViews configures the view, then initData
 * reads the starting URL from the arguments; both run only when the content view is first
 * inflated. loadPage records the url, the re-query flag and the query type in fields. saveState
 * and restoreState carry these fields across recreation, and the refresh button reuses them after
 * clearing caches. loadReport and PageLoadListener make the wait layout visible when work starts,
 * and QueryCallback turns failures into a toast plus an inline HTML message.
 */
package com.calratro.gdc.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.ProgressWebView;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.CustomWebViewClient;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.vo.ResData;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class Fragment_Webview extends BaseFragment {
    /**
     * Puts a message in a centred block after two line breaks; the single %s takes the text. It
     * fills the web view whenever no real page can be shown.
     */
    public static final String HTML_MESSAGE_FORMAT = "<br/><br/><div align='center'>%s</div>";
    private View contentView;
    private String currentUrl;
    /**
     * When true, currentUrl is a query endpoint whose response holds the page address, not the
     * page itself.
     */
    private boolean reQueryUrl;
    /**
     * null for plain page loads; for report queries it picks the empty-result text in
     * QueryCallback.
     */
    private QueryType queryType;
    private String loadingTag;
    private ProgressWebView webView;
    /**
     * Created on the first report query and reused afterwards; each new query replaces its
     * callback.
     */
    private SingleRequestManager queryTask;
    /**
     * Package-private so PageLoadListener can change its visibility.
     */
    LinearLayout waitLayout;

    public enum QueryType {
        REPORT_DAY(1),
        REPORT_MONTH(2);
        
        private int type;

        private QueryType(int i) {
            this.type = i;
        }

        /**
         * Maps code 1 to REPORT_DAY and code 2 to REPORT_MONTH. Any other code throws
         * IllegalArgumentException, so a bad saved queryType makes restoreState throw.
         */
        public static QueryType getType(int i) {
            if (i == REPORT_DAY.type) {
                return REPORT_DAY;
            }
            if (i == REPORT_MONTH.type) {
                return REPORT_MONTH;
            }
            throw new IllegalArgumentException("\u53c2\u6570\u7c7b\u578b\u4e0d\u5b58\u5728\uff01");
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * Handles one report query's result. It keeps the query type given at creation, so the chosen
     * message matches that request even if the fragment's fields change later.
     */
    class QueryCallback implements TaskCallback {
        private QueryType queryType;

        public QueryCallback(QueryType queryType) {
            this.queryType = queryType;
        }

        @Override // com.calratro.gdc.network.TaskCallback
        public void onFinished() {
        }

        @Override // com.calratro.gdc.network.TaskCallback
        public void onResult(ResData data) {
            // A non-zero code is a failure. Code -7 gets a fixed text chosen by query type, with a
            // generic text when the type is neither value. Any other failure shows the server's
            // own result message. In both cases the text is toasted and also rendered in the web
            // view.
            if (data.getResultCode() != 0) {
                Fragment_Webview.this.waitLayout.setVisibility(8);
                if (data.getResultCode() == -7) {
                    String msg = this.queryType == QueryType.REPORT_DAY ? "您所选择的日期没有日报。" : this.queryType == QueryType.REPORT_MONTH ? "您所选择的月份没有月报。" : "未找到网页地址！";
                    Fragment_Webview.this.showToast(msg);
                    Fragment_Webview.this.webView.loadDataWithBaseURL(null, String.format(Locale.CHINA, Fragment_Webview.HTML_MESSAGE_FORMAT, msg), "text/html", "utf-8", null);
                    return;
                }
                Fragment_Webview.this.showToast(data.getResultMessage());
                Fragment_Webview.this.webView.loadDataWithBaseURL(null, String.format(Locale.CHINA, Fragment_Webview.HTML_MESSAGE_FORMAT, data.getResultMessage()), "text/html", "utf-8", null);
            } else if (StringUtils.isBlank(data.getData())) {
                Fragment_Webview.this.waitLayout.setVisibility(8);
                Fragment_Webview.this.showToast("网页地址未找到！");
                Fragment_Webview.this.webView.loadDataWithBaseURL(null, String.format(Locale.CHINA, Fragment_Webview.HTML_MESSAGE_FORMAT, "网页地址未找到！"), "text/html", "utf-8", null);
            } else {
                // The payload is the real page address. It is loaded with isReQuery false, so it
                // goes to the web view instead of starting another query. A later refresh
                // therefore reloads this page directly.
                Fragment_Webview.this.loadPage(data.getData(), false, this.queryType);
            }
        }
    }

    private void initViews() {
        // Refresh goes through RefreshClickListener to clearCacheAndReload.
        this.contentView.findViewById(R.id.ibtnRefresh).setOnClickListener(new RefreshClickListener(this));
        CustomWebViewClient wvClient = new CustomWebViewClient(getActivity());
        wvClient.setPageListener(new PageLoadListener(this));
        this.waitLayout = (LinearLayout) this.contentView.findViewById(R.id.wait_layout);
        this.webView = (ProgressWebView) this.contentView.findViewById(R.id.wvContent);
        this.webView.setWebViewClient(wvClient);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.requestFocus();
        // Removes three named JavaScript interfaces from the web view before any page is loaded.
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookie acceptance exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("cookie", "setAcceptThirdPartyCookies=" + true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        // The database and app cache paths share one webcache folder under the files dir.
        // clearCacheAndReload deletes this same folder, so the two paths must stay in step.
        String cacheFile = getActivity().getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(cacheFile);
        webSettings.setAppCachePath(cacheFile);
        webSettings.setAppCacheEnabled(true);
    }

    /**
     * Loads nothing unless key_url is present. When key_requeryurl is present, its string is
     * parsed as a boolean, where only "true" in any case gives true. A true value loads the URL as
     * a daily report query, and a false one as a plain page. Without key_requeryurl the URL is
     * loaded as a plain page. onResume also calls this when the web view still has no URL.
     */
    private void initData() {
        boolean requeyrury;
        Bundle arguments = getArguments();
        if (arguments.containsKey("key_url")) {
            String url = arguments.getString("key_url");
            if (arguments.containsKey("key_requeryurl")) {
                try {
                    requeyrury = Boolean.parseBoolean(arguments.getString("key_requeryurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                    requeyrury = false;
                }
                loadPage(url, requeyrury, QueryType.REPORT_DAY);
                return;
            }
            loadPage(url);
        }
    }

    /**
     * Runs one report query at a time. The manager is built on first use. A busy manager makes the
     * call return without doing anything, and an idle one gets a fresh callback for this query
     * type. The wait layout is shown before execute.
     */
    private void loadReport(String url, QueryType queryType) {
        if (this.queryTask == null) {
            this.queryTask = new SingleRequestManager(getActivity(), new QueryCallback(queryType));
        } else if (!this.queryTask.isIdle()) {
            return;
        } else {
            this.queryTask.setCallback(new QueryCallback(queryType));
        }
        this.waitLayout.setVisibility(View.VISIBLE);
        this.queryTask.execute(url);
    }

    /**
     * Sets a login cookie for the URL from the stored account name and password, and returns early
     * if either is blank. Any exception is printed and swallowed, so the page load still goes
     * ahead.
     */
    private void syncCookies(String url) {
        try {
            String userName = getPrefUtil().getString("accName", "");
            String password = getPrefUtil().getString("accPassword", "");
            if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
                return;
            }
            // Before API 21, CookieSyncManager must be created before use and synced after writes.
            // Later versions flush CookieManager instead.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(getActivity());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies and all stored cookies are removed first, so the new cookie is the
            // only one left for any site.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            if (cookieManager.getCookie(url) != null) {
            }
            cookieManager.setCookie(url, String.format(Locale.CHINA, "username=%s", userName) + String.format(Locale.CHINA, ";password=%s", password) + String.format(Locale.CHINA, ";domain=%s", android.net.Uri.parse(url).getHost()) + String.format(Locale.CHINA, ";path=%s", "/thinksaas/"));
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
            if (cookieManager.getCookie(url) != null) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private so RefreshClickListener can call it. A failure while clearing the web view
     * cache or deleting the databases is printed and does not stop the folder removal. An
     * exception while deleting the folders skips the reload. The reload repeats loadPage with the
     * recorded url, re-query flag and type.
     */
    final void clearCacheAndReload() {
        try {
            this.webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                getActivity().deleteDatabase("webview.db");
                getActivity().deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
            File webViewCacheDir = new File(getActivity().getFilesDir().getAbsolutePath() + "/webcache");
            File webviewCacheDir = new File(getActivity().getCacheDir().getAbsolutePath() + "/webviewCache");
            // Deletes each cache folder only if it exists: the webviewCache folder under the cache
            // dir and the webcache folder set in initViews.
            if (webviewCacheDir.exists()) {
                deleteRecursively(webviewCacheDir);
            }
            if (webViewCacheDir.exists()) {
                deleteRecursively(webViewCacheDir);
            }
            loadPage(this.currentUrl, this.reQueryUrl, this.queryType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override // com.calratro.gdc.fragment.base.BaseFragment
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Each field is restored only when its key exists, so a missing key leaves the current
        // value in place.
        if (bundle.containsKey("currentUrl")) {
            this.currentUrl = bundle.getString("currentUrl");
        }
        if (bundle.containsKey("reQueryUrl")) {
            this.reQueryUrl = bundle.getBoolean("reQueryUrl");
        }
        if (bundle.containsKey("queryType")) {
            this.queryType = QueryType.getType(bundle.getInt("queryType"));
        }
    }

    /**
     * Deletes a file directly. A directory's children are deleted depth first before the directory
     * itself, so a/b/c.txt goes as c.txt, then b, then a. A path that does not exist is ignored,
     * and delete results are not checked.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    deleteRecursively(f);
                }
            }
            file.delete();
        }
    }

    /**
     * Plain page load: no report query and no query type.
     */
    public void loadPage(String url) {
        loadPage(url, false, null);
    }

    /**
     * Records all three arguments before checking the URL, so even a blank URL becomes the one
     * that refresh and saveState reuse; a blank URL then loads nothing. A re-query goes to
     * loadReport without a network check. A direct load first checks connectivity, and when
     * offline it shows a toast and an inline message instead.
     */
    public void loadPage(String url, boolean isReQuery, QueryType queryType) {
        this.currentUrl = url;
        this.reQueryUrl = isReQuery;
        this.queryType = queryType;
        if (!StringUtils.isBlank(url)) {
            if (isReQuery) {
                loadReport(url, queryType);
            } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showToast("没有检测到可用网络，请检查网络是否开启！");
                this.webView.loadDataWithBaseURL(null, String.format(Locale.CHINA, HTML_MESSAGE_FORMAT, "没有检测到可用网络，请检查网络是否开启！"), "text/html", "utf-8", null);
            } else {
                // Only URLs containing /thinksaas/ get the login cookie, and only when both stored
                // credentials are non-blank. syncCookies runs before loadUrl so the cookie is set
                // before the request.
                if (url.contains("/thinksaas/")) {
                    String userName = getPrefUtil().getString("accName", "");
                    String password = getPrefUtil().getString("accPassword", "");
                    if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(password)) {
                        syncCookies(url);
                    }
                }
                this.webView.loadUrl(url);
            }
        }
    }

    @Override // com.calratro.gdc.fragment.base.BaseFragment
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        // currentUrl and queryType are written only when non-null, which matches the key checks in
        // restoreState; reQueryUrl is always written.
        if (this.currentUrl != null) {
            bundle.putString("currentUrl", this.currentUrl);
        }
        bundle.putBoolean("reQueryUrl", this.reQueryUrl);
        if (this.queryType != null) {
            bundle.putInt("queryType", this.queryType.getType());
        }
    }

    @Override // com.calratro.gdc.fragment.base.BaseFragment
    public boolean allowsBlockingBack() {
        boolean isBlock = false;
        // Back steps through the web view's history first. It returns true only when a step back
        // was taken; otherwise it returns false and the back press is not blocked.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            isBlock = true;
        }
        return isBlock;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews and initData run once per
        // fragment instance. The kept view is detached from any old parent before it is returned,
        // because a view can have only one parent.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.webkit, container, false);
            initViews();
            initData();
        }
        ViewGroup parent = (ViewGroup) this.contentView.getParent();
        if (parent != null) {
            parent.removeView(this.contentView);
        }
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        try {
            // Destroys the web view if it exists, then cancels any report query manager that was
            // created.
            if (this.webView != null) {
                this.webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.queryTask != null) {
            this.queryTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Calls the web view's onPause through reflection. Reflection failures are printed,
            // and the fragment's own onPause still runs.
            this.webView.getClass().getMethod("onPause").invoke(this.webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            this.webView.getClass().getMethod("onResume").invoke(this.webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
        }
        super.onResume();
        try {
            // Repeats the initial load from the arguments when the network is up and the web view
            // reports no URL yet.
            if (NetworkUtils.isNetworkAvailable(getActivity()) && this.webView.getUrl() == null) {
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
