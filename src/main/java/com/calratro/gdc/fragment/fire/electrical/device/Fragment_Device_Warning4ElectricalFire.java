/*
 * Lists items from the electrical-fire repair and change endpoints in an expandable list and lets
 * the user submit one to-do item at a time. loadData fetches both URLs through one
 * IntArrayRequestManager whose results go to WarningLoadCallback. It runs on first view creation,
 * on pull-to-refresh, after a successful submit and when a repair-type push broadcast arrives.
 * submitTodo sends one item and WarningSubmitCallback drops it from the adapter on success;
 * onDestroy unregisters the receiver and cancels both requests.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.calratro.gdc.R;
import com.calratro.gdc.adapter.WarningAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LabeledList;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;
import com.calratro.gdc.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Fragment_Device_Warning4ElectricalFire extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    VerticalSwipeRefreshLayout swipeLayout;
    ExpandableListView expandableList;
    private IntArrayRequestManager statusRequest;
    private SingleRequestManager submitRequest;
    private WarningSubmitCallback submitCallback;
    private WarningReceiver receiver;
    WarningAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the device list, the view is built and first loaded once, and the cached view is
        // detached from any old parent before it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_state, container, false);
            initViews();
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        swipeLayout = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        expandableList = (ExpandableListView) rootView.findViewById(R.id.exlist_device_state);
        adapter = new WarningAdapter(getActivity());
        expandableList.setAdapter(adapter);
        adapter.setListener(new WarningItemClickListener(this));
        // 注册Receiver，消息推送成功后接收处理
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.REPAIR.getType());
            receiver = new WarningReceiver();
            getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // Created on first use and reused for every reload, so onDestroy has a single request to
        // cancel.
        if (statusRequest == null) {
            statusRequest = new IntArrayRequestManager(getActivity(), new WarningLoadCallback(this));
        }
        // 获取报警信息
        String token = getPrefUtil().getString("token", "");
        final String repairUrl = HttpUtil.appendParam(ApiUrls.repairUrl("electricalFire"), "userSign", token);
        final String changeUrl = HttpUtil.appendParam(ApiUrls.changeUrl("electricalFire"), "userSign", token);
        // Both URLs carry the token as userSign; the int array pairs 0 with the repair URL and 2 *
        // ApiUrls.DAY with the change URL, and IntArrayRequestManager decides how it uses them.
        statusRequest.execute(new String[]{repairUrl, changeUrl},
                new int[]{0, 2 * ApiUrls.DAY});
    }

    /**
     * 待办事宜信息提交
     */
    void submitTodo(int type, Notifies todo) {
        // The loading message is dismissed by WarningSubmitCallback.onFinished.
        showLoadingMessage("正在提交，请稍候...");
        // One callback and one request manager serve every submit; update points the callback at
        // the latest type and item before the request is sent.
        if (submitCallback == null) {
            submitCallback = new WarningSubmitCallback(type, todo);
        } else {
            submitCallback.update(type, todo);
        }
        if (submitRequest == null) {
            submitRequest = new SingleRequestManager(getActivity(), submitCallback);
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        final String token = getPrefUtil().getString("token", "");
        params.add(new BasicNameValuePair("userSign", token));
        params.add(new BasicNameValuePair("todoId", todo.getId()));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        final String url = HttpUtil.appendQuery(ApiUrls.TODO_P_URL, params);
        submitRequest.execute(url);
    }

    @Override
    public void onDestroy() {
        // Wrapped because registration in initViews may have failed, and unregistering a receiver
        // that was never registered throws.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusRequest != null)
            statusRequest.cancel();
        if (submitRequest != null)
            submitRequest.cancel();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Reloads the data when a repair-type push broadcast arrives; the action check repeats the
     * single action in the filter.
     */
    private class WarningReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (("com.calratro.gdc.received.message.jpush_" + MessageType.REPAIR.getType()).equals(intent.getAction())){
                loadData();
            }
        }
    }

    /**
     * 单个待办事宜提交
     */
    class WarningSubmitCallback implements TaskCallback {
        /**
         * Type and item of the latest submit, read when the response arrives; update overwrites
         * them.
         */
        int type;
        Notifies notifies;

        public WarningSubmitCallback(int type, Notifies notifies) {
            this.type = type;
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {
            dismissProgress();
        }

        public void update(int type, Notifies todo) {
            this.type = type;
            this.notifies = todo;
        }

        @Override
        public void onResult(ResData data) {
            // Success needs both result code 0 and the data string "true"; code 0 with any other
            // data shows a generic failure toast, and any other code shows the server's message.
            if (data.getResultCode() == 0) {
                if ("true".equals(data.getData())) {
                    try {
                        // Removes the submitted item from the first group that contains it and
                        // refreshes the adapter at once, then reloads everything from the server.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            if (((LabeledList) adapter.getGroup(i)).getItems().contains(notifies)) {
                                ((LabeledList) adapter.getGroup(i)).getItems().remove(notifies);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        loadData();
                    } catch (Exception e) {
                        // Errors here are logged and reported through logCrash instead of being
                        // shown to the user.
                        e.printStackTrace();
                        logCrash("Fragment_Device_Warning", e);
                    }
                } else {
                    showToast("提交失败!");
                }
            } else {
                showToast(data.getResultMessage());
            }
        }
    }

}
