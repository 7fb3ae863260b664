/*
 * Shows the live electrical-fire monitoring list, with devices as expandable groups and their
 * measuring points as children. loadDeviceList builds the query from orgId, locationId, orderId
 * and submitConditions, which the menu and filter listeners change before calling it, and
 * DeviceQueryCallback receives the reply. startPolling drives a CallbackTask whose ticks fetch one
 * device's points and post them to MessageHandler, which swaps them into the matching group.
 * isActive gates those ticks: startPolling and onStart set it, and onStop and onDestroy clear it.
 * Point switches go through a password dialog and submitSwitch, and QueryResultCallback answers
 * them.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.PointRecFullScreenActivity;
import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.FilterLoader;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.SerializableMap;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.ConditionsVo;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;
import com.calratro.gdc.vo.commuData.PointVO;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;
import com.calratro.gdc.widget.dialog.PasswordDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.apache.shiro.crypto.hash.Sha256Hash;

/**
 *
 * 电气安全：实时监控
 *
 */
public class Fragment_Safe_Monitor4ElectricalFire extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener {



    /**
     * Message code for polled point data; startPolling and onDestroy remove queued ones so stale
     * results are not applied.
     */
    private final static int MSG_LOAD_DATA = 1;

    /**下拉刷新*/
    ImprovedSwipeLayout swipeLayout;
    /**筛选操作区*/
    RFilterQueryDropDownMenu dropDownMenu;
    /**数据列表*/
    ExpandableListView listView;

    /**数据适配器*/
    SafeMonitorAdapter adapter = null;

    /**查询设备列表*/
    SingleRequestManager pointRequest;
    /**轮询线程*/
    CallbackTask pollTimer;
    /**
     * Created once and reused; startPolling only swaps its device id, so the timer built around it
     * keeps polling the latest device.
     */
    private PollTaskListener pollListener;
    private FilterLoader locationLoader;
    List<OrgVo> orgs;
    List<LocationVo> locations;
    /**
     * Sort options keyed by numeric id strings; MenuSelectListener parses the key at position-1
     * into orderId.
     */
    Map<String, String> orders;
    List<ConditionVo> submitConditions;

    private SingleRequestManager switchRequest;
    SwitchDialogListener switchDialogListener;
    private boolean isActive = false;

    /**
     * Zero in any of these ids means no filter on that field, and loadDeviceList then leaves that
     * part out of the query.
     */
    long orgId = 0;
    long locationId = 0;
    long orderId = 0;

    /**
     * Saved and restored under listExpandedPosition; stays -2 until a restore or the group
     * listeners change it.
     */
    int expandedPosition = -2;

    /**
     * Built with the fragment, so results posted from loadDeviceData are handled on the thread
     * that created it.
     */
    Handler handler = new MessageHandler(this);

    /**
     * The single password dialog shares one listener; setPoint retargets it to the point tapped
     * last.
     */
    class SwitchDialogListener implements PasswordDialog.PasswordListener {
        private PointVO point;

        public SwitchDialogListener(PointVO newPoint) {
            this.point = newPoint;
        }

        public void setPoint(PointVO newPoint) {
            this.point = newPoint;
        }

        @Override
        public void onPasswordComplete(String password) {
            // The loading message from submitSwitch stays up until QueryResultCallback.onFinished
            // removes it.
            submitSwitch(point, password);
            switchDialog.dismiss();
        }
    }

    /*
     * 点击点位切换
     */
    void showSwitchDialog(PointVO point) {
        // The dialog is bound to this listener only once, when it is created, so a later tap must
        // update the existing listener's point; a new listener would never be seen by the dialog.
        if(switchDialogListener == null)
            switchDialogListener = new SwitchDialogListener(point);
        else
            switchDialogListener.setPoint(point);
        if(switchDialog == null) {
            switchDialog = PasswordDialog.create(getActivity());
            switchDialog.setPasswordListener(switchDialogListener);
        }
        switchDialog.show();
    }
    /**点位切换弹出框*/
    PasswordDialog switchDialog;

