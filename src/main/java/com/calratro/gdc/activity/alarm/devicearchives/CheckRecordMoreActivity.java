/*
 * Shows a pull-to-refresh list of inspection records for one device archive. onCreate inflates the
 * layout, initToolbar binds the swipe layout, empty view, list and adapter, and initData then
 * reads the device id and archive type from the launching intent and calls autoRefresh on the
 * swipe layout. The swipe layout's refresh listener, onRefresh, calls loadRecords. loadRecords
 * picks an endpoint from the archive type and sends it through one lazily created request manager
 * whose callback holds this activity. The two inputs are written to and read back from the
 * saved-instance bundle, and onDestroy cancels any request still running.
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
import com.calratro.gdc.adapter.NotifiesAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/**
 * 巡检记录
 *
 */
public class CheckRecordMoreActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound in initToolbar; this activity is its refresh listener, so each pull goes to onRefresh.
     */
    ImprovedSwipeLayout swipeLayout;
    //没有数据时显示
    View noDataView;
    NotifiesAdapter adapter = null;
    // 设备档案类型
    private int archivesType;
    /**
     * Read from the intent extra "extra_data"; sent as either cardId or deviceId depending on the
     * archive type.
     */
    private String deviceId;
    private ListView listView;
    /**
     * Created on the first load and reused by every later refresh; cancelled in onDestroy.
     */
    private SingleRequestManager recordLoader;

    @Override
    public void onRefresh() {
        loadRecords(archivesType, deviceId);
    }

    /**
     * The same id goes out under a different parameter name per branch: when the archive type maps
     * to DEVICEPATROL it becomes cardId on the "devicePatrol" record URL, otherwise deviceId on
     * the "initApp" one.
     */
    private void loadRecords(int archivesType, String deviceId) {
        if (recordLoader == null) {
            recordLoader = new SingleRequestManager(this, new CheckRecordMoreCallback(this));
        }
        //根据档案类型获取PointRecType，根据PointRecType执行相应的请求
        String url = ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL ?
                HttpUtil.appendParam(ApiUrls.checkRecMoreUrl("devicePatrol"), "cardId", deviceId) :
                HttpUtil.appendParam(ApiUrls.checkRecMoreUrl("initApp"), "deviceId", deviceId);
        recordLoader.execute(url);
    }

    @Override
    protected void initToolbar(boolean keyLongPress) {
        super.initToolbar(keyLongPress);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        // 通告适配器
        adapter = new NotifiesAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_check_records);
        // initToolbar has to run first: initData calls swipeLayout.autoRefresh and
        // would hit a null field otherwise.
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        if (recordLoader != null) {
            recordLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so values saved earlier overwrite the ones initData took from the
        // intent; each key is read only if onSaveInstanceState wrote it.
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
        // A blank id or a type of 0 is not saved; 0 is also the default initData uses when the
        // intent has no type.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_check_record);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("extra_data");
        archivesType = intent.getIntExtra("extra_archivestype", 0);
        swipeLayout.autoRefresh();
    }
}
