package com.calratro.gdc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.VideoEnabledWebView;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.base.CustomWebViewClient;

/**
 * 视频监控：以网页播放 extra_data 给出的视频地址，支持全屏
 */
public class VideoSurveillanceActivity extends BaseCompatActivity {

    View waitLayout;
    private VideoEnabledWebView webView;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_surveillance);
        initToolbar(true);
        setTitle("视频监控");
        videoUrl = getIntent().getStringExtra("extra_data");
        reloadPage();
    }

    @Override
    protected void initToolbar(boolean hasBack) {
        super.initToolbar(hasBack);
        waitLayout = findViewById(R.id.wait_layout);
        webView = (VideoEnabledWebView) findViewById(R.id.wvVideo);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        CustomWebViewClient client = new CustomWebViewClient(this);
        client.setPageListener(new VideoWebViewListener(this));
        webView.setWebViewClient(client);
        VideoWebChromeClient chromeClient = new VideoWebChromeClient(this, findViewById(R.id.viewNonVideo),
                (ViewGroup) findViewById(R.id.viewVideo), null, webView);
        chromeClient.setOnToggledFullscreen(new VideoFullscreenCallback(this));
        webView.setWebChromeClient(chromeClient);
        findViewById(R.id.btnRefresh).setOnClickListener(new VideoRefreshClickListener(this));
    }

    /** 重新加载视频页面 */
    void reloadPage() {
        if (StringUtils.isBlank(videoUrl)) {
            showToast("无视频数据");
        } else {
            webView.loadUrl(videoUrl);
        }
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