    private void submitSwitch(PointVO point, String password) {
        // Built once and reused; its callback reports the outcome and refreshes the list on
        // success.
        if(switchRequest == null) {
            switchRequest = new SingleRequestManager(getActivity(), new QueryResultCallback(this));
        }
        showLoadingMessage(getString(R.string.submit_ing));
        // Only the SHA-256 hash of the password is sent, as the text Sha256Hash.toString returns.
        Sha256Hash hash = new Sha256Hash(password);
        List<BasicNameValuePair> parameters = new ArrayList<>();
        // A missing token yields an empty userSign rather than leaving the parameter out.
        String sign = getPrefUtil().getString("token", "");
        parameters.add(new BasicNameValuePair("userSign", sign));
        // A point without an id is sent as pointId 0.
        parameters.add(new BasicNameValuePair("pointId", point.getId() == null ? "0" : point.getId().toString()));
        // now carries the point's value as currently held in the list.
        parameters.add(new BasicNameValuePair("now", point.getPoint_value()));
        parameters.add(new BasicNameValuePair("psw", hash.toString()));
        String url = ApiUrls.PROCESS_SWITCH_P_URL;
        url = HttpUtil.appendQuery(url, parameters);
        switchRequest.execute(url);
    }

    /**
     * 启动轮询
     */
    void startPolling(long deviceId) {
        // Ticks load data only while this is true, so polling is switched on together with it.
        isActive = true;
        if (pollListener == null)  {
            pollListener = new PollTaskListener(deviceId);
        } else {
            pollListener.setDeviceId(deviceId);
        }
        if (pollTimer == null) {
            // The first call builds the timer with 10 and the listener. Later calls drop queued
            // results for the previous device and restart the same timer.
            pollTimer = new CallbackTask(getActivity(), 10, pollListener);
        } else {
            handler.removeMessages(MSG_LOAD_DATA);
            pollTimer.start();
        }
    }

    /**
     * 功能：设备轮询数据
     */
    class PollTaskListener implements CallbackTask.Callback {

        long deviceId;
        public PollTaskListener(long deviceId) {
            super();
            this.deviceId = deviceId;
        }
        @Override
        public void onTick() {
            // The timer is not stopped by onStop, so a stopped fragment keeps ticking but skips
            // the fetch until onStart sets the flag again.
            if(isActive) {
                loadDeviceData(deviceId);
            }
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }


    }

