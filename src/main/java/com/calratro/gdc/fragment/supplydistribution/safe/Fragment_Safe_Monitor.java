/*
 * Shows the real-time monitoring page: a drop-down filter menu above an expandable list of devices
 * whose children are monitoring points. loadDeviceList builds a query from the chosen conditions
 * and sends it through one reusable request. startPointRefresh points a timer callback at one
 * device. Each tick fetches that device's points and posts them to MonitorHandler, which attaches
 * them to the matching group. Tapping a displayable point opens a full-screen view, and the
 * password dialog sends a point switch request with a hashed password. onDestroy cancels the
 * requests, timer, loader and queued messages.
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
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;
import com.calratro.gdc.widget.dialog.PasswordDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.apache.shiro.crypto.hash.Sha256Hash;

/**
 * 安全生产=>实时监测
 */
public class Fragment_Safe_Monitor extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		ExpandableListView.OnChildClickListener {
	
	/**
	 * Inflated once and reused by later onCreateView calls.
	 */
	private View rootView;
	ImprovedSwipeLayout swipeLayout;
	RFilterQueryDropDownMenu menu;
	ExpandableListView listView;
	SafeMonitorAdapter adapter = null;
	/**
	 * Set by onStart and startPointRefresh, cleared by onStop and onDestroy; point ticks do
	 * nothing while it is false.
	 */
	private boolean isVisible = false;
	
	List<OrgVo> orgs;
	List<LocationVo> locations;
	
	/**
	 * Zero means the condition is unset, and loadDeviceList leaves it out of the query.
	 */
	long firstConditionId = 0L;
	long secondConditionId = 0L;
	long thirdConditionValue = 0L;
	Map<String, String> orders;
	List<ConditionVo> submitConditions;
	
	/**
	 * Starts at -2 and is saved and restored under listExpandedPosition.
	 */
	int expandedPosition = -2;
	
	/**
	 * One manager serves every list load; a load still running is cancelled before a new one
	 * starts.
	 */
	SingleRequestManager deviceListRequest;
	private PointRefreshCallback pointRefresher;
	CallbackTask countdownTimer;
	private SingleRequestManager submitRequest;
	PasswordDialog dialog;
	PasswordSubmitListener passwordListener;
	Handler handler = new MonitorHandler(this);
	
