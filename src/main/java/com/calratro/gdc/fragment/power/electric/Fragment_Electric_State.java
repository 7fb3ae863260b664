/*
 * Shows an expandable list of devices and their measurement points beside a line chart of one
 * point's load readings, kept current by server requests. onCreateView inflates the layout once.
 * Then initViews wires the filter menu, list and chart, and initData starts the filter loader,
 * draws a placeholder chart and requests the device list, which DeviceListCallback puts into the
 * adapter before expanding a group. startRefresh fetches chart series for the pointId field
 * through ChartDataCallback and drives a CallbackTask timer; each tick calls loadSecondData, and
 * PointsCallback attaches the returned points to the matching device group. The fields pointId,
 * device, listExpandedPosition and the filter conditions are shared by these callbacks and survive
 * recreation through saveState and restoreState, while the resumed flag gates the timer's polling.
 */
package com.calratro.gdc.fragment.power.electric;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.ElectricStateFullScreenActivity;
import com.calratro.gdc.adapter.DevicePointAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.FilterLoader;
import com.calratro.gdc.vo.PointRecType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.SerializableMap;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.ConditionsVo;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;
import com.calratro.gdc.vo.commuData.PointRecVo;
import com.calratro.gdc.vo.commuData.PointVO;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 功率实时运行曲线
 */
public class Fragment_Electric_State extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ExpandableListView.OnChildClickListener {

    /**
     * showChart picks each series' color by its index here, so a chart response can hold at most
     * four series. Entries 0 and 1 also color the two legend labels set up in initViews.
     */
    public static int[] lineColors = new int[]{ChartUtils.COLOR_GREEN, ChartUtils.COLOR_VIOLET, ChartUtils.COLOR_RED, ChartUtils.COLOR_ORANGE};
    private View rootView;
    ImprovedSwipeLayout swipeLayout;
    FilterQueryDropDownMenu dropDownMenu;
    DevicePointAdapter adapter = null;
    ExpandableListView expandableList;
    /**
     * Written to the saved state as toString() text and read back with parseJsonList, so the
     * element types' toString must produce JSON that parser accepts; the same holds for orgs and
     * submitConditions.
     */
    List<LocationVo> locations;
    /**
     * Sent as the fourth condition by loadDeviceList when non-empty.
     */
    List<ConditionVo> submitConditions;

    List<OrgVo> orgs;
    /**
     * Saved only when it has entries, wrapped in a SerializableMap because a plain Map cannot be
     * put into the bundle directly.
     */
    Map<String, String> orders;
    private LineChartView chartView;
    /**
     * Style switches copied onto every Line that showChart builds, both for real series and for
     * the placeholder lines.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean hasAxes = true;
    private boolean hasAxisNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape lineShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean cubic = false;
    TextView pointNowView;
    /**
     * When true, showChart overrides each line's point color with an entry of ChartUtils.COLORS
     * offset from the series index.
     */
    private boolean pointColorEnabled;
    /**
     * Created on the first startRefresh call with an interval argument of 10 and refreshCallback
     * as its listener; later calls restart it, and onDestroy cancels it.
     */
    CallbackTask refreshTimer;
    private RefreshCallback refreshCallback;
    /**
     * Reused for every device-list load; onRefresh checks isIdle on it so a pull-to-refresh never
     * issues a second list request while one is running.
     */
    SingleRequestManager firstDataRequest;
    private SingleRequestManager secondDataRequest, graphDataRequest;
    private PointsCallback pointsCallback;
    private FilterLoader networkMonitor;
    /**
     * True between onStart and onStop, and also set by startRefresh; RefreshCallback.onTick polls
     * only while it is true.
     */
    private boolean resumed = false;

