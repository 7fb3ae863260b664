/*
 * Shows live monitoring points for the device whose card id arrives in the "extra_data" extra, and
 * lets the user switch a point after entering a password. A swipe refresh starts or restarts a
 * CallbackTask that calls RefreshTask.onTick, and each tick fetches data by card id and posts the
 * result to ActivityHandler, which rebuilds the expandable list. The isVisible flag, set in
 * onStart and cleared in onStop and onDestroy, makes ticks skip the fetch while the screen is
 * hidden. Point switches send a SHA-256 digest of the password.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.PointRecFullScreenActivity;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.PointVO;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.dialog.PasswordDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.shiro.crypto.hash.Sha256Hash;
import com.calratro.gdc.util.constants.ApiUrls;

public class RealTimeMonActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnChildClickListener {
    private static final int REFRESH_MSG = 1;

    private ImprovedSwipeLayout swipeLayout;
    private ExpandableListView expandableList;
    private RefreshTask refreshTask;
    private CallbackTask scheduler;
    private SingleRequestManager submitRequest;
    /**
     * Card id of the monitored device; initData reads it from the intent, and it is replaced by
     * the saved value when the activity is recreated.
     */
    private String deviceCardId;
    private SafeMonitorAdapter groupAdapter = null;
    private boolean isVisible = false;
    PasswordDialog pointDialog;
    PointDialogListener pointDialogListener;
    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage can update views.
     */
    Handler uiHandler = new ActivityHandler(this);

    /**
     * 显示密码输入框对话框
     */
    void showPointDialog(PointVO point) {
        // One listener and one dialog are reused. Only the listener's point is replaced, so the
        // dialog, which keeps the listener it was given at creation, submits for the point clicked
        // last.
        if (pointDialogListener == null) {
            pointDialogListener = new PointDialogListener(point);
        } else {
            pointDialogListener.setPoint(point);
        }
        if (pointDialog == null) {
            pointDialog = PasswordDialog.create(this);
            pointDialog.setPasswordListener(pointDialogListener);
        }
        pointDialog.show();
    }

    /**
     * 切换点
     */
    private void switchPoint(PointVO point, String password) {
        if (submitRequest == null) {
            submitRequest = new SingleRequestManager(this, new RealTimeOperationCallback(this));
        }

        showBusyById(R.string.submit_ing);
        // The password is sent as the hex SHA-256 digest from Shiro's Sha256Hash, not as typed.
        password = new Sha256Hash(password).toString();

        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        SharedPreferences prefs = getPrefs().getSharedPreferences();
        String userSign = prefs.getString("token", "");
        nvps.add(new BasicNameValuePair("userSign", userSign));
        // A point without an id is sent as pointId "0"; "now" carries the point's current value.
        nvps.add(new BasicNameValuePair("pointId", point.getId() == null ? "0" : point.getId().toString()));
        nvps.add(new BasicNameValuePair("now", point.getPoint_value()));
        nvps.add(new BasicNameValuePair("psw", password));
        String address = HttpUtil.appendQuery(ApiUrls.PROCESS_SWITCH_P_URL, nvps);

        submitRequest.execute(address);
    }

    private void initData() {
        setTitle(R.string.title_activity_nfc_inspect_real_time_mon);
        deviceCardId = getIntent().getStringExtra("extra_data");
        swipeLayout.autoRefresh();
    }

    /**
     * 开始或重新开始定时刷新
     */
    private void startScheduledRefresh() {
        // Marks the screen visible so ticks fetch. The first call only constructs the scheduler;
        // later calls drop any queued refresh message, so results from before the restart are not
        // shown, then call start again.
        isVisible = true;
        if (refreshTask == null) {
            refreshTask = new RefreshTask();
        }

        if (scheduler == null) {
            // 设置定时任务
            scheduler = new CallbackTask(this, 10L, refreshTask);
        } else {
            uiHandler.removeMessages(REFRESH_MSG);
            scheduler.start();
        }
    }


    @Override
    protected void initToolbar(boolean isCanBack) {
        super.initToolbar(isCanBack);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        // 设置刷新回调
        swipeLayout.setOnRefreshListener(this);
        // 设置刷新时显示的颜色，可以设置1~4个，会交替显示
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // 初始化传感器数据
        groupAdapter = new SafeMonitorAdapter(this);
        groupAdapter.setPointClickListener(new RealTimePointClickListener(this));

        expandableList = (ExpandableListView) findViewById(R.id.eListView);
        expandableList.setAdapter(groupAdapter);
        expandableList.setOnGroupClickListener(new RealTimeGroupClickListener(this));
        expandableList.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only points whose isDisplayIcon is true open the full-screen record. The group's device
        // name, location and extend values are copied onto the point first, so the record screen
        // gets the device context with the point extra. Returning false leaves the click
        // unconsumed.
        DeviceVO group = groupAdapter.getGroup(groupPosition);

        // 点击扩展信息
        if (group != null) {
            PointVO point = groupAdapter.getPoint(groupPosition, childPosition);
            if (point != null && point.isDisplayIcon()) {
                point.setDevice_name(group.getDevice_name());
                point.setDevice_location(group.getDevice_location());
                point.setExtend(group.getExtend());

                // 点击事件处理
                Intent intent = new Intent(this, PointRecFullScreenActivity.class);

                intent.putExtra("extra_data", point);
                this.startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, and initToolbar runs
        // before initData because initData uses swipeLayout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_inspect_real_time_mon);
        initToolbar(true);

        initData();
    }

    @Override
    public void onDestroy() {
        this.isVisible = false;
        // Stops further fetches, drops any queued refresh, and cancels the scheduler and any
        // pending switch request before teardown.
        uiHandler.removeMessages(REFRESH_MSG);

        if (scheduler != null) {
            scheduler.cancel();
        }

        if (submitRequest != null) {
            submitRequest.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        startScheduledRefresh();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so a saved card id overrides the one
        // initData read from the intent.
        if (savedInstanceState.containsKey("deviceId")) {
            deviceCardId = savedInstanceState.getString("deviceId");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A blank card id is not saved, so on restore the value read from the intent stays.
        if (StringUtils.isNotBlank(deviceCardId)) {
            outState.putString("deviceId", deviceCardId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isVisible = false;
    }

    /**
     * 回调处理
     */
    class RefreshTask implements CallbackTask.Callback {

        public RefreshTask() {
        }

        @Override
        public void onTick() {
            // The fetch is skipped while the screen is hidden. The request runs directly in the
            // tick, and its ResData is handed to uiHandler in a Bundle under "extra_data", because
            // the views are changed only in handleMessage.
            if (isVisible) {
                String address = HttpUtil
                        .appendParam(ApiUrls.REAL_TIME_MON_URL, "cardId",
                                deviceCardId);

                ResData result = HttpUtil.getWithCache(address, 0);
                Message msg = uiHandler.obtainMessage(REFRESH_MSG);
                Bundle data = new Bundle();
                data.putSerializable("extra_data", result);
                msg.setData(data);

                uiHandler.sendMessage(msg);
            }
        }
    }

    class PointDialogListener implements PasswordDialog.PasswordListener {
        private PointVO point;

        public PointDialogListener(PointVO point) {
            this.point = point;
        }

        public void setPoint(PointVO point) {
            this.point = point;
        }

        @Override
        public void onPasswordComplete(String password) {
            // The switch is submitted for the point set most recently through setPoint, and the
            // dialog is dismissed afterwards.
            RealTimeMonActivity.this.switchPoint(point, password);
            pointDialog.dismiss();
        }
    }

    /**
     * 静态类防止内存泄露
     */
    static class ActivityHandler extends Handler {

        WeakReference<RealTimeMonActivity> activityRef;

        ActivityHandler(RealTimeMonActivity activity) {
            this.activityRef = new WeakReference<RealTimeMonActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, activityRef yields null; the dereference below
            // then throws inside the try, and the catch skips its UI work.
            RealTimeMonActivity activity = activityRef.get();

            switch (msg.what) {
                case REFRESH_MSG:
                    try {
                        // 关闭刷新动画
                        activity.swipeLayout.setRefreshing(false);

                        Bundle data = msg.getData();
                        ResData res = (ResData) data.getSerializable("extra_data");
                        DeviceVO device = null;
                        // The data is parsed as a DeviceVO only when the result code is 0. A
                        // missing device or an empty point list shows the server message for codes
                        // 10001 and -9, and otherwise clears the list and shows a no-records
                        // toast.
                        if (res.getResultCode() == 0) {
                            device = (DeviceVO) activity.parseJsonObject(res.getData(), DeviceVO.class);
                        }
                        if (device == null || device.getList_p() == null || device.getList_p().size() == 0) {
                            if (res.getResultCode() == 10001 || res.getResultCode() == -9) {
                                activity.showToast(res.getResultMessage());
                            } else {
                                activity.groupAdapter.clearDatas();
                                activity.showToast("暂时没有查询到记录，请稍后重试");
                            }

                        } else {
                            // The list_p points become the device's points, the adapter is cleared
                            // without notifying and refilled with this one device, and group 0,
                            // its only group, is expanded.
                            device.setPoints(device.getList_p());
                            activity.groupAdapter.clearDatasNotNotify();
                            activity.groupAdapter.appendData(device);
                            activity.expandableList.expandGroup(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (activity != null) {
                            // Any exception while parsing or updating clears the list and shows
                            // the same no-records toast.
                            activity.groupAdapter.clearDatas();
                            activity.showToast("暂时没有查询到记录，请稍后重试");
                        }
                    }
            }
        }
    }
}