	/**
	 * Holds the fragment through a WeakReference so that queued messages do not keep a destroyed
	 * fragment alive.
	 */
	static class MonitorHandler extends Handler {
		WeakReference<Fragment_Safe_Monitor> monitorRef;
		MonitorHandler(Fragment_Safe_Monitor monitor) {
			monitorRef = new WeakReference<Fragment_Safe_Monitor>(monitor);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Fragment_Safe_Monitor monitor = monitorRef.get();
			switch (msg.what) {
			case MSG_DEVICE_POINTS:
				try {
					Bundle bundle = msg.getData();
					long deviceId = bundle.getLong("deviceId");
					// Point JSON is parsed on the handler's thread. Any exception during parsing
					// or the update is printed and the message is dropped.
					List<PointVO> data = monitor.parseJsonList(bundle.getString("extra_data"), PointVO.class);
					if(data != null && data.size() > 0) {						
						// Groups are matched by device id, so points for a device no longer listed
						// are discarded. Only the first matching group is updated.
						for(int i = 0; i < monitor.adapter.getGroupCount(); i++) {
							DeviceVO device = (DeviceVO) monitor.adapter.getGroup(i);
							if(device != null && device.getId() == deviceId) {
								device.setPoints(data);
								monitor.adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * Message code for point data handed from queryDevicePoints to MonitorHandler.
	 */
	private static final int MSG_DEVICE_POINTS = 1;
	
	/**
	 * 用户输入密码监听器
	 */
	class PasswordSubmitListener implements PasswordDialog.PasswordListener {

		/**
		 * The point whose switch is submitted. showPointDialog reuses one listener instance, so it
		 * is replaced through setPoint.
		 */
		private PointVO point;
		
		public PasswordSubmitListener(PointVO point) {
			this.point = point;
		}
		
		public void setPoint(PointVO point) {
			this.point = point;
		}

		@Override
		public void onPasswordComplete(String password) {
			// The switch request is sent before the dialog is dismissed.
			submitSwitch(point, password);
			dialog.dismiss();
		}
	}
	
	/**
	 * 运行点刷新回调函数
	 */
	class PointRefreshCallback implements CallbackTask.Callback {
		
		/**
		 * Device polled on each tick; setDeviceId changes it when polling moves to another device.
		 */
		long deviceId;
		
		public PointRefreshCallback(long deviceId) {
			this.deviceId = deviceId;
		}
		
		@Override
		public void onTick() {
			// Ticks that come while the fragment is not visible are skipped, not cancelled.
			if(isVisible) {
				queryDevicePoints(deviceId);
			}
		}
		
		public void setDeviceId(long deviceId) {
			this.deviceId = deviceId;
		}
	}
	
	/**
	 * 显示用户输入密码窗口
	 */
	void showPointDialog(PointVO point) {
		// One listener and one dialog serve every point. The dialog is bound to the listener only
		// when it is created, so later points must reach it through setPoint.
		if(passwordListener == null) {
			// 创建新的PasswordListener
			passwordListener = new PasswordSubmitListener(point);
		} else {
			// point数据变了，应通过set重新赋值
			passwordListener.setPoint(point);
		}
		if(dialog == null) {
			dialog = PasswordDialog.create(getActivity());
			dialog.setPasswordListener(passwordListener);
		}
		dialog.show();
	}
	
	private void submitSwitch(PointVO point, String password) {
		if (submitRequest == null) {
			submitRequest = new SingleRequestManager(getActivity(), new SubmitResultCallback(this));
		}
		showLoadingMessage(getString(R.string.submit_ing));
		// Only the password's SHA-256 hex digest is sent, never the plain text.
		String psw = new Sha256Hash(password).toString();
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
        String token = this.getPrefUtil().getString("token", "");
        nvps.add(new BasicNameValuePair("userSign", token));
        // A point without an id is sent as "0"; the value under now is the point's current value.
        nvps.add(new BasicNameValuePair("pointId", point.getId() == null ? "0" : point.getId().toString()));
        nvps.add(new BasicNameValuePair("now", point.getPoint_value()));
        nvps.add(new BasicNameValuePair("psw", psw));
        String url = HttpUtil.appendQuery(ApiUrls.PROCESS_SWITCH_P_URL, nvps);
        submitRequest.execute(url);
	}
	
	/**
	 * The first call creates the callback and the timer. Later calls retarget the callback, drop
	 * queued point messages and restart the existing timer.
	 */
	void startPointRefresh(long deviceId) {
		isVisible = true;
		if(pointRefresher == null) {
			pointRefresher = new PointRefreshCallback(deviceId);
		} else {
			pointRefresher.setDeviceId(deviceId);
		}
		if(countdownTimer == null) {
			countdownTimer = new CallbackTask(getActivity(), 10L, pointRefresher);
		} else {
			// Drops point results still queued for the previous device before the timer restarts.
			handler.removeMessages(MSG_DEVICE_POINTS);
			countdownTimer.start();
		}
	}
	
	/**
	 * 查询运行点
	 */
	private void queryDevicePoints(long deviceId) {
		// Returns without a message when there is no network.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("deviceId", String.valueOf(deviceId)));
        String token = this.getPrefUtil().getString("token", "");
        nvps.add(new BasicNameValuePair("userSign", token));
		String url = ApiUrls.realTimeMonSecondUrl("supplyPower");
		url = HttpUtil.appendQuery(url, nvps);
		// The response comes back from this call as ResData, so the caller waits for it.
		ResData resData = HttpUtil.getWithCache(url, 0);
		// Error codes and blank bodies are dropped silently, and the displayed points stay as they
		// were.
		if(resData.getResultCode() != 0 || StringUtils.isBlank(resData.getData())) {
			return;
		}
		// The data goes to the handler instead of touching the adapter here; the device id travels
		// with it for matching.
		Message msg = handler.obtainMessage(MSG_DEVICE_POINTS);
		Bundle bundle = new Bundle();
		bundle.putLong("deviceId", deviceId);
		bundle.putString("extra_data", resData.getData());
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	private void initViews() {
		menu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
		menu.addMenuSelectListener(new DefaultMenuSelectListener(this));
		menu.addMenuToggleListener(new MenuToggleListener(this));
		menu.setListener(new ConditionFilterListener(this));
		adapter = new SafeMonitorAdapter(getActivity());
		adapter.setPointClickListener(new PointClickListener(this));
		adapter.setListener(new DeviceListCallback(this));
		swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		listView = (ExpandableListView) rootView.findViewById(R.id.eListView);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		listView.setOnChildClickListener(this);
	}
	
	private void adjustListMargin() {
		try {
			int menuHeight = 0;
			if(menu != null) {
				menuHeight = menu.getMeasuredHeight();
			}
			final int height = ViewUtil.dip2px(getActivity(), 40);
			if(menuHeight <= height * 2) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
				if(menuHeight > 0) {
					params.setMargins(0, menuHeight, 0, 0);
				} else {
					params.setMargins(0, height, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData() {
		loadDeviceList();
	}
	
	/**
	 * The loader is kept in a field so that onDestroy can cancel it; ConditionLoadListener gets
	 * its results.
	 */
	private void loadFilterConditions() {
		sectionScroller = new FilterLoader(getActivity(), new ConditionLoadListener(this));
		sectionScroller.start(); 
	}
	
	private FilterLoader sectionScroller;
	
	final void loadDeviceList() {
		// Cancelling a running load first means only the response for the latest conditions
		// reaches DeviceQueryCallback.
		if(deviceListRequest == null) {
			deviceListRequest = new SingleRequestManager(getActivity(), new DeviceQueryCallback(this));
		} else if(!deviceListRequest.isIdle()) {
			deviceListRequest.cancel();
		}
		ConditionsVo conditions= new ConditionsVo();
		// Each part is added only when set; submitConditions only when it is non-empty.
		if(firstConditionId != 0) {
			conditions.addFirstCondition(firstConditionId);
		}
		if(secondConditionId != 0) {
			conditions.addSecondCondition(secondConditionId);
		}
		if(thirdConditionValue != 0) {
			conditions.setThirdCondition(thirdConditionValue);
		}
		if (submitConditions != null && submitConditions.size() > 0) {
			conditions.setFourthCondition(submitConditions);
		}
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        // The conditions parameter is sent only when at least one part is present, and the third
        // must be positive. Otherwise only userSign goes out and the query has no filter.
        if((conditions.getFirstCondition() != null && conditions.getFirstCondition().size() > 0) ||
        		(conditions.getSecondCondition() != null && conditions.getSecondCondition().size() > 0) ||
        		(conditions.getThirdCondition() != null && conditions.getThirdCondition() > 0) ||
        		(conditions.getFourthCondition() != null && conditions.getFourthCondition().size() > 0)) {
        	nvps.add(new BasicNameValuePair("conditions", conditions.toString()));
        }
        String token = this.getPrefUtil().getString("token", "");
        nvps.add(new BasicNameValuePair("userSign", token));
		String url = ApiUrls.realTimeMonFirstUrl("supplyPower");
		url = HttpUtil.appendQuery(url, nvps);
		deviceListRequest.execute(url);
	}
	
	@Override
	protected void restoreState(Bundle savedState) {
		super.restoreState(savedState);
		if(savedState.containsKey("listExpandedPosition")) {
			this.expandedPosition = savedState.getInt("listExpandedPosition");
		}
		if(savedState.containsKey("orgs")) {
			this.orgs = parseJsonList(savedState.getString("orgs"), OrgVo.class);
		}
		if(savedState.containsKey("locations")) {
			this.locations = parseJsonList(savedState.getString("locations"), LocationVo.class);
		}
		if(savedState.containsKey("orders")) {
			this.orders = ((SerializableMap) savedState.getSerializable("orders")).getMap();
		}
		if(savedState.containsKey("submitConditions")) {
			this.submitConditions = parseJsonList(savedState.getString("submitConditions"), ConditionVo.class);
		}
	}

	@Override
	protected void saveState(Bundle toSaveState) {
		super.saveState(toSaveState);
		// expandedPosition is always saved. orders is saved only when non-empty, wrapped in
		// SerializableMap so the Bundle can hold it.
		toSaveState.putInt("listExpandedPosition", expandedPosition);
		if(orgs != null) {
			toSaveState.putString("orgs", orgs.toString());
		}
		if(locations != null) {
			toSaveState.putString("locations", locations.toString());
		}
		if(orders != null && orders.size() > 0) {
			toSaveState.putSerializable("orders", new SerializableMap(orders));
		}
		if(submitConditions != null) {
			toSaveState.putString("submitConditions", submitConditions.toString());
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Only points with isDisplayIcon open the full-screen view. The device's name, location
		// and extend are copied onto the point first, so the next screen gets them with the point.
		DeviceVO device = adapter.getGroup(groupPosition);
		if(device != null) {
			PointVO point = adapter.getPoint(groupPosition, childPosition);
			if(point != null && point.isDisplayIcon()) {
				point.setDevice_name(device.getDevice_name());
				point.setDevice_location(device.getDevice_location());
				point.setExtend(device.getExtend());
				Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
			    intent.putExtra("extra_data", point);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit); 
			}
		}
		// Returning false reports the click as not handled.
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views, filter loading and the first list load happen only on the first call. Later calls
		// return the same view after detaching it from its old parent, because a view can have
		// only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_safe_monitor, container, false);
			initViews();
			loadFilterConditions();
			initData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Polling is stopped and queued point messages are dropped before outstanding work is
		// cancelled.
		isVisible = false;
		handler.removeMessages(MSG_DEVICE_POINTS);
		if(deviceListRequest != null) {
			deviceListRequest.cancel();
		}
		if(countdownTimer != null) {
			countdownTimer.cancel();
		}
		if(sectionScroller != null) {
			sectionScroller.cancel();
		}
		if(submitRequest != null) {
			submitRequest.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the list with the current conditions.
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
		// Hiding the page closes an open drop-down; menu is still null before onCreateView runs.
		if(!isVisibleToUser && menu != null) {
			menu.closeMenu();
		}
	}
}
