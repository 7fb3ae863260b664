/*
 * Shows the notice list: a pull-to-refresh layout wraps a list view fed by an IndexMessageAdapter,
 * and every refresh goes through onRefresh to loadData, which sends one tokened request through a
 * reused SingleRequestManager that reports to a MessagesCallback. The first refresh is requested
 * on create only when a network is available; otherwise a toast is shown and nothing is loaded.
 * The manager is cancelled in onDestroy.
 */
package com.calratro.gdc.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.IndexMessageAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.util.constants.ApiUrls;

/** 通告列表 */
public class MessagesActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in initToolbar, so it is null until onCreate has run initToolbar.
     */
    ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    IndexMessageAdapter adapter;
    /**
     * Created on the first refresh and reused by every later one; stays null if no refresh ever
     * happened.
     */
    private SingleRequestManager noticeLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messages);
        initToolbar(true);
        // Must run after initToolbar, because initData uses swipeLayout, which is only assigned
        // there.
        initData();
    }

    private void initData() {
        this.setTitle(R.string.title_activity_message);
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
        }else {
            swipeLayout.autoRefresh();
        }
    }

    @Override
    protected void initToolbar(boolean showBack) {
        super.initToolbar(showBack);
        swipeLayout = (ImprovedSwipeLayout)this.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new IndexMessageAdapter(this);
        listView = (ListView)this.findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no refresh ever ran, for example when no network
        // was found at startup.
        if(noticeLoader != null){
            noticeLoader.cancel();
        }
    }

    /** 加载通告 */
    private void loadData() {
        // One manager is reused, so repeated pull-to-refresh gestures all go through the same
        // instance that onDestroy cancels.
        if(noticeLoader == null) {
            noticeLoader = new SingleRequestManager(this, new MessagesCallback(this));
        }
        // The stored token is sent as the userSign query parameter; if no token is stored, the
        // call's fallback default is sent instead.
        String url = HttpUtil.appendParam(ApiUrls.NOTICE_URL, "userSign", getPrefs().getString("token", ""));
        noticeLoader.execute(url);
    }

    @Override
    public void onRefresh() {
        this.loadData();
    }

}
