/*
 * Shows a filterable, expandable list of supply-power devices; a device's measurement points can
 * be polled and switched after entering a password. The drop-down menu's listeners set the three
 * condition ids and submitConditions, and loadDeviceList turns them into one conditions parameter
 * on a reused request. startPolling runs a timer whose ticks call loadDeviceData, and the results
 * go through WeakHandler, which copies the points onto the matching device and redraws. isVisible,
 * set by the lifecycle methods, gates each tick, and onDestroy cancels the requests, timer and
 * loader.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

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
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.notifytimer.CallbackTask;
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
import com.calratro.gdc.widget.dialog.PasswordDialog;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.apache.shiro.crypto.hash.Sha256Hash;

/**
 * 设备-安全监控
 * 
 */
public class Fragment_Safe_MonitorV1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnChildClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are inflated and loading starts only once; later calls reuse the cached rootView,
        // so menu data and the list are not fetched again when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_safe_monitor, container, false);
            initViews();
            loadFilterConditions();
            initData();
        }
        // A reused rootView may still be attached to its previous parent, and Android refuses to
        // add a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing isVisible first makes later poll ticks skip their request, and queued point
        // messages are dropped so they are not applied after destruction.
        isVisible = false;
        handler.removeMessages(MSG_DEVICE_POINTS);
        if (supplyRequest != null) {
            supplyRequest.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (conditionLoader != null) {
            conditionLoader.cancel();
        }
        if (pointRequest != null) {
            pointRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadDeviceList();
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible recalculates the list margin from the menu height; becoming hidden
        // closes an open menu so it is not left over the page.
        if (isVisibleToUser) {
            // 界面显示是用来初始化listview的尺寸
            adjustListMargin();
        } else {
            // menu隐藏视时菜单应关闭
            if (filterMenu != null) {
                filterMenu.closeMenu();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Only points flagged to display an icon open the full-screen screen. The device's name,
        // location and extend are copied onto the adapter's own point object so the activity gets
        // them in one extra.
        DeviceVO device = adapter.getGroup(groupPosition);
        if (device != null) {
            PointVO point = adapter.getPoint(groupPosition, childPosition);
            if (point != null && point.isDisplayIcon()) {
                point.setDevice_name(device.getDevice_name());
                point.setDevice_location(device.getDevice_location());
                point.setExtend(device.getExtend());
                Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
                intent.putExtra("extra_data", point);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
        return false;
    }

    /**
     * 恢复fragment出现异常时保存的状态
     * 
     * @param savedInstanceState
     *            包含异常时保存的状态的对象
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Each key is restored only if present, so a field that was null when saved, or an orders
        // map that was empty, keeps its default. Lists are parsed back from the strings saveState
        // stored with toString, so those types' toString output must be text parseJsonList can
        // read.
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("listExpandedPosition")) {
            expandedPosition = savedInstanceState.getInt("listExpandedPosition");
        }
        if (savedInstanceState.containsKey("orgs")) {
            orgs = this.parseJsonList(savedInstanceState.getString("orgs"), OrgVo.class);
        }
        if (savedInstanceState.containsKey("locations")) {
            locations = this.parseJsonList(savedInstanceState.getString("locations"), LocationVo.class);
        }
        if (savedInstanceState.containsKey("orders")) {
            orders = ((SerializableMap) savedInstanceState.getSerializable("orders")).getMap();
        }
        if (savedInstanceState.containsKey("submitConditions")) {
            submitConditions = this.parseJsonList(savedInstanceState.getString("submitConditions"), ConditionVo.class);
        }
    }

    /**
     * 保存fragment状态
     * 
     * @param bundle
     *            状态被保存到此对象中
     */
    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        // expandedPosition is written unconditionally, so the -2 start value and -1 collapsed
        // value are both kept across a restore.
        bundle.putInt("listExpandedPosition", expandedPosition);
        if (orgs != null) {
            bundle.putString("orgs", orgs.toString());
        }
        if (locations != null) {
            bundle.putString("locations", locations.toString());
        }
        // The map is wrapped in SerializableMap, which restoreState unwraps with getMap; an empty
        // map is skipped and comes back as null.
        if (orders != null && orders.size() > 0) {
            bundle.putSerializable("orders", new SerializableMap(orders));
        }
        if (submitConditions != null) {
            bundle.putString("submitConditions", submitConditions.toString());
        }
    }

    /**
     * 初始化控件
     * 
     */
    private void initViews() {
        // The menu, adapter and list listeners are wired here before onCreateView calls
        // loadFilterConditions and initData, so their responses have a menu and adapter to update.
        filterMenu = (FilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        filterMenu.addMenuSelectListener(new MenuSelectListener(this));
        filterMenu.addMenuToggleListener(new MenuToggleListener2(this));
        filterMenu.setListener(new FilterConditionListener(this));
        adapter = new SafeMonitorAdapter(getActivity());
        adapter.setPointClickListener(new PointClickListener2(this));
        adapter.setListener(new GroupDataListener(this));
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        listView = (ExpandableListView) rootView.findViewById(R.id.eListView);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new GroupExpandListener2(this));
        listView.setOnGroupCollapseListener(new GroupCollapseListener2(this));
        listView.setOnChildClickListener(this);
    }

    /**
     * 根据菜单高度调整列表的上边距
     * 
     */
	final void adjustListMargin() {
        // The list's top margin becomes the menu's measured height, or 40dp when the menu is
        // unmeasured (height 0); a menu taller than 80dp leaves it unchanged. On a density-3
        // screen off2 is 120px, so a 150px menu sets 150, 0 sets 120, and 260 changes nothing.
        try {
            int off1 = 0;
            if (filterMenu != null) {
                off1 = filterMenu.getMeasuredHeight();
            }
            int off2 = ViewUtil.dip2px(getActivity(), 40.0F);
            if (off1 <= off2 * 2) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                        .getLayoutParams();
                if (off1 > 0) {
                    params.setMargins(0, off1, 0, 0);
                } else {
                    params.setMargins(0, off2, 0, 0);
                }
            }
        } catch (Exception e) {
            // Errors are only logged; this also runs from setUserVisibleHint, which can fire
            // before the views exist.
            e.printStackTrace();
        }
    }

    /**
     * 提交开始
     * 
     * @param point
     *            操作的采集项
     * @param password
     *            用户密码
     */
    private void submitSwitch(PointVO point, String password) {
        // The submit request manager is created on first use and reused; OperationResultCallback
        // receives its outcome.
        if (pointRequest == null) {
            pointRequest = new SingleRequestManager(getActivity(),
                    new OperationResultCallback(this));
        }
        showLoadingMessage(getString(R.string.submit_ing));
        // The password is sent as its SHA-256 hex digest. The point id becomes "0" when null, and
        // the point's current value is sent as now.
        password = new Sha256Hash(password).toString();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String token = getPrefUtil().getString("token",
                "");
        params.add(new BasicNameValuePair("userSign", token));
        params.add(new BasicNameValuePair("pointId",
                point.getId() == null ? "0" : point.getId().toString()));
        params.add(new BasicNameValuePair("now", point.getPoint_value()));
        params.add(new BasicNameValuePair("psw", password));
        String url = HttpUtil.appendQuery(ApiUrls.PROCESS_SWITCH_P_URL, params);
        pointRequest.execute(url);
    }

    /**
     * 开始轮询
     * 
     * @param deviceId
     *            设备ID
     */
    private void startPolling(long deviceId) {
        // isVisible is forced on so ticks are not skipped. An existing callback is retargeted to
        // the new device rather than replaced, and an existing timer is restarted after queued
        // point messages for the previous device are dropped.
        isVisible = true;
        if (pollCallback == null) {
            pollCallback = new PollingCallback(deviceId);
        } else {
            pollCallback.setDeviceId(deviceId);
        }
        if (pollTimer == null) {
            // 设置自动刷新时间
            pollTimer = new CallbackTask(getActivity(), 10L,
                    pollCallback);
        } else {
            handler.removeMessages(MSG_DEVICE_POINTS);
            pollTimer.start();
        }
    }

    /**
     * 轮询设备数据
     * 
     * @param deviceId
     *            设备ID
     */
    void loadDeviceData(long deviceId) {
        // The request is made inline with getWithCache. Only a zero result code with non-blank
        // data is posted as MSG_DEVICE_POINTS, carrying the device id and the raw JSON. Other
        // results, or no network, are dropped until the next tick.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("deviceId", String.valueOf(deviceId)));
            String token = getPrefUtil().getString("token",
                    "");
            params.add(new BasicNameValuePair("userSign", token));
            String url = HttpUtil.appendQuery(ApiUrls.realTimeMonSecondUrl("supplyPower"), params);
            ResData result = HttpUtil.getWithCache(url, 0);
            if (result.getResultCode() == 0 && !StringUtils.isBlank(result.getData())) {
                Message msg = handler.obtainMessage(MSG_DEVICE_POINTS);
                Bundle bundle = new Bundle();
                bundle.putLong("deviceId", deviceId);
                bundle.putString("extra_data", result.getData());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 显示提交弹出框
     * 
     * @param point
     *            操作的采集项
     */
    void showSubmitDialog(PointVO point) {
        // The listener and dialog are created once and reused; later calls only swap the target
        // point, so the dialog submits the most recently chosen point.
        if (dialogListener == null) {
            dialogListener = new PointSubmitListener(point);
        } else {
            dialogListener.setPoint(point);
        }
        if (dialog == null) {
            dialog = PasswordDialog.create(getActivity());
            dialog.setPasswordListener(dialogListener);
        }
        dialog.show();
    }

    /**
     * 加载设备列表
     * 
     */
    private void initData() {
        loadDeviceList();
    }

    /**
     * 加载筛选菜单数据
     * 
     */
    private void loadFilterConditions() {
        // The loader's result goes to MenuDataCallback; the loader is kept so onDestroy can cancel
        // it.
        conditionLoader = new FilterLoader(getActivity(), new MenuDataCallback(this));
        conditionLoader.start();
    }

    /**
     * 按当前筛选条件请求设备列表
     */
    final void loadDeviceList() {
        // One SingleRequestManager serves every list load, and a busy one is cancelled first so
        // only the latest conditions are requested.
        if (supplyRequest == null) {
            supplyRequest = new SingleRequestManager(getActivity(),
                    new DeviceRefreshCallback(this));
        } else {
            if (!supplyRequest.isIdle()) {
                supplyRequest.cancel();
            }
        }
        // A value of 0 means all, so that id is left out. For example, firstConditionId 5 with the
        // others 0 gives a ConditionsVo holding only a first condition.
        ConditionsVo conditionsVo = new ConditionsVo();
        if (firstConditionId != 0) {
            conditionsVo.addFirstCondition(firstConditionId);
        }
        if (secondConditionId != 0) {
            conditionsVo.addSecondCondition(secondConditionId);
        }
        if (thirdConditionId != 0) {
            conditionsVo.setThirdCondition(thirdConditionId);
        }
        if (submitConditions != null && submitConditions.size() > 0) {
            conditionsVo.setFourthCondition(submitConditions);
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The conditions parameter is added only when at least one condition is set; otherwise the
        // URL carries only userSign.
        if ((conditionsVo.getFirstCondition() != null && conditionsVo.getFirstCondition().size() > 0)
                || (conditionsVo.getSecondCondition() != null && conditionsVo.getSecondCondition()
                        .size() > 0)
                || (conditionsVo.getThirdCondition() != null && conditionsVo.getThirdCondition() > 0)
                || (conditionsVo.getFourthCondition() != null && conditionsVo.getFourthCondition()
                        .size() > 0)) {
            params.add(new BasicNameValuePair("conditions", conditionsVo.toString()));
        }
        String token = getPrefUtil().getString("token",
                "");
        params.add(new BasicNameValuePair("userSign", token));
        // List loads use the supplyPower section of the first real-time endpoint, while point
        // polling in loadDeviceData uses the second.
        String url = HttpUtil.appendQuery(ApiUrls.realTimeMonFirstUrl("supplyPower"), params);
        supplyRequest.execute(url);
    }

    // 轮询请求回调
    class PollingCallback implements CallbackTask.Callback {

        /**
         * The device each tick reloads; setDeviceId lets startPolling retarget the existing
         * callback.
         */
        long deviceId;

        public PollingCallback(long deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onTick() {
            // onStop does not cancel the timer, so ticks keep arriving while the fragment is
            // stopped but skip the request.
            if (isVisible) {
                loadDeviceData(deviceId);
            }
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

    }

    /**
     * 提交采集值的dialog监听器
     *
     */
    class PointSubmitListener implements PasswordDialog.PasswordListener {

        /**
         * Replaced through setPoint each time showSubmitDialog runs, since this listener and the
         * dialog are shared.
         */
        private PointVO point;


        public PointSubmitListener(PointVO point) {
            this.point = point;
        }

        public void setPoint(PointVO point) {
            this.point = point;
        }

        @Override
        public void onPasswordComplete(String password) {
            // The raw password is handed to submitSwitch, which hashes it; the dialog is dismissed
            // right away, before any reply arrives.
            submitSwitch(point, password);
            dialog.dismiss();
        }

    }

    /**
     * Message.what for point data posted by loadDeviceData and handled by WeakHandler.
     */
    private static final int MSG_DEVICE_POINTS = 1;

    // 目前显示在界面上的分组位置
    int expandedPosition = -2;

    // 列表控件
    ExpandableListView listView;

    // 适配器
    SafeMonitorAdapter adapter = null;

    // 页面适配布局
    private View rootView;

    // 列表更新请求
    SingleRequestManager supplyRequest;

    // 提交类型请求
    private SingleRequestManager pointRequest;

    // 菜单
    FilterQueryDropDownMenu filterMenu;

    // 顶层布局，用于刷新功能
    ImprovedSwipeLayout swipeLayout;

    // 采集点值更新计时器
    CallbackTask pollTimer;

    // 计时器事件接收者（监听器）
    private PollingCallback pollCallback;
    /**
     * Loader for the menu options, kept so onDestroy can cancel it.
     */
    private FilterLoader conditionLoader;

    // fragment是否可见
    private boolean isVisible = false;

    // 厂区缓存数据
    List<OrgVo> orgs;

    // 位置缓存数据
    List<LocationVo> locations;

    // 类型缓存数据
    Map<String, String> orders;

    // 提交类型条件缓存数据
    List<ConditionVo> submitConditions;

    // 三级级联条件缓存数据
    long firstConditionId = 0;
    long secondConditionId = 0;
    /**
     * Set on ConditionsVo whenever nonzero, but it alone adds the conditions parameter only when
     * positive, so a negative value with no other condition sends none.
     */
    long thirdConditionId = 0;

    // 密码dialog
    PasswordDialog dialog;
    // dialog响应对象
    PointSubmitListener dialogListener;

    /**
     * The handler reaches the fragment only through a weak reference, so queued messages do not
     * keep a destroyed fragment in memory.
     */
    Handler handler = new WeakHandler(this);

    static class WeakHandler extends Handler {

        WeakReference<Fragment_Safe_MonitorV1> fragmentRef;

		WeakHandler(Fragment_Safe_MonitorV1 fragment) {
            fragmentRef = new WeakReference<Fragment_Safe_MonitorV1>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Fragment_Safe_MonitorV1 fragment = fragmentRef.get();
            switch (msg.what) {

                case MSG_DEVICE_POINTS:
                    // Each poll result reapplies the list margin, since the menu may have been
                    // measured after the fragment became visible.
                    fragment.adjustListMargin();
                    try {
                        Bundle bundle = msg.getData();
                        long deviceId = bundle.getLong("deviceId");
                        // Points are parsed from the JSON and assigned to the first group whose id
                        // equals the polled id, then the adapter redraws. A parse error is caught
                        // and logged.
                        List<PointVO> points = fragment.parseJsonList(bundle.getString("extra_data"),
                                PointVO.class);
                        // An empty result leaves the device's previous points in place.
                        if (points != null && points.size() > 0) {
                            for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
                                DeviceVO temp = fragment.adapter.getGroup(i);
                                if (temp != null && temp.getId() == deviceId) {
                                    temp.setPoints(points);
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

}
