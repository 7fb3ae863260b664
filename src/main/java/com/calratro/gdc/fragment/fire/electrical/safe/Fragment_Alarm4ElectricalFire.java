/*
 * Shows the electrical-fire alarm list by requesting alarms and warnings as two URLs in one batch
 * and merging the results into one sorted list tagged by source. It pages with refresh and
 * load-more. The load and submit callbacks are created once and reused, so AlarmLoadCallback's
 * loadType and AlarmHandleCallback's alarm are shared state that each new call overwrites before
 * its request runs. A successful submit removes the alarm and broadcasts a count marked as new,
 * which this fragment's own receiver also hears and answers with a refresh, as it does for push
 * alarm messages. onDestroy unregisters the receiver and cancels the three request managers.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.adapter.AlarmAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LoadDataType;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 电气火灾探测报警
 */
public class Fragment_Alarm4ElectricalFire extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 当前页面视图
     */
    private View rootView;

    /**
     * 带有下拉刷新功能的容器布局控件
     */
    private ImprovedSwipeLayout swipeLayout;

    /**
     * 暂无数据的提示
     */
    private View noDataView;

    /**
     * 列表视图
     */
    private ListView listView;

    /**
     * 加载更多控件
     */
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;

    /**
     * 适配器
     */
    private AlarmAdapter adapter;

    /**
     * 获取Alarm数据请求管理对象
     */
    private IntArrayRequestManager loadRequest;

    /**
     * 获取Alarm数据回调对象
     */
    private AlarmLoadCallback loadCallback;

    /**
     * Alarm提交处理请求管理对象
     */
    private SingleRequestManager submitRequest;

    /**
     * Alarm提交处理结果回调对象
     */
    private AlarmHandleCallback submitCallback;

    /**
     * 报警广播接收器对象
     */
    private AlarmReceiver alarmReceiver;

    /**
     * 视频请求管理对象
     */
    private SingleRequestManager videoRequest;

    /**
     * 获取Alarm数据
     *
     * @param loadType 数据加载类别
     */
    void loadData(LoadDataType loadType) {
        // The callback is created on the first call. On later calls a load still in progress makes
        // this return, so a refresh requested during a load-more (or the reverse) is dropped, not
        // queued.
        if (this.loadCallback == null) {
            this.loadCallback = new Fragment_Alarm4ElectricalFire.AlarmLoadCallback();
        } else if (this.loadRequest != null && !this.loadRequest.isIdle()) {
            return;
        }
        // loadType is stored on the shared callback before execute, because onComplete reads it to
        // choose between replacing and appending.
        this.loadCallback.setLoadType(loadType);
        if (this.loadRequest == null) {
            this.loadRequest = new IntArrayRequestManager(this.getActivity(), this.loadCallback);
        }
        // The token comes from preferences, with an empty string if none is stored.
        String userSign = this.getPrefUtil().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userSign", userSign));
        // Load-more asks for adapter.nextPage() with getPageSize(); refresh restarts at
        // firstPage() with getLimit(). Both URLs get the same parameters, so the two sources are
        // paged together.
        if (loadType == LoadDataType.LOADMORE) {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(this.adapter.nextPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(this.adapter.getPageSize())));
        } else {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(this.adapter.firstPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(this.adapter.getLimit())));
        }
        String alarmURL = HttpUtil.appendQuery(ApiUrls.alarmUrl("electricalFire"), params);
        String warnURL = HttpUtil.appendQuery(ApiUrls.warningUrl("electricalFire"), params);
        // URL order matters: onComplete treats index 0 as alarms (type 1) and index 1 as warnings
        // (type 2).
        this.loadRequest.execute(new String[]{alarmURL, warnURL});
    }

    /**
     * 提交Alarm处理结果
     *
     * @param alarm
     */
    void submitAlarm(AlarmNotifies alarm, String url) {

        // A blank URL returns before any loading message is shown, so no progress needs
        // dismissing.
        if (StringUtils.isBlank(url)) {
            return;
        }

        this.showLoadingMessage("正在提交，请稍候...");
        // The callback holds only the most recently submitted alarm; setNotifies replaces it on
        // every later submit.
        if (this.submitCallback == null) {
            this.submitCallback = new Fragment_Alarm4ElectricalFire.AlarmHandleCallback(alarm);
        } else {
            this.submitCallback.setNotifies(alarm);
        }
        if (this.submitRequest == null) {
            this.submitRequest = new SingleRequestManager(this.getActivity(), this.submitCallback);
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String userSign = this.getPrefUtil().getString("token", "");
        params.add(new BasicNameValuePair("userSign", userSign));
        params.add(new BasicNameValuePair("bugId", alarm.getId()));
        // type is the 1 or 2 set in onComplete; it tells the server which source the bugId belongs
        // to.
        params.add(new BasicNameValuePair("type", String.valueOf(alarm.getType())));
        String submitUrl = HttpUtil.appendQuery(url, params);
        this.submitRequest.execute(submitUrl);
    }

    /**
     * Shows a loading message, creates the video request with a VideoQueryCallback on first use,
     * and requests the jump URL with the device GUID as deviceId.
     */
    void jumpToVideo(String guid) {

        this.showLoadingMessage(this.getString(R.string.load_ing));
        if (this.videoRequest == null) {
            this.videoRequest = new SingleRequestManager(this.getActivity(),
                    new VideoQueryCallback(this));
        }
        // 请求URL地址
        String url = HttpUtil.appendParam(ApiUrls.JUMP_VIDEO_URL, "deviceId",
                guid);
        // 执行URL请求
        this.videoRequest.execute(url);
    }

    /**
     * 广播报警的数量信息
     */
    private void sendAlarmCount(int count) {
        // The action is the same one AlarmReceiver listens for, so this broadcast also reaches
        // this fragment.
        Intent i = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        Bundle bd = new Bundle();
        bd.putSerializable("key_msgcount", count);
        // Setting key_msgcount_new to 1 makes AlarmReceiver call onRefresh, so every successful
        // submit also reloads the list.
        bd.putSerializable("key_msgcount_new", 1); // 接收到广播标识是否新消息
        i.putExtras(bd);
        getActivity().sendBroadcast(i);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Called once per root view from onCreateView. The receiver registered here is
        // unregistered in onDestroy.
        this.noDataView = this.rootView.findViewById(R.id.tvNoDataNotify);
        this.swipeLayout = (ImprovedSwipeLayout) this.rootView.findViewById(R.id.swipeLayout);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        this.adapter = new AlarmAdapter(this.getActivity());
        // The archives part of each alarm row is turned off for this list.
        this.adapter.setArchivesVisible(false);
        this.listView = (ListView) this.rootView.findViewById(R.id.listView);
        this.listView.setAdapter(this.adapter);
        this.adapter.setListener(new AlarmActionListener(this));
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
            intentFilter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType());
            this.alarmReceiver = new AlarmReceiver();
            // Registration failure is only printed; alarmReceiver may then be set but
            // unregistered, which the try block in onDestroy tolerates.
            this.getActivity().registerReceiver(this.alarmReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The helper wraps the swipe layout and receives a PullRefreshListener and a
        // LoadMoreListener bound to this fragment.
        this.loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(this.swipeLayout);
        this.loadMoreHelper.a(new PullRefreshListener(this));
        this.loadMoreHelper.a(new LoadMoreListener(this));
    }

    /**
     * 开始刷新数据
     */
    public void initData() {
        this.swipeLayout.autoRefresh();
        // onRefresh is called directly as well, so the first load starts as soon as the views
        // exist.
        this.onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        // The view is inflated and initialised once; later onCreateView calls reuse it, so
        // initViews, the resume listener and the first load happen only once.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_alarm, group, false);
            this.initViews();
            FragmentActivity fa = this.getActivity();
            // The resume listener is added only when the host activity is a BaseTabActivity.
            if (fa instanceof BaseTabActivity) {
                ((BaseTabActivity) fa).addResumeListener(new AlarmRefreshListener(this));
            }
            this.initData();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned for reuse.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver was never registered; the catch covers a
            // failed registration in initViews.
            this.getActivity().unregisterReceiver(this.alarmReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Each pending request is cancelled before the fragment is torn down.
        if (this.loadRequest != null) {
            this.loadRequest.cancel();
        }
        if (this.submitRequest != null) {
            this.submitRequest.cancel();
        }
        if (this.videoRequest != null) {
            this.videoRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, initData and AlarmReceiver all route through here to a REFRESH load.
        this.loadData(LoadDataType.REFRESH);
    }

    /**
     * Alarm数据加载回调
     */
    class AlarmLoadCallback implements BatchCallback {

        /**
         * 加载类别
         */
        private LoadDataType loadType;

        /**
         * 设置加载类别
         *
         * @param loadType
         */
        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onItemResult(ResData resData) {
        }

        @Override
        public void onComplete(ResData[] resDatas) {
            // resDatas follows the URL order from loadData: index 0 holds alarms and index 1 holds
            // warnings.
            ResData alarmRd = resDatas[0];
            ResData warnRd = resDatas[1];
            // The error path is taken when either result is 10001 or when both are nonzero. Only a
            // refresh clears the list, shows the alarm result's message and hides the no-data
            // view; a load-more keeps what is shown.
            if (alarmRd.getResultCode() == 10001 || warnRd.getResultCode() == 10001
                    || (alarmRd.getResultCode() != 0 && warnRd.getResultCode() != 0)) {
                if (this.loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    showToast(alarmRd.getResultMessage());
                    noDataView.setVisibility(View.GONE);
                }
                loadMoreHelper.a(false);
                return;
            }

            // 成功取得隐患数据，处理数据
            if (alarmRd.getResultCode() == 0 && warnRd.getResultCode() == 0) {
                // Both sources succeeded: each non-empty list is tagged by its position and merged
                // into one list.
                List<AlarmNotifies> notifies = new ArrayList<AlarmNotifies>();
                for (ResData resData : resDatas) {
                    List<AlarmNotifies> notifiesSub = parseJsonList(resData.getData(), AlarmNotifies.class);
                    if (notifiesSub != null && notifiesSub.size() > 0) {
                        // Position 0 gives type 1 and position 1 gives type 2; any other position
                        // would leave type 0.
                        int type = 0;
                        if (resData.getPosition() == 0) {
                            type = 1;
                        } else if (resData.getPosition() == 1) {
                            type = 2;
                        }
                        for (AlarmNotifies alarm : notifiesSub) {
                            alarm.setType(type);
                            notifies.add(alarm);
                        }
                    }
                }
                if (notifies.size() > 0) {
                    // Only the newly fetched page is sorted. On load-more it is appended after the
                    // existing rows, so the full list is ordered page by page.
                    Collections.sort(notifies);
                    if (this.loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(notifies);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(notifies);
                    }
                } else {
                    if (this.loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                if (this.loadType == LoadDataType.REFRESH) {
                    // The size checked is the two sources combined. For example, with a limit of
                    // 20, 12 merged items pass false and 20 or more pass true; two sources
                    // returning 15 each (30) also pass true.
                    if (adapter.getLimit() > notifies.size()) {
                        loadMoreHelper.a(false);
                    } else {
                        loadMoreHelper.a(true);
                    }
                } else {
                    if (adapter.getPageSize() > notifies.size()) {
                        loadMoreHelper.a(false);
                    } else {
                        loadMoreHelper.a(true);
                    }
                }
            } else if (alarmRd.getResultCode() == 0) {
                List<AlarmNotifies> notifies = parseJsonList(alarmRd.getData(), AlarmNotifies.class);
                if (notifies != null && notifies.size() > 0) {
                    for (AlarmNotifies alarm : notifies) {
                        alarm.setType(1);
                    }
                }
                if (notifies != null && notifies.size() > 0) {
                    Collections.sort(notifies);
                    if (this.loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(notifies);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(notifies);
                    }
                } else {
                    if (this.loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                if (this.loadType == LoadDataType.REFRESH) {
                    // A null parse result is treated like an empty page here and always passes
                    // false.
                    if (notifies == null || adapter.getLimit() > notifies.size()) {
                        loadMoreHelper.a(false);
                    } else {
                        loadMoreHelper.a(true);
                    }
                } else {
                    if (notifies == null || adapter.getPageSize() > notifies.size()) {
                        loadMoreHelper.a(false);
                    } else {
                        loadMoreHelper.a(true);
                    }
                }
            } else if (warnRd.getResultCode() == 0) {
                List<AlarmNotifies> notifies = parseJsonList(warnRd.getData(), AlarmNotifies.class);
                if (notifies != null && notifies.size() > 0) {
                    for (AlarmNotifies alarm : notifies) {
                        alarm.setType(2);
                    }
                }
                if (notifies != null && notifies.size() > 0) {
                    Collections.sort(notifies);
                    if (this.loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(notifies);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(notifies);
                    }
                } else {
                    if (this.loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                if (this.loadType == LoadDataType.REFRESH) {
                    if (notifies == null || adapter.getLimit() > notifies.size()) {
                        loadMoreHelper.a(false);
                    } else {
                        loadMoreHelper.a(true);
                    }
                } else {
                    if (notifies == null || adapter.getPageSize() > notifies.size()) {
                        loadMoreHelper.a(false);
                    } else {
                        loadMoreHelper.a(true);
                    }
                }
            }
        }

        @Override
        public void onFinished() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }

    }

    /**
     * Alarm提交回调
     */
    class AlarmHandleCallback implements TaskCallback {

        /**
         * 隐患数据对象
         */
        AlarmNotifies notifies;

        /**
         * 构造方法
         *
         * @param notifies
         */
        public AlarmHandleCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {

            // This pairs with showLoadingMessage in submitAlarm and closes the progress indicator
            // whatever the result.
            dismissProgress();
        }

        @Override
        public void onResult(ResData resData) {

            if (resData.getResultCode() == 0) {
                // Success needs both result code 0 and a data string exactly equal to "true";
                // anything else shows a failure toast.
                if ("true".equals(resData.getData())) {
                    // If the alarm is still listed it is removed and the new count is broadcast.
                    // If it is gone, the count minus one is sent; for example, 5 rows without the
                    // alarm broadcast 4.
                    if (adapter.getDatas() != null && adapter.getDatas().contains(this.notifies)) {
                        adapter.removeData(this.notifies);
                        sendAlarmCount(adapter.getCount());
                    } else {
                        sendAlarmCount(adapter.getCount() - 1);
                    }
                } else {
                    showToast("提交失败!");
                }
            } else {
                showToast(resData.getResultMessage());
            }
        }

        /**
         * Called by submitAlarm so the reused callback acts on the latest alarm.
         */
        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

    }

    /**
     * AlarmReceiver
     */
    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A count broadcast triggers a refresh only when key_msgcount is present and
            // key_msgcount_new is above zero; broadcasts without the new flag change nothing.
            if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(intent.getAction())) {
                if (intent.hasExtra("key_msgcount")) {
                    intent.getIntExtra("key_msgcount", 0);
                    if (intent.hasExtra("key_msgcount_new")) {
                        int newc = intent.getIntExtra("key_msgcount_new", 0);
                        if (newc > 0) {
                            onRefresh();
                        }
                    }
                }
            } else if (("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType()).equals(intent.getAction())) {
                // A push message of the alarm type refreshes the list unconditionally.
                onRefresh();
            }
        }
    }

}
