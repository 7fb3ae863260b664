/*
 * Shows a device's installation point and the user's own moving position on one Baidu map.
 * initToolbar sets up the map, starts a location client that reports a fix about every second, and
 * hides the site text and update button. initData then reads the intent, shows the site when a
 * DeviceDetailVo was passed, and marks the device from a "longitude,latitude" string.
 * LocationReceiver stores each fix and redraws the location dot, onSensorChanged redraws it with a
 * new heading from the orientation sensor, and both read the same latitude, longitude, accuracy
 * and heading fields. The firstFix flag decides whether the camera stays on the device marker or
 * moves to the user's first fix. Lifecycle calls are forwarded to the MapView, the sensor is
 * registered between onResume and onStop, and onDestroy stops location updates and cancels the two
 * request managers.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.util.StringUtils;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

/**
 * 百度地图
 *
 */
public class InstallPositionActivityV1 extends BaseCompatActivity implements SensorEventListener {
    LocationClient locationClient;
    /**
     * Red marker drawn at the device position by markTarget.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_red);
    TextView siteText;
    private MapView mapView;
    private BaiduMap baiduMap;
    private Button updateButton;
    private SensorManager sensorManager;
    private float accuracy;
    private MyLocationData locationData;
    private SingleRequestManager primaryLoader;
    private SingleRequestManager secondaryLoader;
    /**
     * Heading of the last reading that redrew the dot; compared against each new sensor value.
     */
    private Double lastHeading = 0.0;
    private int heading = 0;
    /**
     * Last fix from LocationReceiver; stays 0.0 until a fix arrives, so a sensor redraw before
     * then places the dot at 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private LocationReceiver locationListener = new LocationReceiver();
    // 设备ID
    private String deviceId;
    // 设备档案类型
    private int archivesType;
    private String datas;
    /**
     * Cleared by a successful markTarget or by the first location fix; while true, the next fix
     * moves the camera to the user.
     */
    boolean firstFix = true;
    // 设备信息
    private DeviceDetailVo deviceDetail;

