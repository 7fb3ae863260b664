/*
 * Shows alarm and warning notifications in one pull-to-refresh list, fed by two paged requests
 * that are fetched together, and lets the user submit a notification or open video for a device.
 * loadData builds one query for both endpoints and hands the pair of URLs to one
 * IntArrayRequestManager. LoadResultCallback merges the two responses, tags each item 1 or 2,
 * sorts them, and either replaces or appends the adapter contents. submitNotify reuses one request
 * manager and two callbacks whose target notification is swapped on each call. A broadcast
 * receiver, registered when the view is created and removed in onDestroyView, triggers refreshes,
 * and accepted submissions broadcast the remaining count.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.AlarmAdapter;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.vo.MessageProcessedType;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.network.ResultCallback;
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
 * 报警消息列表
 */
public class Fragment_MessageCenterAlarm extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Created in initViews around swipeLayout, so it must not be used before initViews has run;
     * LoadResultCallback calls it after every batch.
     */
    private com.chanven.lib.cptr.loadmore.n loadMoreWrapper;
    private ListView listView;
    private AlarmAdapter adapter;

    /**
     * Inflated only once and cached, so the list, adapter and loaded data survive when the view is
     * recreated.
     */
    private View rootView;//创建父view
    private View noDataView;//no_data view

    /**
     * Registered in initViews, registered again on each later onCreateView, and unregistered in
     * onDestroyView.
     */
    private AlarmReceiver receiver;
    /**
     * Created lazily on the first load; while it is busy, loadData returns early, so refreshes
     * asked for during a load are dropped rather than queued.
     */
    private IntArrayRequestManager dataRequest;
    /**
     * Shared by all submissions; setNotifies retargets it before each request instead of building
     * a new callback.
     */
    private ProcessResultCallback submitCallback;
    private ProcessedSaveCallback processedCallback;
    private SingleRequestManager submitRequest;
    private SingleRequestManager jumpRequest;
    private LoadResultCallback loadCallback;

    /**
     * Handles the server's answer to a submission, for whichever notification was set last.
     */
    class ProcessResultCallback implements TaskCallback {
        AlarmNotifies notifies;

        public ProcessResultCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }
        
        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onResult(ResData resData) {
            // Only code 0 with the data string "true" counts as accepted; any other code shows the
            // server's own message and leaves the list as it is.
            if (resData.getResultCode() == 0) {
                if ("true".equals(resData.getData())) {
                    // If the item is still listed, it is removed locally and the new count is
                    // broadcast, with no reload: 5 items become 4 and 4 is sent. If the list was
                    // replaced meanwhile, the count minus one is sent and the list is reloaded.
                    if (adapter.getDatas() != null && adapter.getDatas().contains(notifies)) {
                        adapter.removeData(notifies);
                        sendMessageCountBroadcast(adapter.getCount());
                    } else {
                        sendMessageCountBroadcast(adapter.getCount() - 1);
                        onRefresh();
                    }
                } else {
                    // Code 0 with any data other than "true" shows the fixed toast text and
                    // reloads the list.
                    showToast("\u63d0\u4ea4\u5931\u8d25!");
                    onRefresh();
                }
            } else {
                showToast(resData.getResultMessage());
            }
        }

        @Override
        public void onFinished() {
            // Closes the loading message that submitNotify showed before executing.
            dismissProgress();
        }
        
    }
    
    /**
     * Stores an accepted submission in the local MessageProcessedDao under the current token, the
     * notification id and the ALARM type. It is attached only when the submit URL equals
     * ApiUrls.BUG_P_URL.
     */
    class ProcessedSaveCallback implements ResultCallback {
        AlarmNotifies notifies;

        public ProcessedSaveCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }
        
        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onResult(ResData resData) {
            if (resData.getResultCode() == 0) {
                if ("true".equals(resData.getData())) {
                    String token = getPrefUtil().getString("token", "");
                    MessageProcessedDao messageProcessedDao = BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class);
                    MessageProcessedType type = MessageProcessedType.ALARM;
                    // The exists check keeps a repeated submission of the same notification from
                    // inserting a second row.
                    boolean exists = messageProcessedDao.exists(token, notifies.getId(), type);
                    if (!exists) {
                        messageProcessedDao.insert(token, type, notifies.getId(), notifies.getTitle(), notifies.getContent(), notifies.getTime());
                    }
                }
            }
        }
        
    }

    /**
     * Receives both list responses at once; loadType is set before each execute and decides
     * whether results replace or extend the list.
     */
    class LoadResultCallback implements BatchCallback {
        LoadDataType loadType;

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
            // Index 0 is treated as the alarm result and index 1 as the warning result, matching
            // the order of the URL array built in loadData.
            ResData resData0 = resDatas[0];
            ResData resData1 = resDatas[1];
            // The list is updated only when neither code is 10001 and at least one is 0. For
            // example, codes (0, 5) take the alarm-only branch, while (0, 10001) falls to the
            // error branch.
            if (resData0.getResultCode() != 10001 && resData1.getResultCode() != 10001
                    && (resData0.getResultCode() == 0 || resData1.getResultCode() == 0)) {
                // Both succeeded: the items of both responses are merged into one list.
                if (resData0.getResultCode() == 0 && resData1.getResultCode() == 0) {
                    List<AlarmNotifies> datas = new ArrayList<AlarmNotifies>();
                    for (ResData resData : resDatas) {
                        List<AlarmNotifies> data = parseJsonList(resData.getData(), AlarmNotifies.class);
                        if (data != null && data.size() > 0) {
                            // The tag comes from the response position: 1 for position 0, 2 for
                            // position 1, 0 otherwise. submitNotify later sends this value as
                            // "type".
                            int type = 0;
                            if (resData.getPosition() == 0) {
                                type = 1;
                            } else if (resData.getPosition() == 1) {
                                type = 2;
                            }
                            for (AlarmNotifies obj : data) {
                                obj.setType(type);
                                datas.add(obj);
                            }
                        }
                    }
                    if (datas.size() > 0) {
                        // Sorting uses the natural order of AlarmNotifies, so alarms and warnings
                        // interleave by that order rather than staying grouped by source.
                        Collections.sort(datas);
                        if (loadType == LoadDataType.REFRESH) {
                            adapter.clearAndAppendData(datas);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            adapter.appendDatas(datas);
                        }
                    } else {
                        if (loadType == LoadDataType.REFRESH) {
                            adapter.clearDatas();
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    // After a refresh, the flag passed to the wrapper is false when fewer than
                    // getLimit items came back. After a load-more, the count is compared with
                    // getPageSize. If getLimit returned 20 and the two sources gave 12 items
                    // together, the flag would be false.
                    if (loadType == LoadDataType.REFRESH) {
                        if (adapter.getLimit() > datas.size()) {
                            loadMoreWrapper.a(false);
                        } else {
                            loadMoreWrapper.a(true);
                        }
                    } else {
                        if (adapter.getPageSize() > datas.size()) {
                            loadMoreWrapper.a(false);
                        } else {
                            loadMoreWrapper.a(true);
                        }
                    }
                } else if (resData0.getResultCode() == 0) {
                    List<AlarmNotifies> datas = parseJsonList(resData0.getData(), AlarmNotifies.class);
                    if (datas != null && datas.size() > 0) {
                        for (AlarmNotifies obj : datas) {
                            obj.setType(1);
                        }
                    }
                    if (datas != null && datas.size() > 0) {
                        Collections.sort(datas);
                        if (loadType == LoadDataType.REFRESH) {
                            adapter.clearAndAppendData(datas);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            adapter.appendDatas(datas);
                        }
                    } else {
                        if (loadType == LoadDataType.REFRESH) {
                            adapter.clearDatas();
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (loadType == LoadDataType.REFRESH) {
                        // datas can be null here, and null counts as a short page, so the flag is
                        // false.
                        if (datas == null || adapter.getLimit() > datas.size()) {
                            loadMoreWrapper.a(false);
                        } else {
                            loadMoreWrapper.a(true);
                        }
                    } else {
                        if (datas == null || adapter.getPageSize() > datas.size()) {
                            loadMoreWrapper.a(false);
                        } else {
                            loadMoreWrapper.a(true);
                        }
                    }
                } else if (resData1.getResultCode() == 0) {
                    List<AlarmNotifies> datas = parseJsonList(resData1.getData(), AlarmNotifies.class);
                    if (datas != null && datas.size() > 0) {
                        for (AlarmNotifies obj : datas) {
                            obj.setType(2);
                        }
                    }
                    if (datas != null && datas.size() > 0) {
                        Collections.sort(datas);
                        if (loadType == LoadDataType.REFRESH) {
                            adapter.clearAndAppendData(datas);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            adapter.appendDatas(datas);
                        }
                    } else {
                        if (loadType == LoadDataType.REFRESH) {
                            adapter.clearDatas();
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (loadType == LoadDataType.REFRESH) {
                        if (datas == null || adapter.getLimit() > datas.size()) {
                            loadMoreWrapper.a(false);
                        } else {
                            loadMoreWrapper.a(true);
                        }
                    } else {
                        if (datas == null || adapter.getPageSize() > datas.size()) {
                            loadMoreWrapper.a(false);
                        } else {
                            loadMoreWrapper.a(true);
                        }
                    }
                }
            } else {
                // The message of the first response is shown. On a refresh the list is cleared but
                // the empty-data view is hidden, and the wrapper receives false in every error
                // case.
                showToast(resData0.getResultMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    noDataView.setVisibility(View.GONE);
                }
                loadMoreWrapper.a(false);
            }
        }

        @Override
        public void onFinished() {
            loadMoreWrapper.b();
            loadMoreWrapper.c(true);
        }

    }
    
    /**
     * Starts one combined fetch of both lists; a refresh asks for the first page with the larger
     * limit, and a load-more asks for the next page.
     */
    void loadData(LoadDataType loadType) {
        if (loadCallback == null) {
            loadCallback = new LoadResultCallback();
        } else {
            // The busy check applies only after the first call, because the first call creates
            // both the callback and the request manager.
            if (dataRequest != null && !dataRequest.isIdle()) {
                return;
            }
        }
        loadCallback.setLoadType(loadType);
        if (dataRequest == null) {
            dataRequest = new IntArrayRequestManager(getActivity(), loadCallback);
        }
        String token = getPrefUtil().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userSign", token));
        // The page sizes sent here are the same values LoadResultCallback compares against:
        // getPageSize for load-more, getLimit for refresh.
        if (loadType == LoadDataType.LOADMORE) {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.nextPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getPageSize())));
        } else {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.firstPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getLimit())));
        }
        // The same parameters go onto both the alarm and the warning URLs, so both lists are paged
        // in step.
        String url0 = ApiUrls.alarmUrl("busiData");
        url0 = HttpUtil.appendQuery(url0, params);
        String url1 = ApiUrls.warningUrl("busiData");
        url1 = HttpUtil.appendQuery(url1, params);
        dataRequest.execute(new String[]{url0, url1});// 0,1
    }
    
    void submitNotify(AlarmNotifies notifies, String url) {
        // A blank URL is ignored, without any message or progress shown.
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Runs only when no submission is pending; a tap during a pending one is ignored without
        // feedback.
        if (submitRequest == null || submitRequest.isIdle()) {
            showLoadingMessage("\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019...");
            if (submitCallback == null) {
                submitCallback = new ProcessResultCallback(notifies);
            } else {
                submitCallback.setNotifies(notifies);
            }
            if (processedCallback == null) {
                processedCallback = new ProcessedSaveCallback(notifies);
            } else {
                processedCallback.setNotifies(notifies);
            }
            if (submitRequest == null) {
                // The manager keeps the first submitCallback instance, which stays valid because
                // later calls only retarget it through setNotifies.
                submitRequest = new SingleRequestManager(getActivity(), submitCallback);
            }
            // Only BUG_P_URL also saves the notification locally; for any other URL the result
            // callback is reset to null, so one set for an earlier call is not reused.
            if (url.equals(ApiUrls.BUG_P_URL)) {
                submitRequest.setResultCallback(processedCallback);
            } else {
                submitRequest.setResultCallback(null);
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String token = getPrefUtil().getString("token", "");
            params.add(new BasicNameValuePair("userSign", token));
            params.add(new BasicNameValuePair("bugId", notifies.getId()));
            // type is the 1 or 2 assigned during loading and tells the server which source list
            // the item came from.
            params.add(new BasicNameValuePair("type", String.valueOf(notifies.getType())));
            url = HttpUtil.appendQuery(url, params);
            submitRequest.execute(url);
        }
    }
    
    /**
     * Every call shows the loading message and executes on the shared jumpRequest; its result goes
     * to the AlarmVideoCallback built with this fragment.
     */
    void jumpToVideo(String deviceId) {
        showLoadingMessage(getString(R.string.load_ing));
        if(jumpRequest == null) {
            jumpRequest = new SingleRequestManager(getActivity(), new AlarmVideoCallback(this));
        }
        String url = ApiUrls.JUMP_VIDEO_URL;
        url = HttpUtil.appendParam(url, "deviceId", deviceId);
        jumpRequest.execute(url);
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(intent.getAction())) {
                // A count broadcast refreshes the list only when key_msgcount is present and
                // key_msgcount_new is above 0. Because sendMessageCountBroadcast always puts 1
                // there, this fragment's own count broadcast also leads here.
                if (intent.hasExtra("key_msgcount")) {
                    int count = intent.getIntExtra("key_msgcount", 0);
                    if (intent.hasExtra("key_msgcount_new")) {
                        int countNew = intent.getIntExtra("key_msgcount_new", 0);
                        if(countNew > 0) {
                            onRefresh();
                        }
                    }
                }
            } else if(("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType()).equals(intent.getAction())) {
                // A push of the ALARM message type refreshes the list without any extra check.
                onRefresh();
            }
        }

    }

    /**
     * 发送未处理消息广播
     */
    private void sendMessageCountBroadcast(int count) {
        // Uses the same action the receiver listens for, so every registered listener of this
        // action, this fragment included, gets the count.
        Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", count);
        // key_msgcount_new is always 1, which is what makes receivers treat the broadcast as new.
        bundle.putSerializable("key_msgcount_new", 1);
        intent.putExtras(bundle);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 初始化相关内容
     */
    private void initViews() {
        // Must run after rootView is inflated, since every view is looked up in it.
        noDataView = rootView.findViewById(R.id.tvNoDataNotify);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.calratro.gdc.R.color.blue, com.calratro.gdc.R.color.nred, com.calratro.gdc.R.color.green);
        adapter = new AlarmAdapter(getActivity());
        adapter.setArchivesVisible(false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Item clicks go to an AlarmItemClickHandler that holds this fragment.
        adapter.setListener(new AlarmItemClickHandler(this));
        // A failed registration is only logged, so the list still works but is not refreshed by
        // broadcasts.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
            filter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType());
            receiver = new AlarmReceiver();
            getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built after swipeLayout is found because it wraps that layout; the two listeners passed
        // next also receive this fragment.
        loadMoreWrapper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreWrapper.a(new AlarmRefreshListener(this));//设置刷新
        loadMoreWrapper.a(new AlarmLoadMoreListener(this));//设置更多
    }

    /*
    执行刷新
    */
    public void startRefresh() {
        // autoRefresh and then onRefresh, so the data load is started here directly rather than
        // left to the layout.
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first creation inflates the view, initializes it and loads data. Later creations
        // reuse the cached view and only register again the receiver that onDestroyView removed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
            initViews();
            startRefresh();
        } else if (receiver != null) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
                filter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType());
                getActivity().registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cached view may still belong to the previous container; Android throws if a view
        // that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws, for
            // example when registration failed in initViews.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending requests are cancelled with the view, but the managers are kept and reused if
        // the view is created again.
        if (dataRequest != null) {
            dataRequest.cancel();
        }
        if (submitRequest != null) {
            submitRequest.cancel();
        }
        if(jumpRequest != null) {
            jumpRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView; the null checks skip the refresh
        // until the views and adapter exist.
        if (isVisibleToUser && listView != null && adapter != null) {
            Log.e("onRefresh","setUserVisibleHint");
            onRefresh();
        }
    }

}