    /**
     * 显示的点信息
     */
    Long pointId = 0L;
    /**
     * Device whose name titles the chart and whose extend string supplies the Y-axis unit; it is
     * also handed to the full-screen activity.
     */
    DeviceVO device;
    /**
     * Raw JSON of the last chart response that held at least one series, forwarded to the
     * full-screen activity so it can draw without refetching.
     */
    private String responseData;
    /**
     * 设备列表点击的默认索引号
     */
    int listExpandedPosition = -2;
    /**
     * Filter ids for loadDeviceList; 0 means the filter is not set and it is left out of the
     * request.
     */
    long firstCondition = 0;
    long secondCondition = 0;
    long thirdCondition = 0;

    /**
     * 开始刷新定位点的信息
     */
    void startRefresh(Long deviceId) {
        // The chart request uses the pointId field rather than deviceId, so callers must set
        // pointId before calling this.
        loadChartData();
        // Set before the timer is started so the first tick is not skipped by RefreshCallback.
        resumed = true;
        if (refreshCallback == null) {
            refreshCallback = new RefreshCallback(deviceId);
        } else {
            refreshCallback.setDeviceId(deviceId);
        }
        if (refreshTimer == null) {
            // Only the first call constructs the timer; later calls go through the else branch,
            // which cancels any points request still running for the previous device and restarts
            // the timer with the updated callback.
            refreshTimer = new CallbackTask(getActivity(), 10L, refreshCallback);
        } else {
            if (secondDataRequest != null) {
                secondDataRequest.cancel();
            }
            refreshTimer.start();
        }
    }

