/*
 * Shows fire-power monitoring devices as an expandable list, one group per device with its points
 * as children, and lets the user narrow the list through a drop-down filter menu. requestList
 * builds the query from the organisation, location, order and submitted filter conditions and runs
 * it through dataLoader, and the menu listeners set those fields before calling it again. Point
 * data can be polled: loadDeviceData fetches one device's points and posts them to DataHandler,
 * which swaps them into the matching group. Tapping a point asks for a password and sends a switch
 * request.
 */
package com.calratro.gdc.fragment.fire.power.safe;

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

public class Fragment_Safe_Monitor4FirePower extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener {

	RFilterQueryDropDownMenu filterMenu;
	ExpandableListView listView;
	ImprovedSwipeLayout swipeLayout;
	SafeMonitorAdapter adapter = null;
	private static final int MSG_LOAD_POINTS = 1;
	
	PasswordDialog passwordDialog;
	PointSwitchDialogListener dialogListener;
	private boolean resumed = false;
	
	/**
	 * Organisation choices for menu column 0, where position p picks orgs.get(p - 1) because
	 * position 0 is the reset entry.
	 */
	List<OrgVo> orgs;
	/**
	 * Selected organisation id; 0 leaves out the organisation condition, and locationFilterId
	 * follows the same rule.
	 */
	long orgFilterId = 0;
	List<LocationVo> locations;
	long locationFilterId = 0;
	/**
	 * Order choices keyed by an id string that MenuSelectListener parses into orderFilterId.
	 */
	Map<String, String> orders;
	// 当 val == 0，查询全部，val!=0 时查询该特征值
	long orderFilterId = 0;
	
	/**
	 * List loader shared with the filter listeners, which cancel it before they ask for a new
	 * list.
	 */
	SingleRequestManager dataLoader;
	private FilterLoader filterLoader;
	CallbackTask pollingTimer;
	private DevicePollListener pollCallback;
	List<ConditionVo> submitConditions;
	private SingleRequestManager submitLoader;

	/**
	 * One listener and one dialog are reused across taps and only the listener's point is
	 * replaced, so a password entered always applies to the most recently tapped point.
	 */
	void showPointDialog(PointVO point) {
		if (dialogListener == null) dialogListener = new PointSwitchDialogListener(point);
		else dialogListener.setPoint(point);
		if (passwordDialog == null) {
			passwordDialog = PasswordDialog.create(getActivity());
			passwordDialog.setPasswordListener(dialogListener);
		}

		passwordDialog.show();
	}

 	 class PointSwitchDialogListener implements PasswordDialog.PasswordListener {

		private PointVO point;

		public PointSwitchDialogListener(PointVO p) {
			point = p;
		}

		public void setPoint(PointVO p) {
			point = p;
		}

		/**
		 * Sends the switch for the current point and then closes the dialog; the result arrives
		 * later in SubmitResultCallback.
		 */
		@Override
		public void onPasswordComplete(String password) {
			switchPoint(point, password);
			passwordDialog.dismiss();
		}
	}

	 /**
	  * Timer callback that reloads one device's points on each tick, but only while resumed is
	  * true, so ticks after onStop or onDestroy fetch nothing.
	  */
	 class DevicePollListener implements CallbackTask.Callback {
		
		long deviceId;
		
		public DevicePollListener(long _id) {
			deviceId = _id;
		}
		@Override
		public void onTick() {
			if (resumed) loadDeviceData(deviceId);
		}
		
		public void setDeviceId(long _id) {
			deviceId = _id;
		}
	}
	
	/**
	 * Sends the stored token, the point id ("0" when the id is null), the point's current value
	 * and the SHA-256 hex string of the password as query parameters. The loader is created on
	 * first use, and SubmitResultCallback.onFinished clears the loading message.
	 */
	private void switchPoint(PointVO point, String password) {
		if (submitLoader == null) submitLoader = new SingleRequestManager(getActivity(), new SubmitResultCallback(this));
		showLoadingMessage(getString(R.string.submit_ing));
		password = new Sha256Hash(password).toString();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String sign = getPrefUtil().getString("token", "");
		params.add(new BasicNameValuePair("userSign", sign));
		params.add(new BasicNameValuePair("pointId", point.getId() == null ? "0" : point.getId().toString()));
		params.add(new BasicNameValuePair("now", point.getPoint_value()));
		params.add(new BasicNameValuePair("psw", password));
		String url = ApiUrls.PROCESS_SWITCH_P_URL;
		url = HttpUtil.appendQuery(url, params);
		submitLoader.execute(url);
	}
	
