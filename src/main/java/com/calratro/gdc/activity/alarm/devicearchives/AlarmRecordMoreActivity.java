/*
 * Shows the alarm records of one device in a pull-to-refresh list and lets the user mark an alarm
 * as handled or open its video. onCreate inflates the layout and wires the views in initToolbar.
 * It then registers a receiver for the alarm-count broadcast and calls initData, whose automatic
 * refresh goes through onRefresh to loadData. The list response fills the adapter through
 * NotifyListCallback. A successful submit removes the alarm and sends the alarm-count broadcast;
 * this activity's own receiver also gets it and answers by reloading the list. All three request
 * managers are made on first use, reused afterwards and cancelled in onDestroy.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.AlarmAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 设备预警
 */
public class AlarmRecordMoreActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 下拉刷新控件
     */
    private ImprovedSwipeLayout swipeLayout;

    /**
     * 预警列表
     */
    private ListView listView;

    /**
     * 预警列表适配器
     */
    private AlarmAdapter adapter;

    /**
     * 无预警提示
     */
    private View noDataView;

    /**
     * 下拉刷新服务类
     */
    private SingleRequestManager listRequest;

    /**
     * 提交处理服务
     */
    private SingleRequestManager submitRequest;

    /**
     * 操作提交回调
     */
    private SubmitCallback submitCallback;

    /**
     * 消息接收类
     */
    private MessageReceiver receiver;

    /**
     * 跳转视频服务
     */
    private SingleRequestManager jumpRequest;

    /**
     * 设备编号
     */
    String deviceId;

    /**
     * 档案类型
     */
    int archivesType;

    /**
     * 广播预警数量
     */
    private void createFeedbackDialog(int msgCount) {
        // msgCountNew is 1 on every call. Each receiver of this broadcast, MessageReceiver in this
        // class included, therefore sees a positive new count, so this activity reloads its list
        // after every successful submit.
        int msgCountNew = 1;
        String action = "com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline";
        Intent msgIntent = new Intent(action);
        Bundle msgBundle = new Bundle();
        // msgCount is the number of alarms still listed, as worked out by SubmitCallback.onResult.
        msgBundle.putSerializable("key_msgcount", msgCount);
        msgBundle.putSerializable("key_msgcount_new", msgCountNew);
        msgIntent.putExtras(msgBundle);
        sendBroadcast(msgIntent);
    }

    /**
     * 处理预警
     *
     * @param notifies 预警通知数据
     */
    void submitNotify(AlarmNotifies notifies, String url) {
        // A blank url returns before showBusy, so no progress indicator is opened without a
        // request that would close it.
        if (StringUtils.isBlank(url)) {
            return;
        }
        showBusy("正在提交，请稍候...");
        // submitRequest keeps the callback it was first built with. Later submits must therefore
        // reuse that same SubmitCallback and only swap its alarm; a new callback object would
        // never be called.
        if (submitCallback == null) {
            submitCallback = new SubmitCallback(notifies);
        } else {
            submitCallback.setNotifies(notifies);
        }
        if (submitRequest == null) {
            submitRequest = new SingleRequestManager(this, submitCallback);
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The token falls back to an empty string when none is stored. bugId carries the alarm's
        // id, and type is sent as 1.
        String token = getPrefs().getString("token", "");
        params.add(new BasicNameValuePair("userSign", token));
        params.add(new BasicNameValuePair("bugId", notifies.getId()));
        params.add(new BasicNameValuePair("type", String.valueOf(1)));
        String requestUrl = HttpUtil.appendQuery(url, params);
        submitRequest.execute(requestUrl);
    }

    /**
     * 初始化数据并开始刷新
     */
    private void initData() {
        setTitle(R.string.list_item_alarm_archives_alarm_record);
        deviceId = getIntent().getStringExtra("extra_data");
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        // This must run after initToolbar has set the refresh listener and after deviceId and
        // archivesType are read, because the refresh it starts calls onRefresh and then
        // loadData.
        swipeLayout.autoRefresh();
    }

    /**
     * 加载预警记录
     */
    private void loadData() {
        // The manager and its NotifyListCallback are created once and then reused by every later
        // refresh and by every broadcast-triggered reload.
        if (listRequest == null) {
            listRequest = new SingleRequestManager(AlarmRecordMoreActivity.this, new NotifyListCallback());
        }
        String url;
        //token
        String token = getPrefs().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userSign", token));
        // Patrol-point archives send the id as cardId to the devicePatrol endpoint. Every other
        // archive type sends the same value as deviceId to initApp.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            params.add(new BasicNameValuePair("cardId", deviceId));
            url = ApiUrls.alarmRecMoreUrl("devicePatrol");
        } else {
            params.add(new BasicNameValuePair("deviceId", deviceId));
            url = ApiUrls.alarmRecMoreUrl("initApp");
        }
        String requestUrl = HttpUtil.appendQuery(url, params);
        listRequest.execute(requestUrl);
    }

    /**
     * 请求跳转视频
     */
    void loadVideo(String address) {
        // The address given is sent as the deviceId parameter of the video jump url. The manager
        // is created on the first call and reused after that.
        showBusyById(R.string.load_ing);
        if (jumpRequest == null) {
            jumpRequest = new SingleRequestManager(this, new AlarmRecordMoreVideoCallback(this));
        }
        String url = ApiUrls.JUMP_VIDEO_URL;
        String requestUrl = HttpUtil.appendParam(url, "deviceId", address);
        jumpRequest.execute(requestUrl);
    }

    /**
     * Every view is looked up by id, so this must run after setContentView. The adapter hides the
     * archive and operation parts of each row, and row clicks go to
     * AlarmRecordMoreItemClickListener, which is given this activity.
     */
    @Override
    protected void initToolbar(boolean homeAsUpEnabled) {
        super.initToolbar(homeAsUpEnabled);
        noDataView = findViewById(R.id.tvNoDataNotify);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new AlarmAdapter(this);
        adapter.setArchivesVisible(false);
        adapter.setOperationVisible(false);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.setListener(new AlarmRecordMoreItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_alarm_records);
        initToolbar(true);
        // The receiver is registered before initData, so it is in place before the first load
        // starts. It stays registered until onDestroy.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        receiver = new MessageReceiver();
        registerReceiver(receiver, iFilter);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no broadcast can start a new list load after the pending
        // requests below are cancelled. Each manager is null-checked because it exists only once
        // its action has been used.
        unregisterReceiver(receiver);
        super.onDestroy();
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (submitRequest != null) {
            submitRequest.cancel();
        }
        if (jumpRequest != null) {
            jumpRequest.cancel();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so values found here replace the ones initData read
        // from the Intent. Keys that were not saved leave those values as they were.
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
        // A blank device id and an archive type of 0 are not written, so after a restore the
        // Intent's values stay in use for them.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    /**
     * 处理预警结果回调
     */
    class SubmitCallback implements TaskCallback {

        /**
         * The alarm that the current submit refers to; setNotifies replaces it before each new
         * submit.
         */
        AlarmNotifies notifies;

        public SubmitCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {
            // Runs whatever the outcome, so the busy indicator opened in submitNotify is always
            // closed.
            dismissProgress();
        }

        @Override
        public void onResult(ResData data) {
            // A non-zero result code only shows the server's message. With code 0, the alarm
            // counts as handled only when the data is the string "true".
            if (data.getResultCode() != 0) {
                showToast(data.getResultMessage());
            } else {
                if ("true".equals(data.getData())) {
                    // contains relies on AlarmNotifies equality. With 5 rows including this alarm,
                    // the alarm is removed and 4 is broadcast. If the alarm is no longer in the
                    // adapter, the current count minus one is broadcast instead, so 5 rows also
                    // give 4.
                    if (adapter.getDatas() != null && adapter.getDatas().contains(notifies)) {
                        adapter.removeData(notifies);
                        createFeedbackDialog(adapter.getCount());
                    } else {
                        createFeedbackDialog(adapter.getCount() - 1);
                    }
                } else {
                    showToast("提交失败!");
                }
            }
        }

        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }
    }

    /**
     * 设备预警广播
     */
    public class MessageReceiver extends BroadcastReceiver {

        public MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int msgCount;
            int msgCountNew;
            if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(action)) {
                // Both extras must be present, and only the new count decides whether to reload.
                // For example, key_msgcount_new 1 triggers loadData, while 0 does nothing.
                if (intent.hasExtra("key_msgcount")) {
                    msgCount = intent.getIntExtra("key_msgcount", 0);
                    if (intent.hasExtra("key_msgcount_new")) {
                        msgCountNew = intent.getIntExtra("key_msgcount_new", 0);
                        if (msgCountNew > 0) {
                            loadData();
                        }
                    }
                }
            }
        }

    }

    /**
     * 下拉刷新结果回调处理
     */
    class NotifyListCallback implements TaskCallback {
        public NotifyListCallback() {
        }

        @Override
        public void onFinished() {
            // Stops the refresh spinner after any outcome, success or error.
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void onResult(ResData data) {
            if (data.getResultCode() == 0) {
                // Non-empty results are sorted in AlarmNotifies' natural order before they replace
                // the adapter's rows. A null or empty list clears the rows and shows the no-data
                // hint. An error also clears the rows but hides the hint, so only the toast
                // explains the empty screen.
                List<AlarmNotifies> lists = parseJsonArray(data.getData(), AlarmNotifies.class);
                if (lists != null && lists.size() > 0) {
                    Collections.sort(lists);
                    adapter.clearAndAppendData(lists);
                    noDataView.setVisibility(View.GONE);
                } else {
                    adapter.clearDatas();
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.clearDatas();
                showToast(data.getResultMessage());
                noDataView.setVisibility(View.GONE);
            }
        }

    }
}
