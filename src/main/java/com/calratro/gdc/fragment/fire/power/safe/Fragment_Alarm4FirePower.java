/*
 * Shows the fire-power alarm list, built from two requests sent together: position 0 is the alarm
 * URL and position 1 is the warning URL, and both carry the same token and paging parameters.
 * FragmentListCallback merges the results and tags items type 1 or 2. It sorts them, then either
 * replaces or appends the adapter data depending on the load type. Pull-to-refresh, the tab
 * activity's resume listener and two broadcast actions all lead to onRefresh. handleAlarm submits
 * one item as handled. On success it removes the item and broadcasts the new count, which comes
 * back through this fragment's own receiver as another refresh. onDestroy unregisters the receiver
 * and cancels the pending requests.
 */
package com.calratro.gdc.fragment.fire.power.safe;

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
 * 电气火灾报警
 */
public class Fragment_Alarm4FirePower extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private View emptyView;//加载数据为空时的提示视图
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;
    private AlarmAdapter adapter;
    /**
     * Created on the first load and reused; only its load type changes from call to call.
     */
    private FragmentListCallback listCallback;
    private IntArrayRequestManager listRequest;
    private SingleRequestManager handleRequest;
    /**
     * Reused across submissions and holds only the most recently submitted notice.
     */
    private HandleRequestCallback handleCallback;

    private AlarmBroadcastReceiver alarmReceiver;

    private SingleRequestManager jumpRequest;//跳转到视频请求

    //加载请求列表
    void loadList(LoadDataType type) {
        // The first call always proceeds. Later calls return early while the previous batch is
        // still running, so overlapping refreshes are dropped.
        if (listCallback == null) {
            listCallback = new FragmentListCallback();
        } else {
            if (listRequest != null && !listRequest.isIdle()) {
                return;
            }
        }
        // Set before execute, because onComplete reads it to choose between replacing and
        // appending the data.
        listCallback.setLoadType(type);
        if (listRequest == null) {
            listRequest = new IntArrayRequestManager(this.getActivity(), listCallback);
        }
        String token = getPrefUtil().getString("token", "");

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userSign", token));
        // Load-more asks for the next page at the page size, while refresh asks for the first page
        // at the limit. onComplete compares the result counts against these same two values.
        if (type == LoadDataType.LOADMORE) {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.nextPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getPageSize())));
        } else {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.firstPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getLimit())));
        }

        // The order of the URL array fixes result positions, 0 for alarms and 1 for warnings, and
        // onComplete relies on that.
        String alarmUrl = HttpUtil.appendQuery(ApiUrls.alarmUrl("firePower"), params);
        String warningUrl = HttpUtil.appendQuery(ApiUrls.warningUrl("firePower"), params);

        listRequest.execute(new String[]{alarmUrl, warningUrl});
    }

    //待办
    void handleAlarm(AlarmNotifies notifies, String url) {
        // Returns before the progress message is shown, so a blank URL leaves no dialog open.
        if (StringUtils.isBlank(url)) {
            return;
        }
        showLoadingMessage("正在提交，请稍候...");

        if (handleCallback == null) {
            // The notice is stored before the request starts so that onResult can remove the same
            // object from the adapter.
            handleCallback = new HandleRequestCallback(notifies);
        } else {
            handleCallback.setNotifies(notifies);
        }

        if (handleRequest == null) {
            handleRequest = new SingleRequestManager(this.getActivity(), handleCallback);
        }

        List<BasicNameValuePair> params = new ArrayList<>();

        String token = getPrefUtil().getString("token", "");
        params.add(new BasicNameValuePair("userSign", token));
        params.add(new BasicNameValuePair("bugId", notifies.getId()));
        // The type is the 1 or 2 that FragmentListCallback assigned from the result position.
        params.add(new BasicNameValuePair("type", String.valueOf(notifies.getType())));

        String queryUrl = HttpUtil.appendQuery(url, params);

        handleRequest.execute(queryUrl);
    }

    //跳转到视频
    void jumpToVideo(String deviceId) {
        showLoadingMessage(this.getString(R.string.load_ing));

        if (jumpRequest == null) {
            // Created once, with its callback bound to this fragment, and reused for later jumps.
            jumpRequest = new SingleRequestManager(getActivity(), new VideoQueryCallback(this));
        }

        String queryUrl = HttpUtil.appendParam(ApiUrls.JUMP_VIDEO_URL, "deviceId", deviceId);

        jumpRequest.execute(queryUrl);
    }

    private void sendAlarmCountBroadcast(int msgcount) {
        // Uses the same action this fragment's receiver listens for. Because key_msgcount_new is
        // 1, the fragment's own list refreshes when the broadcast arrives.
        Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");

        Bundle bundle = new Bundle();
        // The int is boxed to Integer, which the receiver reads back with getIntExtra.
        bundle.putSerializable("key_msgcount", msgcount);
        bundle.putSerializable("key_msgcount_new", 1);

        intent.putExtras(bundle);

        this.getActivity().sendBroadcast(intent);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        this.emptyView = rootView.findViewById(R.id.tvNoDataNotify);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        this.adapter = new AlarmAdapter(this.getActivity());
        adapter.setArchivesVisible(false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.setListener(new AlarmButtonClickListener(this));

        //接收广播
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
            intentFilter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType());
            alarmReceiver = new AlarmBroadcastReceiver();
            this.getActivity().registerReceiver(alarmReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(new RefreshListener(this));
        loadMoreHelper.a(new LoadMoreListener(this));
    }

    public void initData() {
        // The load is also started directly, and any second loadList made while it runs returns
        // early.
        swipeLayout.autoRefresh();
        onRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so views, the adapter, the receiver and
        // the first load are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
            initViews();

            FragmentActivity activity = this.getActivity();
            // The resume listener is only registered when the host is a BaseTabActivity.
            if (activity instanceof BaseTabActivity) {
                ((BaseTabActivity) activity).addResumeListener(new AlarmRefreshListener(this));
            }
            initData();
        }
        // A retained view must be detached from its old parent before it is returned, since a view
        // cannot have two parents.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Wrapped in try because unregisterReceiver throws if registration failed in
            // initViews.
            this.getActivity().unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pending requests are cancelled so their callbacks do not run after destroy.
        if (listRequest != null) {
            listRequest.cancel();
        }

        if (this.handleRequest != null) {
            this.handleRequest.cancel();
        }
        if (jumpRequest != null) {
            jumpRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadList(LoadDataType.REFRESH);
    }


    // 广播接收器
    private class AlarmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A count update triggers a refresh only when both count extras are present and the
            // new count is positive.
            if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(intent.getAction())) {
                if (intent.hasExtra("key_msgcount")) {
                    int msgcount = intent.getIntExtra("key_msgcount", 0);

                    if (intent.hasExtra("key_msgcount_new")) {
                        int newcount = intent.getIntExtra("key_msgcount_new", 0);
                        if (newcount > 0) {
                            onRefresh();
                        }
                    }
                }
            } else if (("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType()).equals(intent.getAction())) {
                //jpush
                onRefresh();
            }
        }
    }

    //////////////////////////////////////////内部类//////////////////////////////////////
    //列表请求结果回调
    class FragmentListCallback implements BatchCallback {
        /**
         * Set by loadList before each batch and read in onComplete.
         */
        LoadDataType type;

        public FragmentListCallback() {
        }

        public void setLoadType(LoadDataType type) {
            this.type = type;
        }

        /**
         * Nothing is done per item; all handling waits for onComplete, which sees both results
         * together.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onItemResult(ResData rd) {
        }

        @Override
        public void onComplete(ResData[] rds) {
            // Expects exactly two results, alarms at index 0 and warnings at index 1.
            ResData rd0 = rds[0], rd1 = rds[1];

            // This is the failure branch: either result is 10001, or both failed. A refresh clears
            // the list and shows the first result's message, while a load-more keeps the rows
            // already shown.
            if (rd0.getResultCode() == 10001 || rd1.getResultCode() == 10001 || (rd0.getResultCode() != 0 && rd1.getResultCode() != 0)) {
                if (this.type == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    showToast(rd0.getResultMessage());
                    emptyView.setVisibility(View.GONE);
                }

                loadMoreHelper.a(false);
            } else {
                if (rd0.getResultCode() == 0 && rd1.getResultCode() == 0) {
                    //都成功
                    List<AlarmNotifies> totalList = new ArrayList<>();
                    for (ResData rd : rds) {
                        List<AlarmNotifies> notifies = parseJsonList(rd.getData(), AlarmNotifies.class);
                        if (notifies != null && notifies.size() > 0) {
                            int type = 0;
                            // Position 0 marks items as alarms (type 1) and position 1 as warnings
                            // (type 2).
                            if (rd.getPosition() == 0) {
                                type = 1;//报警
                            } else if (rd.getPosition() == 1) {
                                type = 2;//告警
                            }

                            for (AlarmNotifies notify : notifies) {
                                notify.setType(type);
                                totalList.add(notify);
                            }
                        }
                    }

                    if (totalList.size() > 0) {
                        // Uses AlarmNotifies' natural ordering, so both kinds are merged into a
                        // single order.
                        Collections.sort(totalList);

                        if (this.type == LoadDataType.REFRESH) {
                            adapter.clearAndAppendData(totalList);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            adapter.appendDatas(totalList);
                        }
                    } else {
                        if (this.type == LoadDataType.REFRESH) {
                            adapter.clearDatas();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Paging continues only when the merged batch filled the request size. For
                    // example, with a limit of 20, 12 alarms plus 5 warnings gives 17 and passes
                    // false, while 12 plus 10 gives 22 and passes true.
                    if (this.type == LoadDataType.REFRESH) {
                        if (adapter.getLimit() > totalList.size()) {
                            loadMoreHelper.a(false);
                        } else {
                            loadMoreHelper.a(true);
                        }
                    } else {
                        if (adapter.getPageSize() > totalList.size()) {
                            loadMoreHelper.a(false);
                        } else {
                            loadMoreHelper.a(true);
                        }
                    }


                } else if (rd0.getResultCode() == 0) {
                    //报警成功，告警失败
                    List<AlarmNotifies> notifies = parseJsonList(rd0.getData(), AlarmNotifies.class);

                    if (notifies != null && notifies.size() > 0) {
                        for (AlarmNotifies notify : notifies) {
                            notify.setType(1);//设置为报警
                        }
                    }

                    if (notifies != null && notifies.size() > 0) {
                        Collections.sort(notifies);
                        if (this.type == LoadDataType.REFRESH) {
                            adapter.clearAndAppendData(notifies);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            adapter.appendDatas(notifies);
                        }
                    } else {
                        if (this.type == LoadDataType.REFRESH) {
                            adapter.clearDatas();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    if (this.type == LoadDataType.REFRESH) {
                        // The null check comes first and keeps a failed parse from reaching
                        // size().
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


                } else if (rd1.getResultCode() == 0) {
                    //报警失败，告警成功
                    List<AlarmNotifies> notifies = parseJsonList(rd1.getData(), AlarmNotifies.class);

                    if (notifies != null && notifies.size() > 0) {
                        for (AlarmNotifies notify : notifies) {
                            notify.setType(2);//设置为告警
                        }
                    }

                    if (notifies != null && notifies.size() > 0) {
                        Collections.sort(notifies);
                        if (this.type == LoadDataType.REFRESH) {
                            adapter.clearAndAppendData(notifies);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            adapter.appendDatas(notifies);
                        }

                    } else {
                        if (this.type == LoadDataType.REFRESH) {
                            adapter.clearDatas();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    if (this.type == LoadDataType.REFRESH) {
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

        }

        @Override
        public void onFinished() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }

    class HandleRequestCallback implements TaskCallback {
        AlarmNotifies notifies;

        public HandleRequestCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {
            // Closes the progress message that handleAlarm opened.
            dismissProgress();
        }

        @Override
        public void onResult(ResData rd) {
            if (rd.getResultCode() != 0) {
                Fragment_Alarm4FirePower.this.showToast(rd.getResultMessage());
                return;
            }
            //待办成功
            if ("true".equals(rd.getData())) {
                // If the item is still listed, it is removed and the new size is broadcast.
                // Otherwise the list is unchanged, and the size minus one is broadcast instead.
                // For 5 rows, both paths send 4.
                if (Fragment_Alarm4FirePower.this.adapter.getDatas() != null && Fragment_Alarm4FirePower.this.adapter.getDatas().contains(this.notifies)) {
                    Fragment_Alarm4FirePower.this.adapter.removeData(notifies);//删除成功的数据
                    Fragment_Alarm4FirePower.this.sendAlarmCountBroadcast(Fragment_Alarm4FirePower.this.adapter.getCount());
                } else {
                    Fragment_Alarm4FirePower.this.sendAlarmCountBroadcast(Fragment_Alarm4FirePower.this.adapter.getCount() - 1);//不需要移除
                }
            } else {
                Fragment_Alarm4FirePower.this.showToast("提交失败!");
            }
        }

        /**
         * Called by handleAlarm when the callback already exists, so that the next result targets
         * the new notice.
         */
        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }
    }

}