	/**
	 * Points the single poll callback at the given device and marks the fragment resumed; on later
	 * calls it also drops any queued point message before restarting the existing timer.
	 */
	void startPolling(long deviceId) {
		resumed = true;
	    if (pollCallback == null) {
		    pollCallback = new DevicePollListener(deviceId);
	    } else {
		    pollCallback.setDeviceId(deviceId);
	    }
	    if (pollingTimer == null) {
	    	pollingTimer = new CallbackTask(getActivity(), 10, pollCallback);
	    } else {
	    	handler.removeMessages(MSG_LOAD_POINTS);
		    pollingTimer.start();
	    }
	}

	/**
	 * Fetches one device's points synchronously and posts them to handler only when the result
	 * code is 0 and the data is not blank, so the adapter is changed only inside DataHandler. With
	 * no network, nothing is fetched and the old points stay.
	 */
	private void loadDeviceData(final long deviceId) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("deviceId", String.valueOf(deviceId)));
			String sign = getPrefUtil().getString("token", "");
			params.add(new BasicNameValuePair("userSign", sign));
			String url = ApiUrls.realTimeMonSecondUrl("firePower");
			url = HttpUtil.appendQuery(url, params);
			ResData data = HttpUtil.getWithCache(url, 0);
			if (data.getResultCode() == 0 && !StringUtils.isBlank(data.getData())) {
				Message msg = handler.obtainMessage(MSG_LOAD_POINTS);
				Bundle bundle = new Bundle();
				bundle.putLong("deviceId", deviceId);
				bundle.putString("extra_data", data.getData());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
	
	private void initViews() {
		filterMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
		filterMenu.addMenuSelectListener(new MenuSelectListener(this));
		filterMenu.addMenuToggleListener(new MenuToggleListener(this));
		filterMenu.setListener(new FilterChangeListener(this));
		
		adapter = new SafeMonitorAdapter(getActivity());
		adapter.setPointClickListener(new PointClickListener(this));
		adapter.setListener(new GroupDevicesUpdater(this));

		swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		listView = (ExpandableListView)rootView.findViewById(R.id.eListView);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(new GroupExpandHandler(this));
		listView.setOnGroupCollapseListener(new GroupCollapseHandler(this));
		listView.setOnChildClickListener(this);
	}

	/**
	 * 根据顶部过滤菜单的显示状态整列表上边距
	 */
	private void adjustListMargin() {
		try {
			int menuHeight = 0;
			if (filterMenu != null) menuHeight = filterMenu.getMeasuredHeight();
			int min = ViewUtil.dip2px(getActivity(), 40);
			if (menuHeight <= min * 2) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
				if (menuHeight > 0) {
					params.setMargins(0, menuHeight, 0, 0);
				} else {
					params.setMargins(0, min, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData() {
		requestList();
	}
	
	private void initFilterLoader() {
		filterLoader = new FilterLoader(getActivity(), new ConditionQueryCallback(this));
		filterLoader.start();
	}

	 /**
	  * Replaces any running list load: the loader is created once and cancelled if busy. Filter
	  * ids of 0 are skipped, and the conditions parameter is added only when at least one
	  * condition is present. For example, orgFilterId 5 with the others at 0 sends only the first
	  * condition, while all zeros send just userSign.
	  */
	 final void requestList() {
		 if (dataLoader == null) dataLoader = new SingleRequestManager(getActivity(), new DeviceQueryCallback(this));
		else if (!dataLoader.isIdle()) dataLoader.cancel();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 形成动态参数
		ConditionsVo cv = new ConditionsVo();
		if (orgFilterId != 0) cv.addFirstCondition(orgFilterId);
		if (locationFilterId != 0) cv.addSecondCondition(locationFilterId);
		if (orderFilterId != 0) cv.setThirdCondition(orderFilterId);
		if (submitConditions != null && submitConditions.size() > 0) cv.setFourthCondition(submitConditions);
		if ((cv.getFirstCondition() != null && cv.getFirstCondition().size() > 0) ||
			(cv.getSecondCondition() != null && cv.getSecondCondition().size() > 0) ||
			(cv.getThirdCondition() != null && cv.getThirdCondition() > 0) ||
			(cv.getFourthCondition() != null && cv.getFourthCondition().size() > 0)) {
			params.add(new BasicNameValuePair("conditions", cv.toString()));
		}
		String sign = getPrefUtil().getString("token", "");
		params.add(new BasicNameValuePair("userSign", sign));
		String url = ApiUrls.realTimeMonFirstUrl("firePower");
		url = HttpUtil.appendQuery(url, params);

		dataLoader.execute(url);
	}
	
	 /**
	  * Holds the fragment through a WeakReference so queued messages do not keep it reachable. It
	  * matches the posted device id against each group in order and replaces the points of the
	  * first match only.
	  */
	 static class DataHandler extends Handler {
		 WeakReference<Fragment_Safe_Monitor4FirePower> fragmentRef;
		 DataHandler(Fragment_Safe_Monitor4FirePower fragment) {
			 fragmentRef = new WeakReference<Fragment_Safe_Monitor4FirePower>(fragment);
		 }
		 @Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 Fragment_Safe_Monitor4FirePower fragment = fragmentRef.get();
			 switch (msg.what) {
			 case MSG_LOAD_POINTS:
				 try {
					 Bundle bundle = msg.getData();
					 long _id = bundle.getLong("deviceId");
					 String dataString = bundle.getString("extra_data");
					 List<PointVO> points = fragment.parseJsonList(dataString, PointVO.class);
					 // An empty or unparsable point list leaves the groups as they were;
					 // exceptions are printed rather than thrown.
					 if (points != null && points.size() > 0) {
						 final int count = fragment.adapter.getGroupCount();
						 for (int i = 0; i < count; i++) {
							 DeviceVO dv = fragment.adapter.getGroup(i);
							 if (dv != null && dv.getId() == _id) {
								 dv.setPoints(points);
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

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that creates the
	 * fragment.
	 */
	Handler handler = new DataHandler(this);

	/**
	 * Reads back only keys that saveState writes; a missing key leaves the field at its default,
	 * for example expandedPosition stays -2.
	 */
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		if (savedInstanceState.containsKey("listExpandedPosition")) {
			expandedPosition = savedInstanceState.getInt("listExpandedPosition");
		}
		if (savedInstanceState.containsKey("orgs")) {
			orgs = parseJsonList(savedInstanceState.getString("orgs"), OrgVo.class);	
		}
		if (savedInstanceState.containsKey("locations")) {
			locations = parseJsonList(savedInstanceState.getString("locations"), LocationVo.class);	
		}
		if (savedInstanceState.containsKey("orders")) {
			orders = ((SerializableMap)savedInstanceState.getSerializable("orders")).getMap();
		}
		if (savedInstanceState.containsKey("submitConditions")) {
			submitConditions = parseJsonList(savedInstanceState.getString("submitConditions"), ConditionVo.class);	
		}
	}

	@Override
	protected void saveState(Bundle outState) {
		super.saveState(outState);
		outState.putInt("listExpandedPosition", expandedPosition);
		if (orgs != null) outState.putString("orgs", orgs.toString());
		if (locations != null) outState.putString("locations", locations.toString());
		if (orders != null && orders.size() > 0) outState.putSerializable("orders", new SerializableMap(orders));
		if (submitConditions != null) outState.putString("submitConditions", submitConditions.toString());
	}

	int expandedPosition = -2;// 记住折叠
	/**
	 * Copies the device name, location and extend value from the group onto the point before
	 * opening the full-screen record view, so that screen needs only the point. Points without a
	 * display icon do nothing, and returning false leaves the click unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		DeviceVO group =  adapter.getGroup(groupPosition);
		if (group != null) {
			PointVO vo = adapter.getPoint(groupPosition, childPosition);
			if (vo != null && vo.isDisplayIcon()) {
				vo.setDevice_name(group.getDevice_name());
				vo.setDevice_location(group.getDevice_location());
				vo.setExtend(group.getExtend());
				Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
				intent.putExtra("extra_data", vo);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and initialised only once; later calls reuse rootView along with
		// its list, filters and loaders.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_safe_monitor, container, false);
			initViews();
			initFilterLoader();
			initData();
		}

		// A view can have only one parent, so the cached view is detached before the container
		// adds it again.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) parent.removeView(rootView);

		return rootView;
	}

	/**
	 * Clears resumed first so a pending tick stops loading, then drops queued point messages and
	 * cancels every loader and the timer before the base class tears down.
	 */
	@Override
	public void onDestroy() {
		resumed = false;
		handler.removeMessages(MSG_LOAD_POINTS);
		if (dataLoader != null) dataLoader.cancel();
		if (pollingTimer != null) pollingTimer.cancel();
		if (filterLoader != null) filterLoader.cancel();
		if (submitLoader != null) submitLoader.cancel();
		super.onDestroy();
	}

	private View rootView;
	
	@Override
	public void onRefresh() {
		requestList();
	}

	/**
	 * resumed gates polling, which loads only between onStart and onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		resumed = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		resumed = false;
	}

	/**
	 * Closes an open filter menu when the fragment stops being visible to the user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if (filterMenu != null) filterMenu.closeMenu();
		}
	}

}