    /**
     * Turns each series of readings into a Line and fixes the viewport by hand; null or empty
     * input draws two flat placeholder lines instead. Min and max start at 0, so the computed
     * range always includes 0: readings between 5 and 20 give minY 0 and maxY 20.
     */
    private void showChart(List<List<PointRecVo>> subPoints) {
        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        List<Line> lines = new ArrayList<Line>();
        Float maxY = 0.0f;
        Float minY = 0.0f;
        Float maxX = 0.0f;
        Float minX = 0.0f;
        if (subPoints != null && subPoints.size() > 0) {
            // Series are walked from last to first, so series 0 is the last line added, while the
            // color still follows the original index.
            for (int i = subPoints.size() - 1; i >= 0; i--) {
                List<PointValue> values = new ArrayList<PointValue>();
                for (PointRecVo subPoint : subPoints.get(i)) {
                    Float valueY = 0f;
                    try {
                        // A reading that cannot be parsed is plotted as 0 rather than dropped, so
                        // every point keeps its place on the time axis.
                        valueY = Float.valueOf(subPoint.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float valueX;
                    String timeStr = subPoint.getTime();
                    if (timeStr.contains(":")) {
                        try {
                            // An "hour:minute" time becomes the number hour.minute, e.g. "13:45"
                            // gives 13.45. This matches the axis name, but minute 45 is not three
                            // quarters of an hour on this axis.
                            valueX = Float.valueOf(timeStr.replace(":", "."));
                        } catch (Exception e) {
                            e.printStackTrace();
                            valueX = 0f;
                        }
                    } else {
                        try {
                            valueX = Float.valueOf(subPoint.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                            valueX = 0f;
                        }
                    }
                    values.add(new PointValue(valueX, valueY));
                    if (valueY > maxY) {
                        maxY = valueY;
                    }
                    if (valueY < minY) {
                        minY = valueY;
                    }
                    if (valueX > maxX) {
                        maxX = valueX;
                    }
                    if (valueX < minX) {
                        minX = valueX;
                    }
                }
                Line line = new Line(values);
                line.setColor(lineColors[i]);
                line.setShape(lineShape);
                line.setCubic(cubic);
                line.setFilled(filled);
                line.setHasLabels(hasLabels);
                line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
                line.setHasLines(hasLines);
                line.setHasPoints(hasPoints);
                if (pointColorEnabled) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        } else {
            // Clears the title because no real point is being shown.
            pointNowView.setText("");
            // Placeholder line at y 0.1 over x 0 to 9. Min and max are not updated in this branch,
            // so the viewport below falls into its all-zero case of x -1 to 10 and y -1 to 10.
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < 10; ++j) {
                values.add(new PointValue(j, 0.1f));
            }
            Line line = new Line(values);
            line.setColor(lineColors[0]);

            line.setShape(lineShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointColorEnabled) {
                line.setPointColor(ChartUtils.COLORS[(2) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
            values = new ArrayList<PointValue>();
            for (int j = 0; j < 10; ++j) {
                values.add(new PointValue(j, Float.valueOf(2000.0F)));
            }
            line = new Line(values);
            line.setColor(lineColors[1]);
            line.setShape(lineShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointColorEnabled) {
                line.setPointColor(ChartUtils.COLORS[(3) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        }

        LineChartData data = new LineChartData(lines);
        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxisNames) {
                axisX.setName("时间(小时.分钟)");
                if (device != null) {
                    String extend = device.getExtend();
                    if (StringUtils.isNotBlank(extend)) {
                        // Only an extend value with exactly three ":"-separated fields yields a
                        // unit, e.g. "a:b:A" gives "负荷(A)". Any other non-blank value leaves the
                        // unit empty and gives "负荷()".
                        String[] extendsArray = extend.split(":");
                        String unit = "";
                        if (extendsArray.length == 3) {// 其它类别
                            unit = extendsArray[2];
                        }
                        axisY.setName(String.format(Locale.CHINA, "负荷(%s)", unit));
                    } else {
                        axisY.setName("负荷(kW)");
                    }
                } else {
                    axisY.setName("负荷(kW)");
                }
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        // Data is set before the maximum viewport is read, so the copied viewport starts from the
        // new data's bounds before its edges are overwritten.
        chartView.setLineChartData(data);
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        // Pads the Y range by a tenth of each bound, e.g. maxY 200 and minY 0 give top 220 and
        // bottom 0.
        float bottom1 = minY - minY / 10;
        float top = maxY + maxY / 10;
        if (bottom1 == top && top == 0) {
            // Automatic viewport calculation is turned off in both branches so the chart keeps
            // this hand-set range instead of recomputing its own.
            chartView.setViewportCalculationEnabled(false);
            viewport.bottom = -1;
            viewport.top = 10;
        } else {
            chartView.setViewportCalculationEnabled(false);
            viewport.bottom = bottom1;
            viewport.top = top;
        }
        // The padded X values are only used to detect the all-zero case; otherwise the X range is
        // exactly minX to maxX, e.g. 0 to 23.55.
        float bottom = minX - minX / 10;
        top = maxX + maxX / 10;
        if (bottom == top && top == 0) {
            viewport.left = -1;
            viewport.right = 10;
        } else {
            viewport.left = minX;
            viewport.right = maxX;
        }
        // The same viewport is set as both the maximum and the current one, and zoom is disabled
        // in initViews, so the whole range stays in view.
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    /**
     * 加载定位点最后一条信息
     */
    private void loadSecondData(Long deviceId) {
        if (pointsCallback == null) {
            pointsCallback = new PointsCallback();
        }
        pointsCallback.setDeviceId(deviceId);
        if (secondDataRequest == null) {
            secondDataRequest = new SingleRequestManager(getActivity(), pointsCallback);
        }
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("deviceId", deviceId == null ? "0" : deviceId.toString()));
        // The stored login token is sent as userSign; an empty string is sent when none is stored.
        String userSign = getPrefUtil().getString("token", "");
        parameters.add(new BasicNameValuePair("userSign", userSign));
        String url = HttpUtil.appendQuery(ApiUrls.LOAD_MONITOR_SECOND_URL, parameters);
        secondDataRequest.execute(url);
    }

    /**
     * 监听刷新定时器超时事件
     */
    class RefreshCallback implements CallbackTask.Callback {

        Long deviceId;

        public RefreshCallback(Long deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onTick() {
            // Ticks that arrive while the fragment is stopped or destroyed are ignored.
            if (resumed) {
                loadSecondData(deviceId);
            }
        }

        /**
         * @param deviceId the deviceId to set
         */
        public void setDeviceId(Long deviceId) {
            this.deviceId = deviceId;
        }
    }

    /**
     * Receives the latest points of the device last passed to loadSecondData and stores them on
     * that device's group in the list adapter.
     */
    class PointsCallback implements
            TaskCallback {
        private Long deviceId;

        public PointsCallback() {
        }

        @Override
        public void onResult(ResData result) {
            List<PointVO> points = null;
            if (result.getResultCode() == 0) {
                points = parseJsonList(result.getData(), PointVO.class);
            }

            if (points == null || points.size() == 0) {
                // Result codes 10001 and -9 skip the "no records" toast, while the chart is still
                // reset to the placeholder.
                if (result.getResultCode() != 10001
                        && result.getResultCode() != -9) {
                    showToast("暂时没有查询到记录，请稍后重试");
                }
                showChart(null);
            } else {
                // Updates only the first group whose id matches, then refreshes the list. When no
                // group matches, the points are discarded.
                for (int i = 0; i < adapter.getGroupCount(); ++i) {
                    DeviceVO gpItem = (DeviceVO) adapter.getGroup(i);
                    if (gpItem != null && gpItem.getId() == deviceId) {
                        gpItem.setPoints(points);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onFinished() {
        }

        public void setDeviceId(Long deviceId) {
            this.deviceId = deviceId;
        }
    }

    /**
     * Receives chart series for pointId as a JSON array of arrays of readings. A failed or empty
     * parse shows a toast and the placeholder chart; a non-empty one keeps the raw JSON, sets the
     * title and draws the series.
     */
    class ChartDataCallback implements TaskCallback {

        public ChartDataCallback() {
        }

        @Override
        public void onResult(ResData result) {
            DebugUtil.debug("结束获取:" + new Date(System.currentTimeMillis()));
            if (result.getResultCode() != 0) {
                showToast(result.getResultMessage());
            } else {
                Log.e("LineResp", result.getData());
                DebugUtil.debug("开始解析:" + new Date(System.currentTimeMillis()));
                List<List<PointRecVo>> subPoints = null;

                try {
                    // A parse exception leaves subPoints null, which is then treated like an empty
                    // response.
                    subPoints = JSON.parseObject(result.getData(), new TypeReference<List<List<PointRecVo>>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (subPoints == null || subPoints.size() <= 0) {
                    showToast("暂时没有查询到记录，请稍后重试");
                } else {
                    responseData = result.getData();
                    if (device != null && StringUtils.isNotBlank(device.getDevice_name())) {
                        pointNowView.setText(device.getDevice_name());
                    } else {
                        // Without a known device, the title falls back to the expanded group,
                        // which also becomes the current device. The bounds check skips this while
                        // listExpandedPosition is -2 or beyond the list.
                        if (adapter.getGroupCount() > listExpandedPosition && listExpandedPosition >= 0) {
                            device = (DeviceVO) adapter.getGroup(listExpandedPosition);
                            pointNowView.setText(device.getDevice_name());
                        } else {
                            pointNowView.setText("");
                        }
                    }
                }
                // Runs in both branches, so empty data still replaces the old chart with the
                // placeholder.
                showChart(subPoints);
                // Starts chart animation.
                chartView.startDataAnimation();
                DebugUtil.debug("结束解析:" + new Date(System.currentTimeMillis()));
            }
        }

        @Override
        public void onFinished() {
        }

    }

    // 加载基础数据完成
    class DeviceListCallback implements TaskCallback {
        @Override
        public void onResult(ResData result) {
            List<DeviceVO> devices = null;
            if (result.getResultCode() == 0) {
                devices = parseJsonList(result.getData(), DeviceVO.class);
            }
            if (devices == null || devices.size() == 0) {
                // For codes 10001 and -9, only the server message is shown and the current list,
                // device and chart are kept. Any other empty result clears them all.
                if (result.getResultCode() != 10001
                        && result.getResultCode() != -9) {
                    device = null;
                    showChart(null);
                    adapter.clearDatas();
                    showToast("暂时没有查询到记录，请稍后重试");
                } else {
                    showToast(result.getResultMessage());
                }
            } else {
                // Carry-over applies only when a real group is expanded at index 0 to 19 and the
                // new list holds fewer than 50 devices.
                if (listExpandedPosition >= 0 && listExpandedPosition < 20 && devices.size() < 50) {
                    // 每次加载后保留当前展开设备已加载的测点
                    boolean find = false;
                    int findIndex = 0;
                    // The old group is read before clearAndAppendData, because the adapter still
                    // holds the previous list only until that call.
                    if (listExpandedPosition < adapter.getGroupCount()) {
                        DeviceVO lastDevice = (DeviceVO) adapter.getGroup(listExpandedPosition);
                        if (lastDevice.getPoints() != null && lastDevice.getPoints().size() > 0) {
                            // Example: expanded position 3 held device id 42 with points, and 42
                            // is at index 1 in the new list; its points are copied and group 1 is
                            // expanded. findIndex only means something when find is true.
                            for (DeviceVO device : devices) {
                                if (device.getId() == lastDevice.getId()) {
                                    find = true;
                                    device.setPoints(lastDevice.getPoints());
                                    break;
                                } else {
                                    findIndex++;
                                }
                            }
                        }
                    }
                    adapter.clearAndAppendData(devices);
                    if (!find) {
                        // Without a carried-over device, the same position is expanded if the new
                        // list is long enough, else the first group.
                        if (devices.size() > listExpandedPosition) {
                            expandableList.expandGroup(listExpandedPosition);
                        } else {
                            expandableList.expandGroup(0);
                        }
                    } else {
                        expandableList.expandGroup(findIndex);
                    }
                } else if (listExpandedPosition == -2) {
                    // 第一次加载这个分组的默认打开第一个
                    adapter.clearAndAppendData(devices);
                    // 打开第一个默认组
                    expandableList.expandGroup(0);
                } else {
                    adapter.clearAndAppendData(devices);
                    // Reached for a position outside 0 to 19, another negative value such as -1,
                    // or a list of 50 or more devices. For -1 no group is expanded, since the size
                    // test passes but the index is negative.
                    if (devices.size() > listExpandedPosition) {
                        if (listExpandedPosition >= 0) {
                            expandableList.expandGroup(listExpandedPosition);
                        }
                    } else {
                        expandableList.expandGroup(0);
                    }
                }
            }
        }

        @Override
        public void onFinished() {
            // Called after the request ends, this stops the spinner started by pull-to-refresh.
            swipeLayout.setRefreshing(false);
        }
    }

    // 初始化界面填充
    private void initViews() {
        // 过虑搜索菜单的初始化
        dropDownMenu = (FilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        // The menu, list and group listeners get this fragment so they can read and change its
        // filter fields and the expanded position.
        dropDownMenu.addMenuSelectListener(new StateMenuSelectListener(this));
        dropDownMenu.addMenuToggleListener(new StateMenuToggleListener(this));
        dropDownMenu.setListener(new StateFilterListener(this));

        /**
         * 初始化左侧菜单内容
         */
        adapter = new DevicePointAdapter(getActivity());
        adapter.setListener(new StateDeviceListListener(this));

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        expandableList = (ExpandableListView) rootView.findViewById(R.id.list_power_state);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupExpandListener(new StateGroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new StateGroupCollapseListener(this));
        expandableList.setOnChildClickListener(this);
        // Both the full-screen icon and the filter icon are handled by onClick, which tells them
        // apart by view id.
        this.rootView.findViewById(R.id.ivFullScreen).setOnClickListener(this);
        View searchView = this.rootView.findViewById(R.id.ivFilterQuery);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(this);

        // *** CHARTS ***
        // Get chart view instance by id.
        this.chartView = (LineChartView) this.rootView.findViewById(R.id.power_state_chart);
        // Zoom is off, so the hand-set viewport from showChart is what the user sees.
        this.chartView.setZoomEnabled(false);
        this.pointNowView = (TextView) this.rootView.findViewById(R.id.tv_point_now);
        TextView todayColorTv = (TextView) this.rootView.findViewById(R.id.tv_line_color_today);
        TextView yesterdayColorTv = (TextView) this.rootView.findViewById(R.id.tv_line_color_yesterday);
        // Legend text colors match series 0 and 1 in showChart.
        todayColorTv.setTextColor(lineColors[0]);
        yesterdayColorTv.setTextColor(lineColors[1]);
    }

    /**
     * Order matters: the placeholder chart is drawn before any data arrives, and the device list
     * request goes out alongside the filter loader.
     */
    private void initData() {
        loadFilters();
        showChart(null);
        loadDeviceList();
    }

    /**
     * 加载状态
     */
    private void loadFilters() {
        // The loader is kept in a field so onDestroy can cancel it.
        networkMonitor = new FilterLoader(getActivity(), new StateDataLoadListener(this));
        networkMonitor.start();
    }

    /**
     * Builds the filter conditions from the fields and requests the device list. The conditions
     * parameter is added only when at least one condition is present, e.g. all ids 0 and no
     * submitConditions send only userSign.
     */
    final void loadDeviceList() {
        if (this.firstDataRequest == null) {
            this.firstDataRequest = new SingleRequestManager(getActivity(), new DeviceListCallback());
        }
        ConditionsVo conditions = new ConditionsVo();
        if (firstCondition != 0) {
            conditions.addFirstCondition(firstCondition);
        }
        if (secondCondition != 0) {
            conditions.addSecondCondition(secondCondition);
        }
        if (thirdCondition != 0) {
            conditions.setThirdCondition(thirdCondition);
        }
        if (submitConditions != null && submitConditions.size() > 0) {
            conditions.setFourthCondition(submitConditions);
        }
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        if ((conditions.getFirstCondition() != null && conditions.getFirstCondition().size() > 0)
                || (conditions.getSecondCondition() != null && conditions.getSecondCondition().size() > 0)
                || (conditions.getThirdCondition() != null && conditions.getThirdCondition() > 0)
                || (conditions.getFourthCondition() != null && conditions.getFourthCondition().size() > 0)) {
            parameters.add(new BasicNameValuePair("conditions", conditions.toString()));
        }
        String userSign = getPrefUtil().getString("token", "");
        parameters.add(new BasicNameValuePair("userSign", userSign));
        String url = HttpUtil.appendQuery(ApiUrls.LOAD_MONITOR_FIRST_URL, parameters);
        this.firstDataRequest.execute(url);
    }

    /**
     * Requests chart series of load type for the pointId field. An existing request manager is
     * cancelled first, so at most one chart request is running.
     */
    private void loadChartData() {
        if (this.graphDataRequest == null) {
            this.graphDataRequest = new SingleRequestManager(getActivity(), new ChartDataCallback());
        } else {
            this.graphDataRequest.cancel();
        }
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        // pointId starts at 0, so a request made before any point is chosen asks for point 0.
        parameters.add(new BasicNameValuePair("pointId", pointId.toString()));
        parameters.add(new BasicNameValuePair("type", PointRecType.LOAD.getTypeString()));
        String userSign = getPrefUtil().getString("token", "");
        parameters.add(new BasicNameValuePair("userSign", userSign));
        String url = HttpUtil.appendQuery(ApiUrls.DOUBLE_GRAPH_URL, parameters);
        DebugUtil.debug("开始获取:" + new Date(System.currentTimeMillis()));
        // 只记录不含查询参数的地址，避免令牌写入日志
        Log.e("LineResp", url.split("\\?")[0]);
        this.graphDataRequest.execute(url);
    }

    /**
     * Each key is optional and read only when present. The bundle itself is used without a null
     * check, so it must not be null.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("PointId")) {
            pointId = savedInstanceState.getLong("PointId", 0L);
        }
        if (savedInstanceState.containsKey("DeviceVO")) {
            device = (DeviceVO) savedInstanceState.getSerializable("DeviceVO");
        }
        if (savedInstanceState.containsKey("listExpandedPosition")) {
            listExpandedPosition = savedInstanceState.getInt("listExpandedPosition");
        }
        if (savedInstanceState.containsKey("orgs")) {
            orgs = parseJsonList(savedInstanceState.getString("orgs"), OrgVo.class);
        }
        if (savedInstanceState.containsKey("locations")) {
            locations = parseJsonList(savedInstanceState.getString("locations"), LocationVo.class);
        }
        if (savedInstanceState.containsKey("orders")) {
            // Reads back the SerializableMap wrapper that saveState stores, not a plain map.
            orders = ((SerializableMap) savedInstanceState.getSerializable("orders")).getMap();
        }
        if (savedInstanceState.containsKey("submitConditions")) {
            submitConditions = parseJsonList(savedInstanceState.getString("submitConditions"),
                    ConditionVo.class);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // pointId, device and listExpandedPosition are always written, so restoreState finds them
        // after any save.
        outState.putLong("PointId", pointId);
        outState.putSerializable("DeviceVO", device);
        outState.putInt("listExpandedPosition", listExpandedPosition);
        if (this.orgs != null) {
            outState.putString("orgs", this.orgs.toString());
        }
        if (this.locations != null) {
            outState.putString("locations", this.locations.toString());
        }
        if (this.orders != null && this.orders.size() > 0) {
            outState.putSerializable("orders", new SerializableMap(this.orders));
        }
        if (this.submitConditions != null) {
            outState.putString("submitConditions", this.submitConditions.toString());
        }
    }

    /**
     * Returns false, so the list still handles the child click its default way.
     */
    @Override
    public boolean onChildClick(ExpandableListView parentView, View childView, int groupPosition, int childPosition,
                                long childId) {
        DeviceVO gpItemVo = (DeviceVO) adapter.getGroup(groupPosition);
        if (gpItemVo != null) {
            PointVO cldItemVo = adapter.getPoint(groupPosition, childPosition);
            if (cldItemVo != null && !cldItemVo.isDisplayIcon()) {
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFullScreen) {
            // Full screen opens only when a device is known and a nonzero point is chosen; the
            // chart JSON is attached only when some has been received.
            if (this.device != null && this.pointId != 0) {
                Intent intent = new Intent(getActivity(), ElectricStateFullScreenActivity.class);
                intent.putExtra("extra_data", device);
                intent.putExtra("key_pointid", pointId);
                if (StringUtils.isNotBlank(responseData)) {
                    intent.putExtra("extra_datas", responseData);
                }
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        } else if (v.getId() == R.id.ivFilterQuery) {
            dropDownMenu.setVisibility(View.VISIBLE);
            // Shows the filter drop-down and opens its first menu.
            dropDownMenu.selectMenu(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so initViews and initData run once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_power_state, container, false);
            this.initViews();
            this.initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Detaches the cached view from its old parent, because Android refuses to add a view that
        // already has a parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cleared first so a timer tick during teardown does not start a new points request.
        resumed = false;

        if (this.firstDataRequest != null) {
            this.firstDataRequest.cancel();
        }
        if (this.graphDataRequest != null) {
            this.graphDataRequest.cancel();
        }
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        if (this.networkMonitor != null) {
            this.networkMonitor.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Starts a new list load only when none is running. Otherwise it just hides the spinner
        // instead of queueing a second request.
        if (this.firstDataRequest == null || this.firstDataRequest.isIdle()) {
            loadDeviceList();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables polling when the fragment becomes visible again.
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the fragment is not visible; the timer itself keeps its state.
        resumed = false;
    }

}
