/*
 * Shows a device's check records in a pull-to-refresh list. An options-menu action opens
 * CheckRecordMoreActivity for the same device. initData reads the device id and archive type from
 * the Intent and starts an automatic refresh. onRefresh calls loadRecords, whose response goes to
 * CheckRecordBakCallback, which is given this activity. The device id and archive type are saved
 * and restored when the activity is recreated.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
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

public class CheckRecordActivity_bak extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 下拉刷新控件
     */
    ImprovedSwipeLayout swipeLayout;

    /**
     * 记录列表
     */
    private ListView listView;

    /**
     * 记录列表适配器
     */
    NotifiesAdapter adapter = null;

    /**
     * 无数据提示
     */
    View noDataView;

    /**
     * 下拉刷新服务类
     */
    private SingleRequestManager listRequest;

    /**
     * 设备编号
     */
    private String deviceId;

    /**
     * 档案类型
     */
    private int archivesType;

    /**
     * 加载检查记录
     */
    private void loadRecords(int archivesType, String extra_data) {
        // Created on the first refresh and reused for every later one.
        if (listRequest == null) {
            listRequest = new SingleRequestManager(this, new CheckRecordBakCallback(this));
        }
        String requestUrl;
        // Patrol-point archives send the id as cardId to devicePatrol; other types send it as
        // deviceId to initApp.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            requestUrl = HttpUtil.appendParam(ApiUrls.checkRecUrl("devicePatrol"), "cardId", extra_data);
        } else {
            requestUrl = HttpUtil.appendParam(ApiUrls.checkRecUrl("initApp"), "deviceId", extra_data);
        }
        listRequest.execute(requestUrl);
    }

    /**
     * 初始化数据并开始刷新
     */
    private void initData() {
        setTitle(R.string.list_item_alarm_archives_check_record);
        deviceId = getIntent().getStringExtra("extra_data");
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        // Must come after initToolbar and the two reads above, because autoRefresh leads through
        // onRefresh into loadRecords with these fields.
        swipeLayout.autoRefresh();
    }

    @Override
    protected void initToolbar(boolean homeAsUpEnabled) {
        super.initToolbar(homeAsUpEnabled);
        // Views are found by id, so this must follow setContentView in onCreate.
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new NotifiesAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_check_records);
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        // The manager only exists after the first refresh, hence the null check.
        if (listRequest != null) {
            listRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.menu_more. Returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_more is handled here. Any other item, such as the home arrow, goes to the
        // superclass.
        if (item.getItemId() == R.id.action_more) {
            // The same extra keys that initData reads are passed on, so the next screen
            // gets this device id and archive type.
            Intent intent = new Intent(context, CheckRecordMoreActivity.class);
            intent.putExtra("extra_data", deviceId);
            intent.putExtra("extra_archivestype", archivesType);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        loadRecords(archivesType, deviceId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so saved values replace those read from the Intent.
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
        // A blank id and archive type 0 are skipped, so the Intent's values stay in use after a
        // restore.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

}
