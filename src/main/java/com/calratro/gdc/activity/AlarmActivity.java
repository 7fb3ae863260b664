/*
 * Shows a combined list of alarm and warning notices fetched from two endpoints in one batch
 * request. It also lets the user submit a handled notice or open a device's video. Pull-to-refresh
 * and a matching broadcast call loadData directly, while creation and a valid new intent start the
 * swipe layout's autoRefresh. ListLoadCallback tags, merges and sorts the two results into the
 * adapter. A successful submit removes the notice and broadcasts the remaining count, which this
 * activity's own receiver hears and answers with a reload. The three request managers are created
 * on first use, reused, and cancelled in onDestroy when present.
 */
package com.calratro.gdc.activity;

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
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 报警与预警列表
 */
public class AlarmActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Made visible only when a successful load yields no notices, and hidden both on errors and
     * when notices are shown.
     */
    private View noDataView;
    private AlarmAdapter adapter;
    private ListView listView;
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Sends the alarm and warning URLs together; the results are read back by index in the same
     * order.
     */
    private IntArrayRequestManager busiRequest;
    private SingleRequestManager submitRequest;
    private SingleRequestManager jumpRequest;
    private MessageReceiver messageReceiver;

    /**
     * Reused for every submit; each call to submitNotify points it at the notice being submitted.
     */
    private SubmitCallback submitCallback;

    /**
     * Broadcasts the given count with a new-count of 1 on the alarm/warning action; because that
     * new-count is positive, this activity's own MessageReceiver calls loadData, and any other
     * receiver of the action gets the count.
     */
    private void createFeedbackDialog(final int count) {
        Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", count);
        bundle.putSerializable("key_msgcount_new", 1);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * A blank submitUrl does nothing, not even the busy indicator; otherwise the notice id and its
     * type (1 alarm, 2 warning, as set during loading) are appended as query parameters alongside
     * the token.
     */
    public void submitNotify(AlarmNotifies notify, String submitUrl) {
        if (!StringUtils.isBlank(submitUrl)) {
            showBusy("正在提交，请稍候...");

            // submitRequest keeps the callback it was built with, so the existing callback is
            // updated rather than replaced.
            if (this.submitCallback == null) {
                this.submitCallback = new SubmitCallback(notify);
            } else {
                this.submitCallback.setNotifies(notify);
            }

            if (this.submitRequest == null) {
                this.submitRequest = new SingleRequestManager(this, this.submitCallback);
            }

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String token = getPrefs().getString("token", "");
            params.add(new BasicNameValuePair("userSign", token));
            params.add(new BasicNameValuePair("bugId", notify.getId()));
            params.add(new BasicNameValuePair("type", String.valueOf(notify.getType())));

            String url = HttpUtil.appendQuery(submitUrl, params);
            this.submitRequest.execute(url);
        }
    }

    private void initData() {
        setTitle(R.string.title_activity_alarm);
        swipeLayout.autoRefresh();
    }

    /**
     * 报警信息获取
     */
    private void loadData() {
        // Built once, with its ListLoadCallback fixed at creation.
        if (this.busiRequest == null) {
            this.busiRequest = new IntArrayRequestManager(this, new ListLoadCallback());
        }
        String token = getPrefs().getString("token", "");
        String alarmUrl = HttpUtil.appendParam(ApiUrls.alarmUrl("busiData"), "userSign", token);
        String warningUrl = HttpUtil.appendParam(ApiUrls.warningUrl("busiData"), "userSign", token);
        // Order matters: onComplete treats index and position 0 as alarms (type 1) and 1 as
        // warnings (type 2).
        this.busiRequest.execute(new String[]{alarmUrl, warningUrl});
    }

    /**
     * 报警视频查看
     */
    public void loadAlarmVideo(String deviceId) {
        showBusyById(R.string.load_ing);

        // Created once and reused for every later video request.
        if (this.jumpRequest == null) this.jumpRequest = new SingleRequestManager(this, new AlarmVideoCallback(this));

        String userUrl = HttpUtil.appendParam(ApiUrls.JUMP_VIDEO_URL, "deviceId", deviceId);
        this.jumpRequest.execute(userUrl);
    }

    @Override
    protected void initToolbar(boolean displayBackBtn) {
        // Also wires the list, adapter and swipe layout, so it must run after setContentView and
        // before initData touches swipeLayout.
        super.initToolbar(displayBackBtn);

        /** 报警记录 */
        View ibtnAlarmRecords = findViewById(R.id.ibtnAlarmRecords);
        ibtnAlarmRecords.setOnClickListener(new AlarmClickListener(this));

        noDataView = findViewById(R.id.tvNoDataNotify);
        this.swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        this.adapter = new AlarmAdapter(this);
        this.listView = (ListView) findViewById(R.id.listView);
        this.listView.setAdapter(this.adapter);
        this.adapter.setListener(new AlarmItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarm);

        //初始化
        initToolbar(true);

        //广播注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        messageReceiver = new MessageReceiver();
        // Registered before initData, so broadcasts arriving during the first load also
        // trigger a reload.
        registerReceiver(messageReceiver, filter);

        // Runs after initToolbar because it needs swipeLayout.
        initData();
    }

    @Override
    protected void onDestroy() {
        //取消广播
        unregisterReceiver(messageReceiver);

        super.onDestroy();
        // Each manager exists only if its feature was used, hence the null checks.
        if (this.busiRequest != null) this.busiRequest.cancel();
        if (this.submitRequest != null) this.submitRequest.cancel();
        if (this.jumpRequest != null) this.jumpRequest.cancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //登录检测
        String token = getPrefs().getString("token", "");
        String accPassword = getPrefs().getString("accPassword", "");
        // Both the token and the stored password must be non-blank; otherwise the user is logged
        // out and no refresh starts.
        if (StringUtils.isBlank(token) || StringUtils.isBlank(accPassword)) {
            showToast("登录超时，请重新登录！");
            logout();
            return;
        }

        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    class SubmitCallback implements TaskCallback {

        AlarmNotifies notifies;

        public SubmitCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {
            // Hides the busy indicator that submitNotify showed, whatever the outcome.
            dismissProgress();
        }

        @Override
        public void onResult(ResData resData) {
            // Success needs result code 0 and data exactly equal to the string "true"; any other
            // data counts as a failed submit.
            if (resData.getResultCode() == 0) {
                if ("true".equals(resData.getData())) {
                    // With 5 notices listed and this one among them, it is removed and 4 is
                    // broadcast.
                    if (adapter.getDatas() != null && adapter.getDatas().contains(notifies)) {
                        adapter.removeData(notifies);
                        createFeedbackDialog(adapter.getCount());
                    } else {
                        // The notice is not in the adapter list, so nothing is removed and one
                        // less than the current size is reported, e.g. 5 shown reports 4, or -1
                        // for an empty list.
                        createFeedbackDialog(adapter.getCount() - 1);
                    }
                } else {
                    showToast("提交失败!");
                }
            } else {
                showToast(resData.getResultMessage());
            }
        }

        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

    }

    class ListLoadCallback implements BatchCallback {

        public ListLoadCallback() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onItemResult(ResData resData) {
        }

        /**
         * Expects exactly two results. A 10001 code on either side wins, showing that side's
         * message (alarm first). Both 0 merges the lists. Both non-zero shows the alarm message.
         * Otherwise the one side with code 0 is shown alone. For example, alarm 0 and warning 500
         * shows only alarms, with no message for the warning failure.
         */
        @Override
        public void onComplete(ResData[] resDataArray) {
            ResData resData1 = resDataArray[0];
            ResData resData2 = resDataArray[1];
            if (resData1.getResultCode() == 10001) {
                adapter.clearDatas();
                showToast(resData1.getResultMessage());
                noDataView.setVisibility(View.GONE);
                return;
            } else if (resData2.getResultCode() == 10001) {
                adapter.clearDatas();
                showToast(resData2.getResultMessage());
                noDataView.setVisibility(View.GONE);
                return;
            } else if (resData1.getResultCode() == 0 && resData2.getResultCode() == 0) {
                List<AlarmNotifies> totalDatas = new ArrayList<AlarmNotifies>();

                for (ResData data : resDataArray) {
                    // Results that fail to parse or contain nothing add no notices.
                    List<AlarmNotifies> _pushes = parseJsonArray(data.getData(), AlarmNotifies.class);
                    if (_pushes != null && _pushes.size() > 0) {
                        // The type follows the result position: 0 gives 1, 1 gives 2, and any
                        // other position keeps 0.
                        int type = 0;
                        if (data.getPosition() == 0) {
                            type = 1;
                        } else if (data.getPosition() == 1) {
                            type = 2;
                        }
                        for (AlarmNotifies m : _pushes) {
                            m.setType(type);
                            totalDatas.add(m);
                        }
                    }
                }
                if (totalDatas.size() > 0) {
                    // Sorting the merged list as one interleaves alarms and warnings by
                    // AlarmNotifies' natural order.
                    Collections.sort(totalDatas);
                    adapter.clearAndAppendData(totalDatas);
                    noDataView.setVisibility(View.GONE);
                } else {
                    // Both calls succeeded but returned no notices, so the empty state is shown.
                    adapter.clearDatas();
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else if (resData1.getResultCode() != 0 && resData2.getResultCode() != 0) {
                adapter.clearDatas();
                showToast(resData1.getResultMessage());
                noDataView.setVisibility(View.GONE);
                return;
            } else if (resData1.getResultCode() == 0) {
                List<AlarmNotifies> _pushes = parseJsonArray(resData1.getData(), AlarmNotifies.class);
                // 给type赋值
                if (_pushes != null && _pushes.size() > 0) {
                    for (AlarmNotifies m : _pushes) {
                        m.setType(1);
                    }
                }
                if (_pushes != null && _pushes.size() > 0) {
                    Collections.sort(_pushes);
                    adapter.clearAndAppendData(_pushes);
                    noDataView.setVisibility(View.GONE);
                } else {
                    adapter.clearDatas();
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else if (resData2.getResultCode() == 0) {
                List<AlarmNotifies> _pushes = parseJsonArray(resData2.getData(), AlarmNotifies.class);
                // 给type赋值
                if (_pushes != null && _pushes.size() > 0) {
                    for (AlarmNotifies m : _pushes) {
                        m.setType(2);
                    }
                }
                if (_pushes != null && _pushes.size() > 0) {
                    Collections.sort(_pushes);
                    adapter.clearAndAppendData(_pushes);
                    noDataView.setVisibility(View.GONE);
                } else {
                    adapter.clearDatas();
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinished() {
            // Stops the refresh spinner after any outcome.
            swipeLayout.setRefreshing(false);
        }

    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(intent.getAction())) {
                // 获取报警数量
                if (intent.hasExtra("key_msgcount")) {
                    int messageCount = intent.getIntExtra("key_msgcount", 0);
                    // A reload needs both extras and a new-count above 0; without key_msgcount, a
                    // new-count alone is ignored.
                    if (intent.hasExtra("key_msgcount_new")) {
                        int messageNewCount = intent.getIntExtra("key_msgcount_new", 0);
                        if (messageNewCount > 0) {
                            loadData();
                        }
                    }
                }
            }
        }
    }

}
