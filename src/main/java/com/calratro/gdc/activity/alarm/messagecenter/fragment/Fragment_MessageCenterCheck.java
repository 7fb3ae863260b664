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
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter.UpkeepAdapter;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.vo.MessageProcessedType;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.ResultCallback;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LoadDataType;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 检查消息
 */
public class Fragment_MessageCenterCheck extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated once and reused when the fragment's view is recreated, which keeps the list and
     * adapter state.
     */
    private View contentView;

    private ImprovedSwipeLayout swipeLayout;
    private com.chanven.lib.cptr.loadmore.n loadMoreHandler;

    private ListView listView;
    private UpkeepAdapter adapter;
    private TextView emptyView;

    /**
     * Created lazily on first use and then reused; each stays bound to the callbacks below for its
     * whole life.
     */
    private SingleRequestManager listLoadTask;
    private SingleRequestManager submitTask;
    private ListLoadCallback listLoadCallback;
    private SubmitCallback submitCallback;
    private SaveProcessedCallback saveCallback;

    /* ===============================================================================
     * override
     * ===============================================================================
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the views, registers the receiver and starts a refresh. Later
        // calls only register the receiver again, because onDestroyView unregistered it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_repair_upkeep, container, false);
            initViews();
            startRefresh();
        } else if (refreshReceiver != null) {
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("com.calratro.gdc.received.message.jpush_" + MessageType.CHECK.getType()));
        }
        // The cached view may still be attached to the container of the previous view, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup localViewGroup = (ViewGroup) contentView.getParent();
        if (localViewGroup != null) {
            localViewGroup.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // registration failed in initViews, so the error is caught and printed.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops any list or submit request that is still running while the view goes away.
        if (listLoadTask != null) {
            listLoadTask.cancel();
        }
        if (submitTask != null) {
            submitTask.cancel();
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
        // The hint can arrive before onCreateView has run. listView and adapter are null then, so
        // a refresh is only requested once the views exist.
        if (isVisibleToUser && listView != null && adapter != null) {
            Log.e("onRefresh", "setUserVisibleHint");
            onRefresh();
        }
    }

    /* ===============================================================================
     * methods
     * ===============================================================================
     */

    void loadData(LoadDataType loadType) {
        // The first call only creates the callback, since no task exists yet. On later calls a
        // request that is still running makes this return, so a load asked for during another load
        // is dropped rather than queued.
        if (listLoadCallback == null) {
            listLoadCallback = new ListLoadCallback();
        } else {
            if (listLoadTask != null && !listLoadTask.isIdle()) {
                return;
            }
        }
        // Set on the shared callback before executing, so its onResult knows whether to replace or
        // append the rows.
        listLoadCallback.setLoadType(loadType);
        if (listLoadTask == null) {
            listLoadTask = new SingleRequestManager(getActivity(), listLoadCallback);
        }

        // Falls back to an empty string when no token is stored; the token is sent as userSign.
        String token = getPrefUtil().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userSign", token));

        // Load more asks for the adapter's next page at the normal page size, while a refresh asks
        // for the first page with getLimit as its size. For example, nextPage 3 and page size 10
        // give pageNum=3 and pageSize=10.
        if (loadType == LoadDataType.LOADMORE) {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.nextPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getPageSize())));
        } else {
            params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.firstPage())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getLimit())));
        }

        String url = HttpUtil.appendQuery(ApiUrls.CHECK_URL, params);

        listLoadTask.execute(url);
    }

    void submitTodo(Notifies notifies) {
        // Hidden again by SubmitCallback.onFinished when the request ends.
        showLoadingMessage("正在提交，请稍候...");
        // Both callbacks are single instances held by submitTask, so pointing them at the new item
        // is how each submit's result reaches the right Notifies.
        if (submitCallback == null) {
            submitCallback = new SubmitCallback(notifies);
        } else {
            submitCallback.setNotifies(notifies);
        }
        if (saveCallback == null) {
            saveCallback = new SaveProcessedCallback(notifies);
        } else {
            saveCallback.setNotifies(notifies);
        }
        // Built once with both callbacks; later submits reuse it along with the callbacks just
        // retargeted above.
        if (submitTask == null) {
            submitTask = new SingleRequestManager(getActivity(), submitCallback);
            submitTask.setResultCallback(saveCallback);
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String token = getPrefUtil().getString("token", "");
        params.add(new BasicNameValuePair("userSign", token));
        params.add(new BasicNameValuePair("todoId", notifies.getId()));
        // The type value is fixed at 3 here; the repair fragment calls the same endpoint with 1.
        params.add(new BasicNameValuePair("type", String.valueOf(3)));

        String url = HttpUtil.appendQuery(ApiUrls.TODO_P_URL, params);
        submitTask.execute(url);
    }

    private void initViews() {
        emptyView = (TextView) contentView.findViewById(R.id.tvNoDataNotify);
        emptyView.setText("暂无检测记录");

        swipeLayout = (ImprovedSwipeLayout) contentView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The adapter holds the rows and the paging numbers that loadData reads.
        adapter = new UpkeepAdapter(getActivity());
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.setItemListener(new CheckItemClickListener(this));

        // Registration errors are printed and ignored; the list still loads, but push-driven
        // refreshes do not happen.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.CHECK.getType());
            refreshReceiver = new MessageRefreshReceiver();
            getActivity().registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadMoreHandler = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHandler.a(new CheckRefreshListener(this));
        loadMoreHandler.a(new CheckLoadMoreListener(this));
        loadMoreHandler.a(true);
    }

    /**
     * Puts the swipe layout into its refreshing state, then requests a REFRESH load, which
     * loadData skips if a list request is already running.
     */
    public void startRefresh() {
        swipeLayout.autoRefresh();
        onRefresh();
    }

    /* ===============================================================================
     * class
     * ===============================================================================
     */
    class SaveProcessedCallback implements ResultCallback {
        /**
         * The item whose submit result this handles; it is replaced through setNotifies before
         * each submit.
         */
        Notifies notifies;

        public SaveProcessedCallback(Notifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onResult(ResData result) {
            // Stores the item only when the server returns code 0 and the data is exactly "true".
            // The exists check keeps a single row per token, id and CHECK type, even if the same
            // item is submitted twice.
            if (result.getResultCode() == 0 && "true".equals(result.getData())) {
                String token = getPrefUtil().getString("token", "");
                MessageProcessedDao dao = BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class);
                MessageProcessedType type = MessageProcessedType.CHECK;
                if (!dao.exists(token, notifies.getId(), type)) {
                    dao.insert(token, type, notifies.getId(), notifies.getTitle(), notifies.getContent(), notifies.getTime());
                }
            }
        }

        public void setNotifies(Notifies notifies) {
            this.notifies = notifies;
        }
    }


    /**
     * Handles the submit response: on success it removes the item and reloads; otherwise it shows
     * a toast.
     */
    class SubmitCallback implements TaskCallback {
        Notifies notifies;

        public SubmitCallback(Notifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {
            // Called when the request ends, closing the loading message opened in submitTodo.
            dismissProgress();
        }

        @Override
        public void onResult(ResData result) {
            // Code 0 with data "true" counts as success. Code 0 with any other data shows a fixed
            // failure toast, and a non-zero code shows the server's message.
            if (result.getResultCode() == 0) {
                if ("true".equals(result.getData())) {
                    try {
                        // The contains check relies on Notifies equality. The item is dropped at
                        // once, then startRefresh reloads the list from the server; any exception
                        // is printed and logged, not rethrown.
                        if (adapter.getDatas().contains(notifies)) {
                            adapter.removeData(notifies);
                        }
                        startRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        logCrash("Fragment_MessageCenterRepair", e);
                    }
                } else {
                    showToast("提交失败!");
                }
            } else {
                showToast(result.getResultMessage());
            }
        }

        public void setNotifies(Notifies notifies) {
            this.notifies = notifies;
        }
    }

    /**
     * Turns a list response into adapter changes; loadType is the value loadData set just before
     * the request.
     */
    class ListLoadCallback implements TaskCallback {
        LoadDataType loadType;

        public ListLoadCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onFinished() {
            loadMoreHandler.b();
            loadMoreHandler.c(true);
        }

        @Override
        public void onResult(ResData result) {
            // A failed refresh clears the list and hides the empty view, so neither stale rows nor
            // the no-data text show. A failed load more keeps the rows already shown.
            if (result.getResultCode() != 0) {
                showToast(result.getResultMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.GONE);
                }
                loadMoreHandler.a(false);
            } else {
                // Rows are sorted by the natural order of Notifies before they are shown.
                List<Notifies> datas = parseJsonList(result.getData(), Notifies.class);
                if (datas != null && datas.size() > 0) {
                    Collections.sort(datas);
                    // A refresh replaces all rows; a load more appends after the rows already
                    // shown.
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(datas);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(datas);
                    }
                } else {
                    // An empty refresh shows the empty view; an empty load more leaves the list as
                    // it is.
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /* ===============================================================================
     * receiver
     * ===============================================================================
     */

    private MessageRefreshReceiver refreshReceiver;

    /**
     * Reloads the list when the broadcast for the check message type arrives and ignores any other
     * action.
     */
    private class MessageRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (("com.calratro.gdc.received.message.jpush_" + MessageType.CHECK.getType()).equals(intent.getAction())) {
                onRefresh();
            }
        }
    }
}
