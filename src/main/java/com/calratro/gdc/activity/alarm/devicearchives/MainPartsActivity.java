/*
 * Shows a pull-to-refresh list of a device's main parts. initToolbar binds the swipe layout, empty
 * view, list and a PartsAdapter. initData then reads the device id and archive type from the
 * intent and calls autoRefresh, and onRefresh, the swipe layout's listener, calls loadParts to
 * send the request. The id and type go into and come back out of the saved-instance bundle, and
 * onDestroy cancels the request manager.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.PartsAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/**
 * 主要部件
 *
 */
public class MainPartsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImprovedSwipeLayout swipeLayout;
    //没有数据时显示
    View noDataView;
    PartsAdapter adapter = null;
    // 设备档案类型
    private int archivesType;
    private String deviceId;
    /**
     * Created on the first load with a callback holding this activity, reused afterwards, and
     * cancelled in onDestroy.
     */
    private SingleRequestManager partsLoader;
    private ListView listView;
    @Override
    public void onRefresh() {
        loadParts(archivesType, deviceId);
    }

    /**
     * Builds the main-parts URL per archive type: "devicePatrol" with cardId when the type maps to
     * DEVICEPATROL, otherwise "initApp" with deviceId, both carrying the same id.
     */
    private void loadParts(int archivesType, String deviceId) {
        //获取主要部件
        if (partsLoader == null) {
            partsLoader = new SingleRequestManager(this, new MainPartsCallback(this));
        }
        //根据档案类型获取PointRecType，根据PointRecType执行相应的请求
        String url = ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL ?
                HttpUtil.appendParam(ApiUrls.mainPartsUrl("devicePatrol"), "cardId", deviceId) :
                HttpUtil.appendParam(ApiUrls.mainPartsUrl("initApp"), "deviceId", deviceId);
        partsLoader.execute(url);
    }

    @Override
    protected void initToolbar(boolean keyLongPress) {
        super.initToolbar(keyLongPress);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PartsAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_main_parts);
        // initToolbar must precede initData, which calls autoRefresh on the swipe layout it binds.
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        if (partsLoader != null) {
            partsLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("deviceId")) {
            deviceId = savedInstanceState.getString("deviceId");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        // A type of 0, which is also the intent default in initData, and a blank id are not saved,
        // so nothing is restored for them.
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_main_parts);
        Intent intent = getIntent();
        // The id is read from the generic "extra_data" extra.
        deviceId = intent.getStringExtra("extra_data");
        archivesType = intent.getIntExtra("extra_archivestype", 0);
        swipeLayout.autoRefresh();
    }
}
