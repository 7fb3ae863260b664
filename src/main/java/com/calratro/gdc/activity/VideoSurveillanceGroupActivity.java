package com.calratro.gdc.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.GridView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.GridVideoAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/**
 * 视频监控列表：点击一路视频进入播放
 */
public class VideoSurveillanceGroupActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImprovedSwipeLayout swipeLayout;
    GridVideoAdapter menuAdapter;
    private SingleRequestManager videoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_surveillance_group);
        initToolbar(true);
        setTitle("视频监控");
        swipeLayout.autoRefresh();
    }

    @Override
    protected void initToolbar(boolean hasBack) {
        super.initToolbar(hasBack);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        menuAdapter = new GridVideoAdapter(this, getScreenWidth());
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(new DeviceVideoItemClickListener(this));
    }

    @Override
    public void onRefresh() {
        if (videoLoader == null) {
            videoLoader = new SingleRequestManager(this, new VideoGroupCallback(this));
        }
        videoLoader.execute(HttpUtil.appendParam(ApiUrls.VIDEO_SHOW_URL, "userSign", getPrefs().getString("token", "")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoLoader != null) {
            videoLoader.cancel();
        }
    }
}
