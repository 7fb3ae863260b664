/*
 * Shows a Baidu map with a target point read from the fragment arguments, tracks the device
 * position and plans a walking, biking or driving route from that position to the target, drawing
 * the route and listing its distance, duration and step instructions. onCreateView builds the
 * views and the route search once, the map-loaded callback then applies settings, marks the target
 * and starts location updates. Each fix goes through LocationReceiver, which asks planRoute for a
 * new asynchronous search when the position has moved enough. The answer arrives in the matching
 * onGet…RouteResult callback, which draws the route and fills the detail views. The location
 * fields, myLocationData, the cached route lines and the retry flags are shared by the location,
 * sensor, search, click and lifecycle callbacks. The navigation button hands the target, the start
 * point and the cached route to NavigationByAmapActivity.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.amp.NavigationByAmapActivity;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.TypeNavigation;
import com.calratro.gdc.adapter.RecyclerTitleAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.widget.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment - 百度路径导航
 */
public class FragmentBaiduMapRoute extends BaseFragment implements SensorEventListener, View.OnClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, OnGetRoutePlanResultListener {

    //声明布局文件视图
    private View rootView;
    /**
     * Set to null in onDestroyView; the null checks in the location receiver, the draw methods and
     * the lifecycle methods use that to skip map work once the view is gone.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private FrameLayout navigationLayout;
    /**
     * Behaviour of the panel holding the route details; hideRouteSheet collapses it on pause and
     * when the fragment stops being visible to the user.
     */
    private BottomSheetBehavior bottomSheet;
    private Button zoomInButton;
    private Button zoomOutButton;
    /**
     * Its icon is swapped between the normal and compass images so it mirrors the current location
     * mode set in onLocateClicked.
     */
    FloatingActionButton locationFab;
    CardView zoomCard;
    //路线查询相关
    private LinearLayout singlePlanLayout;
    /**
     * Row of buttons, one per driving plan, shown only when a driving search returns more than one
     * plan; otherwise singlePlanLayout is shown instead.
     */
    private LinearLayout allPlansLayout;
    private TextView infoText;
    private TextView durationText;
    private RecyclerView detailsList;
    private RecyclerTitleAdapter detailsAdapter;

