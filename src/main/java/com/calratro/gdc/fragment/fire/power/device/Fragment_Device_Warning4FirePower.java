/*
 * Lists the fire-power device to-do items in an expandable list with pull-to-refresh. loadData
 * fetches the repair and change lists in one IntArrayRequestManager batch whose results go to
 * WarningLoadCallback. A broadcast for a pushed repair message triggers the same reload.
 * submitTodo posts a decision for one item, and on success WarningSubmitCallback removes that item
 * from the adapter and reloads. onDestroy unregisters the receiver and cancels both tasks.
 */
package com.calratro.gdc.fragment.fire.power.device;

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

/**
 * 设备待办列表，收到维修信息推送时刷新
 */
public class Fragment_Device_Warning4FirePower extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    VerticalSwipeRefreshLayout swipeLayout;
    ExpandableListView expandableList;
    
    private IntArrayRequestManager warningTask;
    private RepairMessageReceiver repairReceiver;
    WarningAdapter adapter = null;
    
    private SingleRequestManager submitTask;
    private WarningSubmitCallback submitCallback;

    /**
     * The receiver is registered on the activity here and unregistered in onDestroy. A failed
     * registration is only printed, so the list still works without push updates.
     */
    private void initViews() {
        swipeLayout = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        
        expandableList = (ExpandableListView) rootView.findViewById(R.id.exlist_device_state);
        adapter = new WarningAdapter(getActivity());
        expandableList.setAdapter(adapter);
        adapter.setListener(new WarningHandleListener(this));

        //接收推送信息
        try {
            IntentFilter fiRepair = new IntentFilter();
            // The action is the push-message prefix plus the repair message type; onReceive
            // rebuilds the same string to check incoming intents.
            fiRepair.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.REPAIR.getType());
            repairReceiver = new RepairMessageReceiver();
            getActivity().registerReceiver(repairReceiver, fiRepair);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both URLs carry userSign from preferences. warningTask is created once with
     * WarningLoadCallback and reused on each refresh and push.
     */
    public void loadData() {
        if (warningTask == null) {
            warningTask = new IntArrayRequestManager(getActivity(), new WarningLoadCallback(this));
        }
        String token = getPrefUtil().getString("token", "");
        String urlRepair = ApiUrls.repairUrl("firePower");
        urlRepair = HttpUtil.appendParam(urlRepair, "userSign", token);
        String urlChange = ApiUrls.changeUrl("firePower");
        urlChange = HttpUtil.appendParam(urlChange, "userSign", token);
        // 批量异步查询
        warningTask.execute(new String[] { urlRepair, urlChange }, new int[] { 0, ApiUrls.DAY.intValue() * 2 });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept, so the widgets, the receiver registration and the first load
        // happen only once.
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
    
    @Override
    public void onDestroy() {
        // The unregister call is wrapped because Android throws when the receiver was never
        // registered.
        try {
            //取消绑定信息推送接收器
            getActivity().unregisterReceiver(repairReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (warningTask != null) {
            warningTask.cancel();
        }
        if (submitTask != null) {
            submitTask.cancel();
        }
        super.onDestroy();
    }

    
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * 监听维修信息推送的广播接收器
     */
    private class RepairMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = "com.calratro.gdc.received.message.jpush_" + MessageType.REPAIR.getType();
            if (action.equals(intent.getAction())) {
                loadData();
            }
        } 
    }

    void submitTodo(int type, Notifies notifies) {
        showLoadingMessage("正在提交，请稍候...");
        if (submitCallback == null) {
            submitCallback = new WarningSubmitCallback(type, notifies);
        } else {
            submitCallback.update(type, notifies);
        }
        if (submitTask == null){
            submitTask = new SingleRequestManager(getActivity(), submitCallback);
        }
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        String token = getPrefUtil().getString("token", "");
        param.add(new BasicNameValuePair("userSign", token));
        param.add(new BasicNameValuePair("todoId", notifies.getId()));
        param.add(new BasicNameValuePair("type", String.valueOf(type)));
        String url = ApiUrls.TODO_P_URL;
        url = HttpUtil.appendQuery(url, param);
        submitTask.execute(url);
    }
    
    /**
     * Holds the item being submitted so onResult can remove it after success; onFinished hides the
     * loading message.
     */
    class WarningSubmitCallback implements TaskCallback {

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

        public void update(int type, Notifies notifies) {
            this.type = type;
            this.notifies = notifies;
        }

        @Override
        public void onResult(ResData result) {
            // A zero result code with data "true" means success. A zero code with any other data
            // shows a fixed failure toast, and a nonzero code shows the server's message.
            if (result.getResultCode() == 0) {
                if ("true".equals(result.getData())) {
                    try {
                        // 提交成功后从列表中移除该待办
                        for (int i = 0; i < adapter.getGroupCount(); i++){
                            LabeledList labeled = (LabeledList) adapter.getGroup(i);
                            if (labeled.getItems().contains(notifies)) {
                                labeled.getItems().remove(notifies);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        loadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        logCrash("Fragment_Device_Warning", e);
                    }
                } else {
                    showToast("提交失败!");
                }
            } else {
                showToast(result.getResultMessage());
            }
        }
    }

}
