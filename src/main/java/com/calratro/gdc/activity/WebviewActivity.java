package com.calratro.gdc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.ProgressWebView;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.base.CustomWebViewClient;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.widget.calendar.DatePopView;

/**
 * 网页浏览界面<br/>
 * 参数：key_url 网址，key_title 标题，key_webview_showtitle 标题随网页标题变化，key_hidden_title 隐藏标题栏
 */
public class WebviewActivity extends BaseCompatActivity {

    /** 日期选择控件，选定日期后 DatePopCallback 调用 submitDate */
    DatePopView datePopView;
    View waitLayout;
    ProgressWebView webView;
    /** 标题是否随网页标题变化 */
    boolean showTitle;
    String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        initToolbar(true);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        url = extras.getString("key_url");
        title = extras.getString("key_title", "");
        showTitle = extras.getBoolean("key_webview_showtitle", false);
        if (extras.getBoolean("key_hidden_title", false)) {
            hideToolbar();
        }
        setTitle(title);
        loadPage(url);
    }

    @Override
    protected void initToolbar(boolean hasBack) {
        super.initToolbar(hasBack);
        waitLayout = findViewById(R.id.wait_layout);
        webView = (ProgressWebView) findViewById(R.id.wvContent);
        CustomWebViewClient client = new CustomWebViewClient(this);
        client.setPageListener(new WebviewPageListener(this));
        webView.setWebViewClient(client);
        webView.setScrollInterface(new WebScrollListener(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    private void loadPage(String pageUrl) {
        if (StringUtils.isBlank(pageUrl)) {
            showToast("网页地址未找到！");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * 按所选日期（yyyy-MM-dd）重新加载页面，日期以 yyyyMMdd 作为 date 参数
     */
    void submitDate(String date) {
        loadPage(HttpUtil.appendParam(url, "date", date.replaceAll("-", "")));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