    //声明要使用的属性
    private LocationClient locationClient;
    private SensorManager sensorManager;
    /**
     * Heading reading at the last accepted sensor update, used for the 1-degree threshold in
     * onSensorChanged; starts at 0.
     */
    private Double lastSensorValue = 0.0;
    /**
     * Whole-degree heading from the orientation sensor, written into every MyLocationData built by
     * the receiver and by onSensorChanged.
     */
    private int heading = 0;
    /**
     * Latitude, longitude and accuracy hold the last fix and stay at their defaults until the
     * first fix arrives, which is why onLocateClicked checks hasLocation before using them.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private float accuracy;
    /**
     * Created with the fragment and registered with the location client in startLocating.
     */
    private FragmentBaiduMapRoute.LocationReceiver locationReceiver = new FragmentBaiduMapRoute.LocationReceiver();
    //首次定位时是否将地图中心移至当前位置
    boolean autoCenter = true;
    //当前定位数据
    private MyLocationData myLocationData;
    //创建路径查询对象
    private RoutePlanSearch routeSearch = null;
    //目标点位图标
    BitmapDescriptor positionIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_red);
    //路线
    private BikingRouteLine bikingRoute = null;
    private WalkingRouteLine walkingRoute = null;
    private DrivingRouteLine drivingRoute = null;
    /**
     * Index of the highlighted driving plan among the at most three shown; kept between searches
     * and clamped when a new result has fewer plans.
     */
    private int selectedRouteIndex = 0;
    /**
     * Set when a search returns no route; setUserVisibleHint uses it to plan again when the
     * fragment becomes visible.
     */
    private boolean routePending = false;
    /**
     * Allows one automatic re-search after a failed result; set back to true by the next
     * successful result.
     */
    private boolean retryAllowed = true;
    /**
     * Becomes true on the first fix and is never cleared here.
     */
    private boolean hasLocation = false;

    /**
     * 路径规划
     */
    private void planRoute(LatLng currentPoint) {
        // Builds the start node from currentPoint and the end node from the arguments, then issues
        // one asynchronous search whose answer arrives in the matching onGet…RouteResult callback.
        // A missing argument, a string without two comma-separated parts or an unparsable number
        // throws, and the catch only prints it, so no search is sent. A navigation type other than
        // the three listed also sends nothing.
        try {
            PlanNode start = PlanNode.withLocation(currentPoint);
            Bundle args = getArguments();
            String[] point = args.getString("extra_datas").split(",");
            // The "extra_datas" argument is read as "longitude,latitude": index 1 becomes the
            // latitude and index 0 the longitude, so "113.3,23.1" gives LatLng(23.1, 113.3). The
            // same order is parsed in markTarget.
            PlanNode end = PlanNode.withLocation(new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0])));
            //导航类型
            TypeNavigation typeNavigation = TypeNavigation.getType(args.getInt("extra_navtype"));
            // Only one of the three searches runs per call, so only one route callback fires for
            // it.
            if (typeNavigation == TypeNavigation.WALK) {
                routeSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
            } else if (typeNavigation == TypeNavigation.BIKE) {
                routeSearch.bikingSearch(new BikingRoutePlanOption().from(start).to(end));
            } else if (typeNavigation == TypeNavigation.DRIVE) {
                routeSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every overlay, including the marker placed by markTarget, then adds the biking route
     * overlay and makes it the marker-click handler. The camera is refitted to the route only when
     * the view still exists, a location configuration is set and the mode is not COMPASS;
     * otherwise the route is drawn but the camera stays where it is.
     */
    private void drawBikingRoute(BikingRouteLine plan) {
        //清除地图上已有所有的图层
        baiduMap.clear();
        BikingRouteOverlay overlay = new BikingRouteOverlay(baiduMap);
        //标记点击由overlay处理
        baiduMap.setOnMarkerClickListener(overlay);
        //设置骑行路线数据
        overlay.setData(plan);
        //将overlay添加到地图上
        overlay.addToMap();
        if (mapView == null) return;
        if (baiduMap.getLocationConfiguration() == null) return;
        if (baiduMap.getLocationConfiguration().locationMode == MyLocationConfiguration.LocationMode.COMPASS) return;
        //将可视区域设置成指定Overlay
        overlay.zoomToSpan();
    }

    /**
     * Same steps as drawBikingRoute for a driving line; also called from the multi-plan branch of
     * onGetDrivingRouteResult and from RouteButtonListener when the user picks another plan.
     */
    private void drawDrivingRoute(DrivingRouteLine plan) {
        //清除地图上已有所有的图层
        baiduMap.clear();
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
        //标记点击由overlay处理
        baiduMap.setOnMarkerClickListener(overlay);
        //设置驾车路线数据
        overlay.setData(plan);
        //将overlay添加到地图上
        overlay.addToMap();
        if (mapView == null) return;
        if (baiduMap.getLocationConfiguration() == null) return;
        if (baiduMap.getLocationConfiguration().locationMode == MyLocationConfiguration.LocationMode.COMPASS) return;
        //将可视区域设置成指定Overlay
        overlay.zoomToSpan();
    }

    /**
     * Same steps as drawBikingRoute for a walking line.
     */
    private void drawWalkingRoute(WalkingRouteLine plan) {
        //清除地图上已有所有的图层
        baiduMap.clear();
        WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
        //标记点击由overlay处理
        baiduMap.setOnMarkerClickListener(overlay);
        //设置步行路线数据
        overlay.setData(plan);
        //将overlay添加到地图上
        overlay.addToMap();
        if (mapView == null) return;
        if (baiduMap.getLocationConfiguration() == null) return;
        if (baiduMap.getLocationConfiguration().locationMode == MyLocationConfiguration.LocationMode.COMPASS) return;
        //将可视区域设置成指定Overlay
        overlay.zoomToSpan();
    }

    /**
     * Runs on map load and again on every onResume. The 3 to 20 zoom range set here is the one
     * read by the zoom buttons in onClick and by onMapStatusChangeFinish.
     */
    private void initMapSettings() {
        //缩放手势
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        //俯视
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(true);
        //旋转
        baiduMap.getUiSettings().setRotateGesturesEnabled(true);
        //显示比例尺
        mapView.showScaleControl(true);
        //显示地图上的标志信息
        baiduMap.showMapPoi(true);
        //设置启用交通图
        baiduMap.setTrafficEnabled(true);
        //不显示控制放大缩小
        mapView.showZoomControls(false);
        //设置地图缩放级别范围
        baiduMap.setMaxAndMinZoomLevel(20, 3);
    }

    /**
     * Runs only when rootView is first inflated. The route search is created here and its listener
     * set before any planRoute call can occur, and it is destroyed in onDestroyView. The sensor
     * manager is only fetched; the listener is registered in onResume. The remaining setup waits
     * for the map-loaded callback.
     */
    private void initViews() {
        //放大、缩小
        zoomInButton = (Button) rootView.findViewById(R.id.btnZoomIn);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = (Button) rootView.findViewById(R.id.btnZoomOut);
        zoomOutButton.setOnClickListener(this);
        //快速定位
        locationFab = (FloatingActionButton) rootView.findViewById(R.id.fabLocation);
        locationFab.setOnClickListener(this);
        //导航
        rootView.findViewById(R.id.fabNavigation).setOnClickListener(this);
        //缩放
        zoomCard = (CardView) rootView.findViewById(R.id.cardZoom);
        //路线查询相关
        singlePlanLayout = (LinearLayout) rootView.findViewById(R.id.layPlan0);
        allPlansLayout = (LinearLayout) rootView.findViewById(R.id.layPlanAll);
        infoText = (TextView) rootView.findViewById(R.id.tvInfo);
        durationText = (TextView) rootView.findViewById(R.id.tvDuration);
        detailsList = (RecyclerView) rootView.findViewById(R.id.rvDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailsList.setLayoutManager(layoutManager);
        // Divider thickness is 0.7 dp converted to pixels for the current screen.
        detailsList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ViewUtil.dip2px(getActivity(), 0.7f)));
        detailsAdapter = new RecyclerTitleAdapter(getActivity());
        detailsList.setAdapter(detailsAdapter);
        //注册SENSOR
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        //初始化地图控件
        mapView = (MapView) rootView.findViewById(R.id.mapBaidu);
        baiduMap = mapView.getMap();
        //使用百度地图定位
        baiduMap.setMyLocationEnabled(true);
        // The map-loaded callback drives the rest of the setup in onMapLoaded.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        navigationLayout = (FrameLayout) rootView.findViewById(R.id.layNavigation);
        bottomSheet = BottomSheetBehavior.from(navigationLayout);
        // The sheet callback is given this fragment.
        bottomSheet.setBottomSheetCallback(new MapSheetCallback(this));
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 在地图上标记目标点位并移至该点
     */
    private void markTarget() {
        // The argument is parsed as "longitude,latitude" as in planRoute, so "113.3,23.1" puts the
        // marker at latitude 23.1, longitude 113.3 and centres the map there at zoom 18. The split
        // runs before the try, so only the parsing and map calls fall under its catch.
        String[] point = getArguments().getString("extra_datas").split(",");
        try {
            LatLng startPoint = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
            //添加一个marker
            MarkerOptions options = new MarkerOptions().position(startPoint).icon(positionIcon);
            baiduMap.clear();
            baiduMap.addOverlay(options);
            //设置地图中心点为INTENT传递过来的点位
            autoCenter = false;
            //将地图的中心点移动到设备标记点位，并将地图放大到18级
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(startPoint).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位按钮：回到当前位置或切换定位模式
     */
    private void onLocateClicked() {
        //不再自动移动地图中心
        autoCenter = false;
        // Before any fix, a tap only turns auto-centring back on and starts the client, so the
        // next fix centres the map. After a fix, taps cycle through three cases. From COMPASS it
        // returns to NORMAL with rotation reset. From NORMAL, when the map centre is more than 1 m
        // from the fix, it animates there at zoom 18. When the centre is within 1 m it switches to
        // COMPASS. So far, then centred, then compass, then normal.
        if (!hasLocation) {
            autoCenter = true;
            if (locationClient != null)
                locationClient.start();
            return;
        }
        // Read before any change so the distance test uses the centre the user currently sees.
        MapStatus mapStatus = baiduMap.getMapStatus();
        LatLng latLng;
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_geo);
        if (baiduMap.getLocationConfiguration() != null) {
            if (baiduMap.getLocationConfiguration().locationMode == MyLocationConfiguration.LocationMode.COMPASS) {
                MapStatus.Builder builder;
                //由罗盘状态切换至一般定位状态
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
                locationFab.setImageResource(R.drawable.ic_my_location_24dp);
                //重置旋转和俯视角度
                builder = new MapStatus.Builder().rotate(0).overlook(90);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else {
                latLng = new LatLng(latitude, longitude);
                // DistanceUtil returns metres, e.g. a centre 0.5 m from the fix counts as already
                // centred and switches to compass mode.
                if (DistanceUtil.getDistance(mapStatus.target, latLng) > 1) {
                    MapStatus.Builder builder;
                    //将地图的中心点移动到当前位置
                    builder = new MapStatus.Builder();
                    builder.target(latLng).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                } else {
                    //由一般定位状态切换至罗盘定位状态
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, mCurrentMarker));
                    locationFab.setImageResource(R.drawable.ic_my_location_compass_24dp);
                }
            }
        } else {
            // Without a location configuration the tap behaves like the NORMAL branch above.
            latLng = new LatLng(latitude, longitude);
            if (DistanceUtil.getDistance(mapStatus.target, latLng) > 1) {
                MapStatus.Builder builder;
                //将地图的中心点移动到当前位置
                builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else {
                //由一般定位状态切换至罗盘定位状态
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, mCurrentMarker));
                locationFab.setImageResource(R.drawable.ic_my_location_compass_24dp);
            }
        }
        // Requests updates again after the tap is handled.
        if (locationClient != null)
            locationClient.start();
    }

    /**
     * 展开的详情面板收起
     */
    private void hideRouteSheet() {
        // Acts only when the panel is fully expanded and collapses it rather than hiding it;
        // bottomSheet is null until initViews has run.
        if (bottomSheet == null) return;
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) return;
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * 位置修改接口(百度地图）
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * Stores the fix, sets hasLocation, shows the fix with the current heading, centres the
         * map once if autoCenter is on, and plans a route on the first fix or when the fix moved
         * more than 2 m from myLocationData. For example, a move of 1.5 m sends no search and 3 m
         * sends one. myLocationData is updated after the comparison, so the next fix is measured
         * against this one.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) return;
            // Fixes that arrive after onDestroyView are ignored.
            if (mapView == null) return;
            //显示精确位置
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getRadius();
            hasLocation = true;
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(heading)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            baiduMap.setMyLocationData(locationData);
            //设置地图中心点为当前位置点
            if (autoCenter) {
                autoCenter = false;
                //将地图的中心点移动到当前位置
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            //位置移动超过2米时重新规划路线
            if (myLocationData == null || DistanceUtil.getDistance(latLng, new LatLng(myLocationData.latitude, myLocationData.longitude)) > 2) {
                planRoute(latLng);
            }
            myLocationData = locationData;
        }

        public void handleLocation(BDLocation point) {
        }
    }

    /**
     * 请求定位（百度地图）
     */
    public void startLocating() {
        // Called from onMapLoaded and creates a new client each time. Coordinates come in gcj02
        // with a 1000 ms request interval, so the receiver may run about once a second, and each
        // call is filtered by the 2 m rule. The NORMAL configuration set here is what the draw
        // methods and onLocateClicked read back.
        locationClient = new LocationClient(getActivity());
        //注册LISTENER
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回经纬度坐标类型为gcj02
        option.setOpenGps(true);//使用gps
        option.setScanSpan(1000);//定位请求间隔1000ms
        option.setIsNeedAddress(false);//不需要地址信息
        locationClient.setLocOption(option);
        // 配置定位图层显示方式
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_geo);
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        baiduMap.setMyLocationConfiguration(myLocationConfiguration);
        locationClient.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //放大
            case R.id.btnZoomIn:
                // Zooms in by 0.5 levels per tap, e.g. 17 to 17.5, and does nothing only when the
                // current zoom already exceeds the maximum.
                float maxZoom = baiduMap.getMaxZoomLevel();
                float zoom = baiduMap.getMapStatus().zoom;
                if (zoom > maxZoom) return; //放大超过限制
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.zoom(zoom + 0.5f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            //缩小
            case R.id.btnZoomOut:
                // Zooms out by 0.5 levels per tap and does nothing only when the current zoom is
                // already below the minimum.
                float minZoom = baiduMap.getMinZoomLevel();
                zoom = baiduMap.getMapStatus().zoom;
                if (zoom < minZoom) return; //缩小超过限制
                builder = new MapStatus.Builder();
                builder.zoom(zoom - 0.5f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            //定位至当前位置
            case R.id.fabLocation:
                onLocateClicked();
                break;
            //导航设置
            case R.id.fabNavigation:
                // Passes the raw "longitude,latitude" string as the end, the last location data as
                // the start when there is one, the navigation type as an int, and the cached route
                // line for that type. If no route is cached for the selected type, it shows the
                // not-found message and does not start the activity.
                Bundle args = getArguments();
                //获取终点坐标
                String endPoint = args.getString("extra_datas");
                //导航类型
                TypeNavigation typeNavigation = TypeNavigation.getType(args.getInt("extra_navtype"));
                Intent intent = new Intent(getActivity(), NavigationByAmapActivity.class);
                intent.putExtra("end", endPoint);
                if (myLocationData != null)
                    intent.putExtra("start", new NaviLatLng(myLocationData.latitude, myLocationData.longitude));
                intent.putExtra("extra_navtype", typeNavigation.getTypeInt());
                if (typeNavigation == TypeNavigation.WALK && walkingRoute != null)
                    intent.putExtra("extra_data", walkingRoute);
                else if (typeNavigation == TypeNavigation.BIKE && bikingRoute != null)
                    intent.putExtra("extra_data", bikingRoute);
                else if (typeNavigation == TypeNavigation.DRIVE && drivingRoute != null)
                    intent.putExtra("extra_data", drivingRoute);
                else {
                    this.showToast("未找到路线");
                    break;
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused while it is not null, so initViews runs only on the first inflation.
        // It is detached from any earlier parent before being returned, because a view can have
        // only one parent. onDestroyView sets rootView to null, so the next call inflates and
        // initializes again.
        if (rootView == null) {
            //设置布局文件
            rootView = inflater.inflate(R.layout.fragment_baidumap_route, container, false);
            //初始化界面属性
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Turns off the location layer, stops updates and destroys the route search before
        // destroying the map view. Setting mapView to null is what the later location callbacks
        // and the lifecycle methods check to skip work.
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            //退出时销毁定位
            baiduMap.setMyLocationEnabled(false);
        }
        if (locationClient != null)
            locationClient.stop();
        // The field is not cleared; a new instance is created in initViews on the next inflation.
        if (routeSearch != null)
            routeSearch.destroy();
        mapView.onDestroy();
        mapView = null;
        rootView = null;
        super.onDestroyView();
    }

    /**
     * On failure it clears the duration and details, drops the cached biking route and marks the
     * route as pending. It re-searches once from the last location, and a second failure in a row
     * shows the not-found message. On success it uses the first line only. Distances under 1000 m
     * are shown in metres, others in kilometres with one decimal, e.g. 2345 gives 2.3. The
     * duration in seconds is truncated to minutes and shown as hours and minutes above 60, e.g.
     * 4500 s gives 75 minutes, shown as 1 hour 15 minutes.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            durationText.setText("");
            detailsAdapter.clearAndNotify();
            bikingRoute = null;
            routePending = true;
            if (retryAllowed && myLocationData != null) {
                planRoute(new LatLng(myLocationData.latitude, myLocationData.longitude));
                // The search is asynchronous, so this flag is already false when the retried
                // result arrives; a second failure then takes the message branch.
                retryAllowed = false;
            } else {
                this.showToast("未找到路线");
                infoText.setText("未找到路线");
            }
            return;
        }
        retryAllowed = true;
        routePending = false;
        bikingRoute = result.getRouteLines().get(0); //获取第一条路线
        drawBikingRoute(bikingRoute);
        //更新路线详情
        ArrayList<String> details = new ArrayList<String>();
        List<BikingRouteLine.BikingStep> steps = bikingRoute.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            details.add(steps.get(i).getInstructions());
        }
        detailsAdapter.setItems(details);
        int distance = bikingRoute.getDistance();
        String sDistance;
        if (1000 > distance) {
            sDistance = distance + "米";
        } else {
            sDistance = String.format("%.1f", distance / 1000.0) + "公里";
        }
        infoText.setText(sDistance);
        int duration = bikingRoute.getDuration() / 60;
        String sDuration;
        if (duration <= 60) {
            sDuration = duration + "分钟";
        } else {
            sDuration = (duration / 60) + "小时" + (duration % 60) + "分钟";
        }
        durationText.setText(sDuration);
    }

    /**
     * The failure path matches onGetBikingRouteResult and also switches back to the single-plan
     * layout. A single plan resets the selection to 0 and shows distance, traffic-light count and
     * duration. With several plans, up to three buttons are built. Each shows distance, light
     * count and duration on three lines, and the one at selectedRouteIndex is highlighted, drawn
     * and listed in the details.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            durationText.setText("");
            detailsAdapter.clearAndNotify();
            drivingRoute = null;
            allPlansLayout.setVisibility(View.GONE);
            singlePlanLayout.setVisibility(View.VISIBLE);
            routePending = true;
            if (retryAllowed && myLocationData != null) {
                planRoute(new LatLng(myLocationData.latitude, myLocationData.longitude));
                retryAllowed = false;
            } else {
                this.showToast("未找到路线");
                infoText.setText("未找到路线");
            }
            return;
        }
        retryAllowed = true;
        routePending = false;
        List<DrivingRouteLine> plans = result.getRouteLines();
        if (plans.size() == 1) {
            selectedRouteIndex = 0;
            allPlansLayout.setVisibility(View.GONE);
            singlePlanLayout.setVisibility(View.VISIBLE);
            drivingRoute = plans.get(0);
            drawDrivingRoute(drivingRoute);
            ArrayList<String> details = new ArrayList<String>();
            List<DrivingRouteLine.DrivingStep> steps = drivingRoute.getAllStep();
            for (int i = 0; i < steps.size(); i++) {
                details.add(steps.get(i).getInstructions());
            }
            detailsAdapter.setItems(details);
            int distance = drivingRoute.getDistance();
            String sDistance;
            if (1000 > distance) {
                sDistance = distance + "米";
            } else {
                sDistance = String.format("%.1f", distance / 1000.0) + "公里";
            }
            int lightNum = drivingRoute.getLightNum();
            // A count of 0 is shown with a word instead of the number; any other count is shown as
            // a number.
            String sTraffic = (lightNum == 0 ? "没有" : lightNum + "个") + "红绿灯";
            infoText.setText(sDistance + " - " + sTraffic);
            int duration = drivingRoute.getDuration() / 60;
            String sDuration;
            if (duration <= 60) {
                sDuration = duration + "分钟";
            } else {
                sDuration = (duration / 60) + "小时" + (duration % 60) + "分钟";
            }
            durationText.setText(sDuration);
            return;
        }
        allPlansLayout.setVisibility(View.VISIBLE);
        singlePlanLayout.setVisibility(View.GONE);
        // Old plan buttons and dividers are removed before the row is rebuilt, so repeated
        // searches do not stack buttons.
        allPlansLayout.removeAllViews();
        int size = plans.size();
        if (size > 3)
            size = 3; //只显示3条路线
        // Keeps the earlier choice when it still exists, e.g. index 2 with only 2 plans becomes 1.
        if (selectedRouteIndex >= size)
            selectedRouteIndex = size - 1;
        for (int i = 0; i < size; i++) {
            DrivingRouteLine plan = plans.get(i);
            int distance = plan.getDistance();
            StringBuffer sBuffer = new StringBuffer();
            if (1000 > distance) {
                sBuffer.append(distance + "米");
            } else {
                sBuffer.append(String.format("%.1f", distance / 1000.0) + "公里");
            }
            sBuffer.append("\n");
            int lightNum = plan.getLightNum();
            if (lightNum == 0) {
                sBuffer.append("没有");
            } else {
                sBuffer.append(lightNum + "个");
            }
            sBuffer.append("红绿灯\n");
            int duration = plan.getDuration() / 60;
            if (duration <= 60) {
                sBuffer.append(duration + "分钟");
            } else {
                sBuffer.append((duration / 60) + "小时" + (duration % 60) + "分钟");
            }
            Button button = new Button(getActivity());
            button.setText(sBuffer.toString());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setGravity(Gravity.CENTER);
            button.setLineSpacing(0, 1.2f);
            // Each button keeps its own plan and index, so a tap selects that plan without a new
            // search.
            button.setOnClickListener(new RouteButtonListener(plan, i));
            //判断当前POSITION是否为SELECT项
            if (i == selectedRouteIndex) {
                //设置选择颜色
                button.setBackgroundResource(R.color.map_colorPressed);
                button.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSkinColor));
                //更新加载数据
                drawDrivingRoute(plan);
                drivingRoute = plan;
                //更新路线详情
                ArrayList<String> details = new ArrayList<String>();
                List<DrivingRouteLine.DrivingStep> steps = drivingRoute.getAllStep();
                for (int j = 0; j < steps.size(); j++) {
                    details.add(steps.get(j).getInstructions());
                }
                detailsAdapter.setItems(details);
            } else {
                button.setTextColor(Color.parseColor("#ff333333"));
                button.setBackgroundResource(R.drawable.bg_btn_poi_selector);
            }
            // Zero width with weight 1 gives every plan button an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            allPlansLayout.addView(button, params);
            // Dividers go only between buttons, so three plans give five children;
            // RouteButtonListener skips the non-button children when restyling.
            if (i < size - 1) {
                View line = new View(getActivity());
                line.setBackgroundResource(R.color.list_divider);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewUtil.dip2px(getActivity(), 0.4f), LinearLayout.LayoutParams.MATCH_PARENT);
                allPlansLayout.addView(line, params2);
            }
        }
    }

    /**
     * Required by the listener interface; planRoute sends only walking, biking and driving
     * searches, so these three callbacks do nothing.
     */
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    /**
     * Same handling as onGetBikingRouteResult, using the first walking line and caching it for the
     * navigation button.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            durationText.setText("");
            detailsAdapter.clearAndNotify();
            walkingRoute = null;
            routePending = true;
            if (retryAllowed && myLocationData != null) {
                planRoute(new LatLng(myLocationData.latitude, myLocationData.longitude));
                retryAllowed = false;
            } else {
                this.showToast("未找到路线");
                infoText.setText("未找到路线");
            }
            return;
        }
        retryAllowed = true;
        routePending = false;
        walkingRoute = result.getRouteLines().get(0); //获取第一条路线
        drawWalkingRoute(walkingRoute);
        //更新路线详情
        ArrayList<String> details = new ArrayList<String>();
        List<WalkingRouteLine.WalkingStep> steps = walkingRoute.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            details.add(steps.get(i).getInstructions());
        }
        detailsAdapter.setItems(details);
        int distance = walkingRoute.getDistance();
        String sDistance;
        if (1000 > distance) {
            sDistance = distance + "米";
        } else {
            sDistance = String.format("%.1f", distance / 1000.0) + "公里";
        }
        infoText.setText(sDistance);
        int duration = walkingRoute.getDuration() / 60;
        String sDuration;
        if (duration <= 60) {
            sDuration = duration + "分钟";
        } else {
            sDuration = (duration / 60) + "小时" + (duration % 60) + "分钟";
        }
        durationText.setText(sDuration);
    }

    /**
     * The order matters: markTarget turns autoCenter off before startLocating, so the first fix
     * leaves the camera on the target.
     */
    @Override
    public void onMapLoaded() {
        initMapSettings();
        markTarget();
        startLocating();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * At a zoom limit, only the matching button is greyed out and disabled, and the method
     * returns, so the other button keeps its previous state. Both buttons are enabled again only
     * when a change finishes strictly between the limits.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (baiduMap.getMaxZoomLevel() <= mapStatus.zoom) {
            zoomInButton.setTextColor(Color.parseColor("#bbbbbb"));
            zoomInButton.setEnabled(false);
            return;
        }
        if (baiduMap.getMinZoomLevel() >= mapStatus.zoom) {
            zoomOutButton.setTextColor(Color.parseColor("#bbbbbb"));
            zoomOutButton.setEnabled(false);
            return;
        }
        zoomOutButton.setTextColor(Color.parseColor("#757575"));
        zoomOutButton.setEnabled(true);
        zoomInButton.setTextColor(Color.parseColor("#757575"));
        zoomInButton.setEnabled(true);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    /**
     * 选择路线后显示出来的当前路线信息
     */
    class RouteButtonListener implements View.OnClickListener {

        //路径信息
        private DrivingRouteLine routeLine;
        //路线序号
        private int index;

        /**
         * Holds the driving plan and its position in the row for the button it is attached to.
         */
        public RouteButtonListener(DrivingRouteLine routePlanLine, int i) {
            this.routeLine = routePlanLine;
            this.index = i;
        }

        /**
         * Records the choice so the next driving result keeps it, redraws that plan, refreshes the
         * step list, and restyles the row by comparing each button with the clicked view. The
         * distance and duration texts are left as they are.
         */
        @Override
        public void onClick(View v) {
            //更新路线
            selectedRouteIndex = index;
            drivingRoute = routeLine;
            //更新地图上的路线
            drawDrivingRoute(routeLine);
            //更新路线详情
            ArrayList<String> details = new ArrayList<String>();
            List<DrivingRouteLine.DrivingStep> steps = drivingRoute.getAllStep();
            for (int j = 0; j < steps.size(); j++) {
                details.add(steps.get(j).getInstructions());
            }
            detailsAdapter.setItems(details);
            //重绘背景
            for (int i = 0; i < allPlansLayout.getChildCount(); i++) {
                View line = allPlansLayout.getChildAt(i);
                if (line instanceof Button) {
                    Button button = (Button) line;
                    if (line == v) {
                        //设置选择颜色
                        button.setBackgroundResource(R.color.map_colorPressed);
                        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSkinColor));
                    } else {
                        button.setBackgroundResource(R.drawable.bg_btn_poi_selector);
                        button.setTextColor(Color.parseColor("#ff333333"));
                    }
                }
            }
        }
    }

    /**
     * Hides and pauses the map, stops location updates so no re-planning happens while paused, and
     * collapses the details panel.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.setVisibility(View.INVISIBLE);
            mapView.onPause();
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        hideRouteSheet();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Mirrors onPause. It also registers the orientation sensor at UI rate, which onStop
        // unregisters, and re-applies the map settings.
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
            mapView.onResume();
        }
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
        super.onResume();
        if (sensorManager != null)
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        //初始化地图属性
        initMapSettings();
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        // The map view saves its state into the same bundle when it still exists.
        super.onSaveInstanceState(instanceState);
        if (mapView != null)
            mapView.onSaveInstanceState(instanceState);
    }

    /**
     * For the orientation sensor, DATA_X is the heading in degrees. A change of more than 1 degree
     * from the last accepted reading updates the arrow: from 10.0, a reading of 10.8 is ignored
     * and 11.2 is applied. The location data is rebuilt from the stored fix, so the arrow turns
     * between fixes, and this replaces the myLocationData that the receiver compares against.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double myLocation = event.values[SensorManager.DATA_X];
        //方向变化超过1度时更新
        if (Math.abs(myLocation - lastSensorValue) > 1) {
            // The cast truncates, e.g. 11.9 becomes 11.
            heading = (int) myLocation;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(heading)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            // The reference reading is replaced only on updates, so slow turning accumulates until
            // it passes 1 degree.
            lastSensorValue = myLocation;
        }
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onResume.
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            hideRouteSheet();
            if (mapView != null) {
                mapView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mapView != null) {
                mapView.setVisibility(View.VISIBLE);
            }
            if (routePending && myLocationData != null)
                planRoute(new LatLng(myLocationData.latitude, myLocationData.longitude));
        }
    }
}