    /**
     * Sends two requests at once: the position URL through primaryLoader and the basic-info URL
     * through secondaryLoader. Both URLs are built the same way, with cardId on the "devicePatrol"
     * endpoint when the archive type maps to DEVICEPATROL and deviceId on "initApp" otherwise.
     * Each manager is created once and reused.
     */
    private void loadRecords(int archivesType, String deviceId) {
        if (primaryLoader == null) {
            primaryLoader = new SingleRequestManager(this, new InstallPositionCallback(this));
        }
        //根据档案类型获取PointRecType，根据PointRecType执行相应的请求
        String url = ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL ?
                HttpUtil.appendParam(ApiUrls.positionUrl("devicePatrol"), "cardId", deviceId) :
                HttpUtil.appendParam(ApiUrls.positionUrl("initApp"), "deviceId", deviceId);
        primaryLoader.execute(url);
        if (secondaryLoader == null) {
            secondaryLoader = new SingleRequestManager(this, new InstallationSiteCallback(this));
        }
        String url1 = ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL ?
                HttpUtil.appendParam(ApiUrls.basicInfoUrl("devicePatrol"), "cardId", deviceId) :
                HttpUtil.appendParam(ApiUrls.basicInfoUrl("initApp"), "deviceId", deviceId);
        secondaryLoader.execute(url1);
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_install_position);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            deviceId = intent.getStringExtra("extra_data");
            archivesType = intent.getIntExtra("extra_archivestype", 0);
            datas = intent.getStringExtra("extra_datas");
            if (intent.hasExtra("extra_data")) {
                deviceDetail = (DeviceDetailVo) intent.getSerializableExtra("extra_data");
            }
            if (deviceDetail == null) {
                siteText.setVisibility(View.GONE);
            } else {
                siteText.setText(deviceDetail.getInstallationSite());
                siteText.setVisibility(View.VISIBLE);
            }
            markTarget(datas);
        }
    }

    // data 格式为 "经度,纬度"
    void markTarget(String data) {
        // Every failure (a null string, no comma, a non-number) is caught here; with "116.4" alone
        // strs[1] throws before the map is cleared, so the map stays as it was and firstFix stays
        // true.
        try {
            String[] strs = data.split(",");
            // The string lists longitude first: for "116.40,39.90" the marker goes at latitude
            // 39.90, longitude 116.40.
            LatLng point = new LatLng(Double.parseDouble(strs[1]), Double.parseDouble(strs[0]));
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(markerIcon);
            //清掉所有的覆盖物（就是地图上的图标什么的）
            baiduMap.clear();
            //将覆盖物添加上去
            baiduMap.addOverlay(option);
            // Set before the camera move so a later location fix does not pull the view away from
            // the device.
            firstFix = false;
            //地图移动到点的地方
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initToolbar(boolean keyLongPress) {
        super.initToolbar(keyLongPress);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        Context context = getApplicationContext();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        // Requests GPS, GCJ-02 coordinates and a fix every 1000 ms; the client is started here and
        // stopped in onDestroy.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
        updateButton = (Button) findViewById(R.id.btnUpdatePosition);
        // The button and the site text start hidden; initData shows the site only when
        // a DeviceDetailVo was passed.
        updateButton.setVisibility(View.GONE);
        updateButton.setOnClickListener(new InstallPositionClickListener(this));

        siteText = (TextView) findViewById(R.id.tvInstallationSite);
        siteText.setVisibility(View.GONE);

        BitmapDescriptor geoIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_position_geo);
        // Shows the user's own position with the geo icon in NORMAL mode.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, geoIcon));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_install_position_v1);
        initToolbar(true);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and mapView is set to null before the loaders are cancelled, so a
        // fix arriving late fails LocationReceiver's mapView check and is dropped.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

        if (primaryLoader != null) {
            primaryLoader.cancel();
        }
        if (secondaryLoader != null) {
            secondaryLoader.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // MapView needs the activity's pause and resume forwarded to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState; restoring runs after onCreate, so the marker drawn in
        // initData is not redrawn from restored values.
        if (savedInstanceState.containsKey("deviceId")) {
            deviceId = savedInstanceState.getString("deviceId");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
        if (savedInstanceState.containsKey("extra_datas")) {
            datas = savedInstanceState.getString("extra_datas");
        }
        if (savedInstanceState.containsKey("extra_data")) {
            deviceDetail = (DeviceDetailVo) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // The orientation sensor is registered here at UI rate and unregistered in onStop.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
        if (StringUtils.isNotBlank(datas)) {
            outState.putString("extra_datas", datas);
        }
        if (deviceDetail != null) {
            outState.putSerializable("extra_data", deviceDetail);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Only a change of more than 1 degree from the last drawn reading redraws. lastHeading
        // updates only then, so slow turning accumulates until it passes 1 degree.
        if (Math.abs(x - lastHeading) > 1.0) {
            // For example, with lastHeading 10.0 a reading of 10.8 is ignored, then 11.2 redraws
            // with heading 11 and sets lastHeading to 11.2.
            heading = (int) x;
            // Rebuilt from the latest fix so only the direction changes.
            locationData = new MyLocationData.Builder().accuracy(accuracy).direction(heading).latitude(latitude).longitude(longitude).build();
            baiduMap.setMyLocationData(locationData);
            lastHeading = x;
        }
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView != null) {
                // Stores the fix for onSensorChanged, which rebuilds the location data from these
                // fields.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                accuracy = location.getRadius();
                locationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(heading).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);
                // Centres the camera at zoom 18 on the first fix only, and only if markTarget did
                // not already place the device marker.
                if (firstFix) {
                    firstFix = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }

        public void handleLocation(BDLocation location) {
        }
    }
}