    /**
     * 读取设备实时数据
     *
     */
    private void loadDeviceData(long deviceId) {
        // Without a network the tick does nothing, and the next tick tries again.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            List<BasicNameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("deviceId", String.valueOf(deviceId)));
            String sign = getPrefUtil().getString("token", "");
            parameters.add(new BasicNameValuePair("userSign", sign));
            String url = ApiUrls.realTimeMonSecondUrl("electricalFire");
            url = HttpUtil.appendQuery(url, parameters);
            // getWithCache returns the reply directly. The data then goes through handler, so the
            // adapter is changed only on the handler's thread.
            ResData data = HttpUtil.getWithCache(url, 0);
            // Only a zero result code with non-blank data is posted; anything else leaves the
            // shown points unchanged.
            if(data.getResultCode() == 0) {
                if (!StringUtils.isBlank(data.getData())) {
                    Message message = handler.obtainMessage(MSG_LOAD_DATA);
                    Bundle bundle = new Bundle();
                    // The device id travels with the data so the handler can find the group it
                    // belongs to.
                    bundle.putLong("deviceId", deviceId);
                    bundle.putString("extra_data", data.getData());
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }
    }

    private View rootView;

    /**
     * 功能：初始视图
     */
    private void initViews() {
        // Filter, toggle and select events reach this fragment through the small listener classes,
        // which change its fields and call loadDeviceList.
        dropDownMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(new MenuSelectListener(this));
        dropDownMenu.addMenuToggleListener(new MenuToggleListener(this));
        dropDownMenu.setListener(new FilterResultListener(this));

        // Point taps and list refresh requests from the adapter come back through
        // PointClickListener and DeviceListRefresher.
        adapter = new SafeMonitorAdapter(getActivity());
        adapter.setPointClickListener(new PointClickListener(this));
        adapter.setListener(new DeviceListRefresher(this));

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新的按钮的颜色
        swipeLayout.setColorSchemeResources(R.color.blue,
                R.color.nred, R.color.green);

        listView = (ExpandableListView) rootView.findViewById(R.id.eListView);
        // The adapter must exist before this line, since the list keeps the instance it is given.
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
        listView.setOnChildClickListener(this);
    }

    /**
     * 设置列表顶部边距
     */
    private void adjustListMargin() {
        // The top margin follows the dropdown's measured height when that height is at most twice
        // 40dp, and an unmeasured menu (height 0) falls back to 40dp. At density 2, minHeight is
        // 80px: a height of 120 sets a 120px margin, 0 sets 80px, and 200 leaves the margin
        // unchanged.
        try {
            int currentHeight = 0;
            if(dropDownMenu != null) {
                currentHeight = dropDownMenu.getMeasuredHeight();
            }
            int minHeight = ViewUtil.dip2px(getActivity(), 40);
            if(currentHeight <= minHeight * 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                if (currentHeight > 0) {
                    params.setMargins(0, currentHeight, 0, 0);
                } else {
                    params.setMargins(0, minHeight, 0, 0);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        loadDeviceList();
    }

    private void loadFilterConditions() {
        // Kept in a field so onDestroy can cancel it; its results go to ConditionLoadCallback.
        locationLoader = new FilterLoader(getActivity(), new ConditionLoadCallback(this));
        locationLoader.start();
    }

    /**
     * 重新加载缓冲数据
     */
    final void loadDeviceList() {
        // One request manager is reused, and a busy request is cancelled first so only the newest
        // query's reply reaches DeviceQueryCallback.
        if (pointRequest == null) {
            pointRequest = new SingleRequestManager(getActivity(), new DeviceQueryCallback(this));
        } else {
            if (!pointRequest.isIdle()) {
                pointRequest.cancel();
            }
        }
        ConditionsVo conditionsVo = new ConditionsVo();
        if (orgId != 0) {
            conditionsVo.addFirstCondition(orgId);
        }
        if (locationId != 0) {
            conditionsVo.addSecondCondition(locationId);
        }
        if (orderId != 0) {
            conditionsVo.setThirdCondition(orderId);
        }
        // An empty list of extra conditions is treated like none.
        if(submitConditions != null && submitConditions.size() > 0)
            conditionsVo.setFourthCondition(submitConditions);
        List<BasicNameValuePair> parameters = new ArrayList<>();
        // The conditions parameter is sent only when at least one of the four parts is non-empty;
        // otherwise the server gets just userSign. Example: orgId 5 alone adds a first condition
        // and so a conditions parameter.
        if ((conditionsVo.getFirstCondition() != null && conditionsVo.getFirstCondition().size() > 0)
                || (conditionsVo.getSecondCondition() != null && conditionsVo.getSecondCondition().size() > 0)
                || (conditionsVo.getThirdCondition() != null && conditionsVo.getThirdCondition() > 0)
                || (conditionsVo.getFourthCondition() != null && conditionsVo.getFourthCondition().size() > 0)) {
            parameters.add(new BasicNameValuePair("conditions",
                    conditionsVo.toString()));
        }
        String sign = getPrefUtil().getString("token", "");
        parameters.add(new BasicNameValuePair("userSign", sign));
        String url = ApiUrls.realTimeMonFirstUrl("electricalFire");
        url = HttpUtil.appendQuery(url, parameters);
        pointRequest.execute(url);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each key is optional because saveState writes orgs, locations, orders and
        // submitConditions only when they are present.
        if(savedInstanceState.containsKey("listExpandedPosition")) {
            expandedPosition = savedInstanceState.getInt("listExpandedPosition");
        }
        if (savedInstanceState.containsKey("orgs")) {
            // saveState stored these lists with toString and they are read back with
            // parseJsonList, so each item's toString must give JSON that parseJsonList accepts.
            orgs = parseJsonList(savedInstanceState.getString("orgs"),
                    OrgVo.class);
        }
        if (savedInstanceState.containsKey("locations")) {
            locations = parseJsonList(
                    savedInstanceState.getString("locations"),
                    LocationVo.class);
        }
        if (savedInstanceState.containsKey("orders")) {
            SerializableMap serializableMap = (SerializableMap) savedInstanceState.getSerializable("orders");
            // orders was wrapped in SerializableMap so it could go into the bundle.
            orders = serializableMap.getMap();
        }
        if (savedInstanceState.containsKey("submitConditions")) {
            submitConditions = parseJsonList(
                    savedInstanceState.getString("submitConditions"),
                    ConditionVo.class);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putInt("listExpandedPosition", expandedPosition);
        if (orgs != null) {
            outState.putString("orgs", orgs.toString());
        }
        if (locations != null) {
            outState.putString("locations", locations.toString());
        }
        // An empty orders map is not saved, so it comes back as null rather than empty.
        if (orders != null && orders.size() > 0) {
            SerializableMap serializableMap = new SerializableMap(orders);
            outState.putSerializable("orders", serializableMap);
        }
        if (submitConditions != null) {
            outState.putString("submitConditions", submitConditions.toString());
        }
    }

    /**
     * <p>Name:onChildClick</p>
     * <p/>
     * <p>Function:子项点击事件</p>
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only points flagged to show an icon open the full-screen view.
        DeviceVO device = adapter.getGroup(groupPosition);
        if (device != null) {
            PointVO point = adapter.getPoint(groupPosition, childPosition);
            if (point != null && point.isDisplayIcon()) {
                // Copies the device's name, location and extend onto the point, so the next screen
                // has them without the device.
                point.setDevice_name(device.getDevice_name());
                point.setDevice_location(device.getDevice_location());
                point.setExtend(device.getExtend());
                Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
                intent.putExtra("extra_data", point);
                startActivity(intent);
                // Replaces the default transition to the activity just started with zoom
                // animations.
                getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
        // Returning false leaves the click unconsumed.
        return false;
    }

    /**
     * 功能：当前实例的视图加载
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the view, loading filters and the first device load happen once per fragment
        // instance; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_safe_monitor, container, false);
            initViews();
            loadFilterConditions();
            initData();
        }
        // The cached view may still be attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing isActive and the pending messages first stops ticks and queued results from
        // touching the list while the requests and timer are cancelled.
        isActive = false;
        handler.removeMessages(MSG_LOAD_DATA);
        if(pointRequest != null)
            pointRequest.cancel();
        if(pollTimer != null)
            pollTimer.cancel();
        if(locationLoader != null)
            locationLoader.cancel();
        if(switchRequest != null)
            switchRequest.cancel();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadDeviceList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets poll ticks fetch data again.
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer keeps firing, but ticks skip the fetch while this is false.
        isActive = false;
    }

    static class MessageHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment alive.
         */
        WeakReference<Fragment_Safe_Monitor4ElectricalFire> fragmentRef;
        MessageHandler(Fragment_Safe_Monitor4ElectricalFire fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment is gone this is null, the access below throws inside the try, and
            // the message is dropped.
            Fragment_Safe_Monitor4ElectricalFire fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    try {
                        Bundle bundle = msg.getData();
                        long deviceId = bundle.getLong("deviceId");
                        List<PointVO> rt = fragment.parseJsonList(bundle.getString("extra_data"), PointVO.class);
                        // Empty or unparsable point data leaves the group as it was.
                        if (rt != null && rt.size() > 0) {
                            // Linear scan: the first group whose id equals the message's device id
                            // gets the new points, and the list redraws once.
                            for(int i=0;i<fragment.adapter.getGroupCount();i++) {
                                DeviceVO device = fragment.adapter.getGroup(i);
                                if(device != null && device.getId() == deviceId) {
                                    device.setPoints(rt);
                                    fragment.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes an open menu when the fragment stops being visible to the user.
        if (!isVisibleToUser && dropDownMenu != null) {
            dropDownMenu.closeMenu();
        }
    }
}
