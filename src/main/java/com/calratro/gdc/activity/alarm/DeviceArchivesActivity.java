/*
 * Shows the archive menu for one device. The menu is a fixed list of nine categories, rebuilt
 * locally on each pull-to-refresh, plus a real-time monitoring button that appears only for the
 * DEVICEPATROL archives type. onCreate must call setContentView, then initToolbar, which binds the
 * views, then initData, which reads the intent extras and uses those views. checkSystemInstalled
 * asks the server whether a monitoring system is installed for the device. ArchivesCallback opens
 * RealTimeMonActivity with the device id when the answer is "true", and shows a message dialog
 * otherwise.
 */
package com.calratro.gdc.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.deviceinspect.RealTimeMonActivity;
import com.calratro.gdc.adapter.ArrowTitleAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.dialog.TitleCancelDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 设备档案页面
 *
 */
public class DeviceArchivesActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Device id from the "extra_data" extra; it is sent as cardId and passed on to
     * RealTimeMonActivity.
     */
    String deviceId; // 设备编号
    /**
     * Type from "extra_archivestype", 0 when absent; only DEVICEPATROL shows the real-time button.
     */
    int archivesType; // 档案类型
    private SingleRequestManager networkRequest;
    private ArchivesCallback callback;

    // 界面变量
    private ImprovedSwipeLayout swipeLayout;
    private ArrowTitleAdapter adapter;
    private ListView listView;

    // 实时监控按钮
    private Button realTimeButton;

    private TitleCancelDialog dialog2; // 提示框

    /**
     * Besides the toolbar, this binds the swipe layout, the list and the real-time button, so
     * initData must not run before it.
     */
    @Override
    protected void initToolbar(boolean showToolbar) {
        super.initToolbar(showToolbar);

        // 界面元素初始化
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new ArrowTitleAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ArchivesItemClickListener(this));

        realTimeButton = (Button) findViewById(R.id.btnRealTimeMon);
        realTimeButton.setOnClickListener(new ArchivesSystemCheckClickListener(this));
    }

    private void initData() {
        setTitle(R.string.index_menu_device_archives);

        if (getIntent().hasExtra("key_title")) {
            setToolbarSubtitle((CharSequence) getIntent().getStringExtra("key_title"));
        }
        deviceId = getIntent().getStringExtra("extra_data");

        // 档案类型参数
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        // 是日常巡检模块，只有在巡检时候，才有实时监控
        if (archivesType == ArchivesType.DEVICEPATROL.getTypeInt()) {
            realTimeButton.setVisibility(View.VISIBLE);
        }

        // initMenuItems is reached only through onRefresh, so the list stays empty until a refresh
        // fires.
        swipeLayout.autoRefresh();
    }

    private void initMenuItems() {

        // Clearing first makes each refresh produce the same nine rows instead of adding to the
        // old ones.
        adapter.clearDatasNotNotify();
        // 生成列表项
        adapter.appendData(getString(R.string.list_item_alarm_archives_basic_info));
        adapter.appendData(getString(R.string.list_item_alarm_archives_device_doc));
        adapter.appendData(getString(R.string.list_item_alarm_archives_main_parts));
        adapter.appendData(getString(R.string.list_item_alarm_archives_repair_record));
        adapter.appendData(getString(R.string.list_item_alarm_archives_upkeep_record));
        adapter.appendData(getString(R.string.list_item_alarm_archives_check_record));
        adapter.appendData(getString(R.string.list_item_alarm_archives_patrol_record));
        adapter.appendData(getString(R.string.list_item_alarm_archives_alarm_record));
        adapter.appendData(getString(R.string.list_item_alarm_archives_install_position));
        // 关闭刷新状态
        swipeLayout.setRefreshing(false);
    }

    /**
     * 检测是否安装了实时监控系统
     */
    final void checkSystemInstalled() {

        // The callback and the manager are each made once and reused. The device id is copied into
        // the callback on every call, so it matches the current field, for example after a
        // restore.
        if (callback == null) {
            callback = new ArchivesCallback();
        }
        callback.setDeviceId(deviceId);
        // 如果没有事务处理器，则建立一个
        if (networkRequest == null) {
            networkRequest = new SingleRequestManager(this, callback);
        }
        // The stored login token goes out as userSign, or an empty string if no token is stored.
        String token = getPrefs().getString("token", "");
        String url = ApiUrls.IS_HAVE_SYSTEM_URL;

        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("userSign", token));
        paramsList.add(new BasicNameValuePair("cardId", deviceId));
        url = HttpUtil.appendQuery(url, paramsList);
        // The busy indicator is dismissed in ArchivesCallback.onFinished.
        showBusyById(R.string.load_ing);
        networkRequest.execute(url);
    }

    class ArchivesCallback implements TaskCallback {
        private String deviceId;

        @Override
        public void onFinished() {
            // 关闭进度提示
            dismissProgress();
        }

        @Override
        public void onResult(ResData res) {
            if (res.getResultCode() != 0) {
                // 提示错误，传来得参数是错误信息
                showToast(res.getResultMessage());
            } else {
                // 对结果进行判断，结果是boolean类型
                String result = res.getData();
                // The data must be non-null; any text other than exactly "true" counts as not
                // installed.
                if (result.equals("true")) {
                    // 1.如果安装,进入System

                    Intent intent = new Intent(DeviceArchivesActivity.this, RealTimeMonActivity.class);
                    // 加入设备编号
                    intent.putExtra("extra_data", this.deviceId);
                    DeviceArchivesActivity.this.startActivity(intent);
                } else {
                    // 2.如果没有安装，提示
                    dialog2 = showMessageOnlyDialog("对不起，您未安装该系统。如果需要对设备进行实时监测，请联系400-555-0100");
                }
            }
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁用标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_device_archives);
        // 顶部
        initToolbar(true);
        // 初始化值
        initData();
    }

    @Override
    protected void onDestroy() {
        // 取消请求
        if (networkRequest != null) {
            networkRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // 重新生成列表
        initMenuItems();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so saved values replace the ones initData read from the
        // intent. The button visibility already set from the intent is not recomputed.
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复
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
        // 保存
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }
}
