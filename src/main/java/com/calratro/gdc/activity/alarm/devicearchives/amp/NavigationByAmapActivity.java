/*
 * Hosts AMap turn-by-turn navigation for walking, riding or driving. onCreate reads the navigation
 * type, a "longitude,latitude" destination, an optional start point and, for driving, an optional
 * Baidu DrivingRouteLine from the intent. It registers itself and the TTS controller as listeners
 * on the shared AMapNavi instance and checks GPS. Control then moves through navigator callbacks:
 * init success triggers calculateRoute, route success starts GPS navigation, and route failure
 * closes the screen. Camera updates store a speed limit that location updates show in the speed
 * label. Lifecycle calls are forwarded to naviView, and onDestroy stops and destroys the navigator
 * and releases TTS.
 */
package com.calratro.gdc.activity.alarm.devicearchives.amp;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.TTSController;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.TypeNavigation;
import com.calratro.gdc.activity.base.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德导航页
 */
public class NavigationByAmapActivity extends BaseCompatActivity implements AMapNaviListener ,AMapNaviViewListener{

	private static final String TAG = "NavigationByAmap";

	/**定位视图*/
	protected AMapNaviView naviView;
	protected TTSController ttsController;
	/**导航对象(单例)*/
	protected AMapNavi aMapNavi;

