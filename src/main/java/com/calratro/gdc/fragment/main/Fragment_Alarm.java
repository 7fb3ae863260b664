/*
 * Shows a pull-to-refresh list of alarm and warning notices, lets the user submit a handled
 * notice, and requests a video jump for a device. onCreateView builds and caches the view once,
 * wires the swipe layout and AlarmAdapter, then starts a refresh. loadData sends both list urls in
 * one batch, and AlarmQueryCallback merges, tags and sorts the results into the adapter.
 * submitAlarm sends a notice's id and type, and on success AlarmSubmitCallback removes the notice
 * and broadcasts the new count. Each request manager is created on first use, reused afterwards
 * and cancelled in onDestroyView.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;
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
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 系统预警
 */
public class Fragment_Alarm extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
     * before returning it.
     */
    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    /**
     * Shown only when a successful query yields no notices; it is hidden on error codes, so the
     * toast is the only feedback then.
     */
    private View emptyView;

    private AlarmAdapter adapter;
    /**
     * Each request manager is built on first use and kept, so repeated refreshes and submits reuse
     * the same instance together with the callback it was built with.
     */
    private IntArrayRequestManager multiRequest;
    private SingleRequestManager httpRequest;
    private SingleRequestManager jumpVideoRequest;

    @Override
    public void onRefresh()
    {
        loadData();
    }

    /**
     * Runs the refresh. It queries the alarm and warning endpoints in one
     * batch. Result position 0 is alarms and 1 is warnings, which onComplete maps to types 1 and
     * 2.
     */
    final void loadData()
    {
        if (multiRequest == null)
        {
            multiRequest = new IntArrayRequestManager(getActivity(), new AlarmQueryCallback());
        }
        // The stored token, or an empty string when none is saved, is sent as userSign on both
        // urls.
        String userSign = getPrefUtil().getString("token", "");
        String url1 = HttpUtil.appendParam(ApiUrls.alarmUrl("busiData"), "userSign", userSign);
        String url2 = HttpUtil.appendParam(ApiUrls.warningUrl("busiData"), "userSign", userSign);
        multiRequest.execute(new String[]{url1, url2});
    }

    /**
     * Shows the refresh indicator via autoRefresh, then starts the load by calling onRefresh.
     */
    public void initData()
    {
        swipeLayout.autoRefresh();
        onRefresh();
    }

    /**
     * 提交预警
     */
    void submitAlarm(final AlarmNotifies alarm, String url)
    {
        // A blank url skips the submit with no message. Otherwise the one submit callback is
        // reused and pointed at this alarm, because httpRequest was built with that callback on
        // first use and keeps it.
        if (!StringUtils.isBlank(url))
        {
            showLoadingMessage("正在提交，请稍候...");
            if (submitCallback == null)
            {
                submitCallback = new AlarmSubmitCallback(alarm);
            }
            else
            {
                submitCallback.setAlarm(alarm);
            }
            if (httpRequest == null)
            {
                httpRequest = new SingleRequestManager(getActivity(), submitCallback);
            }
            // The query carries userSign, the alarm's id as bugId and its type as tagged by
            // AlarmQueryCallback (1 for the first url, 2 for the second, 0 otherwise).
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            String userSign = getPrefUtil().getString("token", "");
            list.add(new BasicNameValuePair("userSign", userSign));
            list.add(new BasicNameValuePair("bugId", alarm.getId()));
            list.add(new BasicNameValuePair("type", String.valueOf(alarm.getType())));
            url = HttpUtil.appendQuery(url, list);
            httpRequest.execute(url);
        }
    }

    /**
     * Handles the two-url batch from loadData; only onComplete and onFinished act, while onStart
     * and onItemResult are empty.
     */
    class AlarmQueryCallback implements BatchCallback
    {

        public AlarmQueryCallback()
        {
            super();
        }

        /**
         *
         * {@inheritDoc}
         */
        @Override
        public void onStart()
        {

        }

        @Override
        public void onItemResult(ResData rd)
        {

        }

            /**
             *
             * {@inheritDoc}
             */
            @Override
            public void onComplete(ResData[] result)
            {
                // Expects exactly two results, in the order of the urls passed in loadData.
                ResData first = result[0];
                ResData second = result[1];
                // Code 10001 in either result takes priority over everything else. The list is
                // cleared and that result's message is shown, with first checked before second and
                // the empty view hidden.
                if (first.getResultCode() == 10001)
                {
                    adapter.clearDatas();
                    showToast(first.getResultMessage());
                    emptyView.setVisibility(View.GONE);
                }
                else if (second.getResultCode() == 10001)
                {
                    adapter.clearDatas();
                    showToast(second.getResultMessage());
                    emptyView.setVisibility(View.GONE);
                }
                else
                {
                    // Both succeeded, so every notice from both responses is tagged with a type
                    // from its position and merged. Example: 3 notices at position 0 and 2 at
                    // position 1 give 5 rows, the first three typed 1 and the rest 2, then sorted
                    // by AlarmNotifies' natural order.
                    if (first.getResultCode() == 0 && second.getResultCode() == 0)
                    {
                        List<AlarmNotifies> newList = new ArrayList<AlarmNotifies>();
                        for (ResData rd : result)
                        {
                            List<AlarmNotifies> list = (List<AlarmNotifies>) parseJsonList(rd.getData(),
                                                                             AlarmNotifies.class);
                            if (list != null && list.size() > 0)
                            {
                                // Positions other than 0 and 1 map to type 0.
                                int type = rd.getPosition() == 0 ? 1
                                        : (rd.getPosition() == 1 ? 2
                                        : 0);
                                AlarmNotifies alarm = null;
                                for (Object item : list)
                                {
                                    alarm = (AlarmNotifies) item;
                                    alarm.setType(type);
                                    newList.add(alarm);
                                }
                            }
                        }
                        // If neither response had notices, the adapter is cleared and the empty
                        // view shown.
                        if (newList.size() > 0)
                        {
                            Collections.sort(newList);
                            adapter.clearAndAppendData(newList);
                            emptyView.setVisibility(View.GONE);
                        }
                        else
                        {
                            adapter.clearDatas();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (first.getResultCode() == 0 || second.getResultCode() == 0)
                    {
                        if (first.getResultCode() == 0)
                        {
                            List<AlarmNotifies> list = (List<AlarmNotifies>) parseJsonList(first.getData(),
                                                                             AlarmNotifies.class);
                            if (list != null && list.size() > 0)
                            {
                                int type = 1;
                                AlarmNotifies alarm = null;
                                for (Object item : list)
                                {
                                    alarm = (AlarmNotifies) item;
                                    alarm.setType(type);
                                }
                            }
                            // The null or empty check is repeated so that an unparsable body also
                            // clears the list and shows the empty view.
                            if (list != null && list.size() > 0)
                            {
                                Collections.sort(list);
                                adapter.clearAndAppendData(list);
                                emptyView.setVisibility(View.GONE);
                            }
                            else
                            {
                                adapter.clearDatas();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (second.getResultCode() == 0)
                        {
                            List<AlarmNotifies> list = (List<AlarmNotifies>) parseJsonList(second.getData(),
                                                                             AlarmNotifies.class);
                            if (list != null && list.size() > 0)
                            {
                                int type = 2;
                                AlarmNotifies alarm = null;
                                for (Object item : list)
                                {
                                    alarm = (AlarmNotifies) item;
                                    alarm.setType(type);
                                }
                            }
                            if (list != null && list.size() > 0)
                            {
                                Collections.sort(list);
                                adapter.clearAndAppendData(list);
                                emptyView.setVisibility(View.GONE);
                            }
                            else
                            {
                                adapter.clearDatas();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else
                    {
                        // Both failed with codes other than 10001: the list is cleared and only
                        // the first result's message is shown.
                        adapter.clearDatas();
                        showToast(first.getResultMessage());
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

        /**
         *
         * {@inheritDoc}
         */
        @Override
        public void onFinished()
        {
            // Stops the indicator started by initData or a user pull, whatever the outcome.
            swipeLayout.setRefreshing(false);
        }

    }

    /**
     * One instance is shared across submits; submitAlarm swaps its alarm before each request.
     */
    private AlarmSubmitCallback submitCallback;

    class AlarmSubmitCallback implements TaskCallback
    {

        /**
         * The notice the current submit refers to; the reply is applied to this object.
         */
        AlarmNotifies alarm;

        public AlarmSubmitCallback(final AlarmNotifies alarm)
        {
            super();
            this.alarm = alarm;
        }

        /*
         * (non-Javadoc)
         * @see com.calratro.gdc.network.TaskCallback#onFinished()
         */
        @Override
        public void onFinished()
        {
            dismissProgress();
        }

        /*
         * (non-Javadoc)
         * @see com.calratro.gdc.network.TaskCallback#onResult(com.calratro.gdc.vo.ResData)
         */
        @Override
        public void onResult(ResData res)
        {
            // Success needs code 0 and a data body of exactly "true". Any other body shows a
            // generic failure toast, and a non-zero code shows the server message.
            if (res.getResultCode() == 0)
            {
                if ("true".equals(res.getData()))
                {
                    // When the notice is still in the adapter, it is removed and the remaining row
                    // count is broadcast. Otherwise the current count minus one is broadcast.
                    if (adapter.getDatas() != null && adapter.getDatas().contains(alarm))
                    {
                        adapter.removeData(alarm);
                        sendAlarmBroadcast(adapter.getCount());
                    }
                    else
                    {
                        sendAlarmBroadcast(adapter.getCount() - 1);
                    }
                }
                else
                {
                    showToast("提交失败!");
                }
            }
            else
            {
                showToast(res.getResultMessage());
            }
        }

        public void setAlarm(AlarmNotifies alarm)
        {
            this.alarm = alarm;
        }

    }

    /**
     * Requests the video jump for a device. The reply goes to an AlarmResultCallback created with
     * this fragment on the first call and reused afterwards.
     */
    void jumpToVideo(String deviceId)
    {
        showLoadingMessage(getString(R.string.load_ing));

        if (jumpVideoRequest == null)
        {
            jumpVideoRequest = new SingleRequestManager(getActivity(), new AlarmResultCallback(this));
        }

        String baseUrl = ApiUrls.JUMP_VIDEO_URL;
        baseUrl = HttpUtil.appendParam(baseUrl, "deviceId", deviceId);
        jumpVideoRequest.execute(baseUrl);
    }

    /**
     * Broadcasts the count under key_msgcount, with key_msgcount_new fixed at 1, on the action
     * named below.
     */
    private void sendAlarmBroadcast(int msgcount)
    {
        Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", msgcount);
        bundle.putSerializable("key_msgcount_new", 1);
        intent.putExtras(bundle);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Needs rootView already inflated. Sets up the empty view, the swipe layout with three colours
     * and this fragment as refresh listener, and the adapter with an item click listener bound to
     * this fragment.
     */
    private void initViews()
    {
        emptyView = rootView.findViewById(R.id.tvNoDataNotify);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new AlarmAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.setListener(new AlarmItemClickListener(this));
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views, listeners and the first load are set up only when no cached rootView exists, so
        // returning to the fragment reuses the old list instead of reloading it.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
            initViews();
            FragmentActivity act = getActivity();
            // Inside a BaseTabActivity, a resume listener bound to this fragment is registered
            // once, on first view creation.
            if (act instanceof BaseTabActivity)
            {
                ((BaseTabActivity) act).addResumeListener(new AlarmTabCallback(this));
            }
            // 初始化请求数据
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView()
    {
        // Each request manager that was started is cancelled before the view goes away; the fields
        // stay set and rootView stays cached.
        if (multiRequest != null)
        {
            multiRequest.cancel();
        }
        if (httpRequest != null)
        {
            httpRequest.cancel();
        }
        if (jumpVideoRequest != null)
        {
            jumpVideoRequest.cancel();
        }
        super.onDestroyView();
    }

}
