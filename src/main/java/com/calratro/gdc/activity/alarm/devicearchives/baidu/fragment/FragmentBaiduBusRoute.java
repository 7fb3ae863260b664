/*
 * Lists public-transport and taxi options from the device's current position to a destination
 * passed in the fragment arguments. A LocationClient reports fixes every 1000 ms to
 * LocationReceiver, which starts a mass-transit search when the position has moved far enough.
 * RoutePlanSearch then calls back onGetMassTransitRouteResult, which refills the adapter and
 * switches between the list and the empty view. The orientation sensor only updates the heading
 * kept in locationData. The client starts in onCreateView and onResume and stops in onPause and
 * onDestroyView; the sensor is registered in onResume and unregistered in onStop.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PriceInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.adapter.RouteResultAdapter;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.BmapBusRouteVo;
import com.calratro.gdc.fragment.base.BaseFragment;

import java.util.List;

public class FragmentBaiduBusRoute extends BaseFragment implements SensorEventListener, OnGetRoutePlanResultListener {

    private View rootView;
    private TextView emptyView;
    private ListView listView;
    private RouteResultAdapter adapter;

    private LocationClient locationClient = null;

    /**
     * Azimuth of the last sensor reading that changed the heading, compared against in
     * onSensorChanged.
     */
    private Double lastSensorValue = 0.0;
    private SensorManager sensorManager;
    private int direction = 0;

    private float accuracy;
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Last position and heading; used as the reference for the movement check and as the start
     * point for retries.
     */
    private MyLocationData locationData;
    private LocationReceiver locationListener = new LocationReceiver();

    private RoutePlanSearch routeSearch = null;
    /**
     * Allows one automatic retry after a failed search; cleared when the retry is made and set
     * again by a successful result.
     */
    private boolean searchPending = true;

    public FragmentBaiduBusRoute() {
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                accuracy = location.getRadius();
                MyLocationData locData = new MyLocationData.Builder()//
                        .accuracy(location.getRadius())//
                        .direction(direction)//
                        .latitude(location.getLatitude())//
                        .longitude(location.getLongitude())//
                        .build();
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The first fix always searches because locationData is null. Later fixes are
                // compared with the previous fix, not with the point of the last search: a fix 1.5
                // m from the one before is skipped, one 3 m away searches again.
                if (locationData == null || DistanceUtil.getDistance(latLng, new LatLng(locationData.latitude, locationData.longitude)) > 2) {
                    searchRoute(latLng);
                }
                locationData = locData;
            }
        }

        public void handleLocation(BDLocation location) {
        }

    }

    private void searchRoute(LatLng startLatLng) {
        try {
            PlanNode startNode = PlanNode.withLocation(startLatLng);
            // The argument holds "longitude,latitude", so "116.40,39.91" gives LatLng(39.91,
            // 116.40). Missing arguments, too few parts or bad numbers throw, are caught below and
            // no search is made.
            String extraDatas = getArguments().getString("extra_datas");
            String[] datas = extraDatas.split(",");
            LatLng endLatLng = new LatLng(Double.parseDouble(datas[1]), Double.parseDouble(datas[0]));
            PlanNode endNode = PlanNode.withLocation(endLatLng);
            // The search runs asynchronously; the routes arrive in onGetMassTransitRouteResult.
            routeSearch.masstransitSearch(new MassTransitRoutePlanOption().from(startNode).to(endNode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.tvNoData);
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new RouteResultAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RouteItemClickListener(this));
        SensorManager manager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager = manager;
        // routeSearch must exist before any fix arrives, which is why onCreateView calls initViews
        // before initLocation.
        this.routeSearch = RoutePlanSearch.newInstance();
        this.routeSearch.setOnGetRoutePlanResultListener(this);
    }

    private void initLocation() {
        startLocating();
    }

    public void startLocating() {
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setOpenGps(true);
        // Requests a fix every 1000 ms; each fix goes through the movement check in
        // LocationReceiver.
        option.setScanSpan(1000);
        option.setIsNeedAddress(false);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so views, search and location client
        // are set up only once.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_baidu_route_bus, container, false);
            initViews();
            initLocation();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view can still be attached to its old parent, and returning it attached would
        // make the new container throw when adding it.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        locationClient.stop();
        super.onDestroyView();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        // The heading is rebuilt only when it moves more than 1 degree from the last reading used.
        // This limits rebuilds from small sensor noise.
        if (Math.abs(x - lastSensorValue) > 1.0) {
            // The cast truncates, so 91.7 degrees becomes a heading of 91.
            direction = (int) x;
            locationData = new MyLocationData.Builder()//
                    .accuracy(this.accuracy)//
                    .direction(direction)//
                    .latitude(this.latitude)//
                    .longitude(this.longitude)//
                    .build();
            lastSensorValue = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onResume() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
        super.onResume();
        if (sensorManager != null) {
            // Orientation updates arrive at UI rate while resumed; they stop only in onStop, not
            // in onPause.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    /**
     * True after a mass-transit search came back empty or failed, false after one with routes.
     */
    private boolean noResult = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible after an empty result, the search is repeated from the
        // last known position.
        if (isVisibleToUser && noResult && locationData != null) {
            searchRoute(new LatLng(locationData.latitude, locationData.longitude));
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // An error, a null result or no route lines show the empty view and clear the adapter.
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR || transitRouteResult.getRouteLines() == null || transitRouteResult.getRouteLines().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            adapter.clearDatas();
        } else {
            adapter.clearDatasNotNotify();
            List<TransitRouteLine> routeLines = transitRouteResult.getRouteLines();
            for (int i = 0; i < routeLines.size(); i++) {
                TransitRouteLine line = routeLines.get(i);
                List<TransitRouteLine.TransitStep> allStep = line.getAllStep();
                StringBuffer buffer = new StringBuffer();
                // Only bus and subway steps contribute; walking steps are skipped. Steps titled A
                // and B give the name "A -> B -> ", with a trailing arrow.
                for (int j = 0; j < allStep.size(); j++) {
                    TransitRouteLine.TransitStep step = allStep.get(j);
                    if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE
                            || step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                        buffer.append(step.getVehicleInfo().getTitle()).append(" -> ");
                    }
                }
                BmapBusRouteVo routeVo = new BmapBusRouteVo();
                routeVo.setName(buffer.toString());
                routeVo.setDistance(line.getDistance());
                // The index field receives the route duration.
                routeVo.setIndex(line.getDuration());
                adapter.appendDataNotNotify(routeVo);
            }

            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        // Empty or failed results show the empty view and mark noResult so that a later visibility
        // change can search again.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            adapter.clearDatas();
            noResult = true;
            // retry once with the last known location
            if (searchPending && locationData != null) {
                searchRoute(new LatLng(locationData.latitude, locationData.longitude));
                searchPending = false;
            }
        } else {
            searchPending = true;
            noResult = false;
            // The adapter is refilled without notifying; notifyDataSetChanged is called once after
            // all entries are added.
            adapter.clearDatasNotNotify();
            for (MassTransitRouteLine itemLine : result.getRouteLines()) {
                // 获取价格
                double ticketPrice = 0.0;
                // Sums every ticket price of the line, so parts priced 2.0 and 3.0 give 5.0; with
                // no price info the price stays 0.0.
                if (itemLine.getPriceInfo() != null && !itemLine.getPriceInfo().isEmpty()) {
                    for (PriceInfo priceInfo : itemLine.getPriceInfo()) {
                        ticketPrice += priceInfo.getTicketPrice();
                    }
                }

                BmapBusRouteVo busVo = new BmapBusRouteVo();
                busVo.setRouteLine(itemLine);
                busVo.setPrice(ticketPrice);
                busVo.setName("");
                busVo.setSelected(false);
                // Entries are visible only when origin and destination share the same city id.
                if (result.getDestination().getCityId() == result.getOrigin().getCityId()) {
                    busVo.setVisible(true);
                } else {
                    busVo.setVisible(false);
                }

                busVo.setDistance(itemLine.getDistance());
                busVo.setIndex(itemLine.getDuration());
                adapter.appendDataNotNotify(busVo);
            }

            TaxiInfo taxiInfo = result.getTaxiInfo();
            // A taxi entry is added only when the taxi info has a positive distance and duration.
            if (taxiInfo != null && taxiInfo.getDistance() > 0 && taxiInfo.getDuration() > 0) {
                BmapBusRouteVo busVo = new BmapBusRouteVo();
                busVo.setPrice(taxiInfo.getTotalPrice());
                busVo.setName(taxiInfo.getDesc());
                // The selected flag marks the taxi entry; RouteItemClickListener uses it to show
                // an alert instead of opening route details.
                busVo.setSelected(true);
                if (result.getDestination().getCityId() == result.getOrigin().getCityId()) {
                    busVo.setVisible(true);
                } else {
                    busVo.setVisible(false);
                }

                busVo.setDistance(taxiInfo.getDistance());
                busVo.setIndex(taxiInfo.getDuration());
                adapter.appendDataNotNotify(busVo);
            }

            // If nothing was appended the empty view is shown, although the adapter was cleared
            // without notifying.
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }
}