	/**限速，无电子眼信息时为-1*/
	private int speedLimit = -1;
	/**
	 * Drive start and end points go in lists because calculateDriveRoute takes lists;
	 * calculateRoute only ever appends to them.
	 */
	private final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	private final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
	/**途经点*/
	private List<NaviLatLng> wayPoints;
	/**目的地*/
	private String endLocation;
	/**起点*/
	private NaviLatLng startLatLng;
	/**导航速度标签*/
	private TextView tvSpeed;
	/**导航对象类型*/
	private TypeNavigation navType;
	/**
	 * Read only when navType is DRIVE; its steps supply the intermediate waypoints for the AMap
	 * drive route.
	 */
	private DrivingRouteLine drivingRouteLine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		ttsController = TTSController.getInstance(this.getApplicationContext());
		ttsController.init();
		setContentView(R.layout.activity_navigation_by_amap);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("extra_navtype")) {
				// If the extra is missing, or getType returns null for an unknown int, the check
				// below falls back to DRIVE.
				navType = TypeNavigation.getType(intent.getIntExtra("extra_navtype", 0));
			}
			if (navType == null) {
				navType = TypeNavigation.DRIVE;
			}
			if (intent.hasExtra("end")) {
				/*经度，纬度*/
				endLocation = intent.getStringExtra("end");
			}
			if (intent.hasExtra("start")) {
				startLatLng = intent.getParcelableExtra("start");
			}
			if (intent.hasExtra("extra_data") && navType == TypeNavigation.DRIVE) {
				drivingRouteLine = intent.getParcelableExtra("extra_data");
			}
			this.tvSpeed = (TextView) this.findViewById(R.id.tvSpeed);

			// Nothing is calculated here; route calculation waits until the navigator reports
			// onInitNaviSuccess to the listener added next.
			this.aMapNavi = AMapNavi.getInstance(this.getApplicationContext());
			this.aMapNavi.addAMapNaviListener(this);
			this.aMapNavi.addAMapNaviListener(ttsController);
			this.naviView = (AMapNaviView) this.findViewById(R.id.naviAmap);
			this.naviView.setAMapNaviViewListener(this);
			// naviView follows the map-view lifecycle, so it gets the saved state here and later
			// receives onResume, onPause and onDestroy from this activity.
			this.naviView.onCreate(savedInstanceState);
			this.initSpeedLabel();
		} else {
			finish();
		}
	}

	/**
	 * 检查GPS并初始化速度标签
	 * */
	private void initSpeedLabel() {
		// checkGps only shows a prompt, so the label is initialised whether or not GPS is on; it
		// reads 0 km/h until the first onLocationChange.
		checkGps();
		if (this.navType == TypeNavigation.WALK) {
			this.tvSpeed.setText("步行 0 km/h");
		} else if (this.navType == TypeNavigation.BIKE) {
			this.tvSpeed.setText("骑行 0 km/h");
		} else if (this.navType == TypeNavigation.DRIVE) {
			this.tvSpeed.setText("驾驶 0 km/h");
		}
	}

	/**
	 * 判断是否开启了GPS，未开启时提示去设置中打开
	 * */
	private void checkGps() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network location being on does not stop the prompt.
		boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!isGps) {
			String msg = "导航必须开启GPS开关，是否要打开？";
			ViewUtil.showAlertWithCancel(this, new GpsSettingsClickListener(this), msg);
		}
	}

	/**
	 * 计算路线
	 */
	private void calculateRoute() {
		// Parses "longitude,latitude", e.g. "116.40,39.90" gives latLngs[0]=116.40 and
		// latLngs[1]=39.90, then NaviLatLng(39.90, 116.40) with latitude first. A missing comma or
		// a non-number throws here, and so does a null endLocation.
		String[] latLngs = endLocation.split(",");
		NaviLatLng navi = new NaviLatLng(Double.parseDouble(latLngs[1]), Double.parseDouble(latLngs[0]));
		/*步行方式*/
		if (this.navType == TypeNavigation.WALK) {
			// Without a start point, the one-argument overload leaves the start to the navigator.
			if (this.startLatLng != null) {
				this.aMapNavi.calculateWalkRoute(startLatLng, navi);
			} else {
				this.aMapNavi.calculateWalkRoute(navi);
			}
		}
		/*骑行方式*/
		else if (this.navType == TypeNavigation.BIKE) {
			if (this.startLatLng != null) {
				this.aMapNavi.calculateRideRoute(startLatLng, navi);
			} else {
				this.aMapNavi.calculateRideRoute(navi);
			}
		}
		/*车行方式*/
		else if (this.navType == TypeNavigation.DRIVE) {
			int type = 0;
			try {
				// Only the first strategy flag is set; if the conversion throws, type stays 0.
				type = this.aMapNavi.strategyConvert(true, false, false, false, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (drivingRouteLine != null && drivingRouteLine.getAllStep() != null && drivingRouteLine.getAllStep().size() > 0) {
				wayPoints = new ArrayList<NaviLatLng>();
				List<DrivingRouteLine.DrivingStep> drivingSteps = drivingRouteLine.getAllStep();
				/*每隔约三分之一的路段取该路段的最后一个点作为途经点（不含首尾路段）*/
				for (int i = 0; i < drivingSteps.size(); i++) {
					// Takes every (size/3)-th step, skipping the first and last. With 10 steps,
					// 10/3=3 selects i=3 and 6, while 9 is last. With 4 steps the divisor is 1, so
					// i=1 and 2 are taken. With 1 or 2 steps, the i!=0 and last-step tests fail
					// first, so the modulo is never evaluated with a zero divisor.
					if (i != 0 && i != drivingSteps.size() - 1 && i % (drivingSteps.size() / 3) == 0) {
						List<LatLng> latLngsT = drivingSteps.get(i).getWayPoints();
						if (latLngsT != null && latLngsT.size() > 0) {
							// Uses the last polyline point of the chosen step, copying latitude
							// and longitude unchanged.
							LatLng latLng = latLngsT.get(latLngsT.size() - 1);
							wayPoints.add(new NaviLatLng(latLng.latitude, latLng.longitude));
						}
					}
				}
			}
			/*起点+终点时*/
			if (this.startLatLng != null) {
				this.startPoints.add(startLatLng);
				this.endPoints.add(navi);
				// wayPoints is still null when there is no usable route line, and it is passed as
				// is.
				this.aMapNavi.calculateDriveRoute(this.startPoints, this.endPoints, wayPoints, type);
			} else {
				this.endPoints.add(navi);
				this.aMapNavi.calculateDriveRoute(this.endPoints, wayPoints, type);
			}
		}
	}

	/**
	 *导航界面参数配置
	 * */
	private void setNaviViewOptions() {
		// Called from every onResume, so these options are re-applied each time the screen returns
		// to the foreground.
		if (this.naviView != null) {
			/*导航界面配置*/
			AMapNaviViewOptions options = new AMapNaviViewOptions();
			/*是否在偏航时重新获取路线*/
			options.setReCalculateRouteForYaw(true);
			// Traffic-jam rerouting and live traffic updates apply only to driving, while yaw
			// rerouting applies to every type.
			if (TypeNavigation.DRIVE == this.navType) {
				/*遇到拥堵时重新计算路线*/
				options.setReCalculateRouteForTrafficJam(true);
				/*开启实时交通信息更新*/
				options.setTrafficInfoUpdateEnabled(true);
			}
			this.naviView.setViewOptions(options);
		}
	}

	@Override
	public void onLockMap(boolean arg0) {
		
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviCancel() {
		// Cancelling navigation from the view closes the whole screen.
		finish();
	}

	@Override
	public void onNaviMapMode(int arg0) {
		
	}

	@Override
	public void onNaviSetting() {
		
	}

	@Override
	public void onNaviTurnClick() {
		
	}

	@Override
	public void onNextRoadClick() {
		
	}

	@Override
	public void onScanViewButtonClick() {
		
	}

	/**
	 * 导航初始化失败
	 */
	@Override
	public void onInitNaviFailure() {
		this.showToast("导航初始化失败");
	}
	
	@Override
	public void onInitNaviSuccess() {
		// Starts the route request only now that the navigator reports it is ready.
		calculateRoute();
	}
	
	@Override
	public void onStartNavi(int arg0) {
		
	}
	
	@Override
	public void onTrafficStatusUpdate() {
		
	}
	
	@Override
	public void onGpsOpenStatus(boolean arg0) {
		
	}
	
	@Override
	public void onArriveDestination() {
		
	}
	
	@Override
	public void onArrivedWayPoint(int arg0) {
		
	}
	
	@Override
	public void onCalculateRouteSuccess(int[] arg0) {
		// Starts real GPS navigation rather than emulation; the returned route ids are not used.
		this.aMapNavi.startNavi(NaviType.GPS);
	}
	
	@Override
	public void onCalculateRouteFailure(int arg0) {
		// The failure code is ignored; the user sees a toast and the screen closes.
		showToast("算路失败");
		finish();
	}
	
	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {
		
	}
	
	@Override
	public void updateAimlessModeStatistics(AimLessModeStat arg0) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存Activity销毁前的状态
		if (null != this.navType) {
			outState.putInt("extra_navtype", this.navType.getTypeInt());
		}
		if (StringUtils.isNotBlank(endLocation)) {
			// The destination is saved under "extra_datas", not the intent key "end";
			// onRestoreInstanceState reads the same key back.
			outState.putString("extra_datas", endLocation);
		}
		if (this.startLatLng != null) {
			outState.putParcelable("start", startLatLng);
		}
		if (null != this.drivingRouteLine) {
			outState.putParcelable("extra_data", drivingRouteLine);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 恢复销毁前保存的状态
		if (savedInstanceState.containsKey("extra_navtype")) {
			this.navType = TypeNavigation.getType(savedInstanceState.getInt("extra_navtype"));
		}
		if (savedInstanceState.containsKey("extra_datas")) {
			this.endLocation = savedInstanceState.getString("extra_datas");
		}
		if (savedInstanceState.containsKey("start")) {
			this.startLatLng = savedInstanceState.getParcelable("start");
		}
		if (savedInstanceState.containsKey("extra_data")) {
			this.drivingRouteLine = savedInstanceState.getParcelable("extra_data");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.naviView.onResume();
		this.setNaviViewOptions();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.naviView.onPause();
		// Speech is stopped on pause so guidance does not keep talking while the screen is in the
		// background.
		this.ttsController.stop();// 停止语音
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.naviView.onDestroy();
		// The navigator is stopped before it is destroyed, and TTS is released last.
		this.aMapNavi.stopNavi();
		this.aMapNavi.destroy();
		this.ttsController.release();
	}
	
	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		if (this.tvSpeed != null && arg0 != null) {
			if (this.navType == TypeNavigation.WALK) {
				// The speed is truncated toward zero before display, e.g. 12.9 shows as 12.
				this.tvSpeed.setText("步行 " + (int) arg0.getSpeed() + " km/h");
			} else if (this.navType == TypeNavigation.BIKE) {
				this.tvSpeed.setText("骑行 " + (int) arg0.getSpeed() + " km/h");
			} else if (this.navType == TypeNavigation.DRIVE) {
				// The limit is shown only while the last camera update reported a positive speed,
				// so the -1 sentinel and a 0 are both hidden.
				if (speedLimit > 0) {
					this.tvSpeed.setText("驾驶 " + (int) arg0.getSpeed() + " km/h  限速 " + speedLimit + " km/h");
				} else {
					this.tvSpeed.setText("驾驶 " + (int) arg0.getSpeed() + " km/h");
				}
			}
		}
	}
	
	@Override
	public void onGetNavigationText(int arg0, String arg1) {
		
	}
	
	@Override
	public void onGetNavigationText(String arg0) {
		
	}
	
	@Override
	public void onEndEmulatorNavi() {

	}
	
	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
		
	}

	@Override
	public void showCross(AMapNaviCross arg0) {
		
	}
	
	@Override
	public void hideCross() {
		
	}
	
	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] bs, byte[] bs1) {
		
	}
	
	@Override
	public void hideLaneInfo() {
		
	}
	
	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
		// Only the first camera's speed is kept; an empty array resets the limit to the -1
		// sentinel that onLocationChange treats as no limit.
		if (cameraInfos.length > 0) {
			speedLimit = cameraInfos[0].getCameraSpeed();
		} else {
			speedLimit = -1;
		}
	}
	
	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {
		
	}
	
	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
		
	}
	
	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
		
	}
	
	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {
		
	}
	
	@Override
	public void onReCalculateRouteForYaw() {
	}
	
	@Override
	public void onReCalculateRouteForTrafficJam() {
	}
	
	@Override
	public void onPlayRing(int arg0) {
	}
	
	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
		
	}
	
	@Override
	public void onNaviViewLoaded() {
	}

	@Override
	public void notifyParallelRoad(int i) {
		
	}
}
