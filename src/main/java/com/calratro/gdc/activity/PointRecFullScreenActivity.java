/*
 * Fetches one monitoring point's history from the server and draws it as a full-screen zoomable
 * line chart. onCreate builds the views, then initData reads the PointVO passed in the intent and
 * calls loadChartData. LEAKAGE and TEMPERATURE points request the single-graph URL and get one
 * series. Every other type requests the double-graph URL and gets a list of series. DataCallback
 * parses the reply and hands a list of series to drawChart, which builds the lines, names the axes
 * from the point type and sets the viewport by hand. A failed or empty reply draws two placeholder
 * lines instead.
 */
package com.calratro.gdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.fragment.power.electric.Fragment_Electric_State;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.PointRecType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.PointRecVo;
import com.calratro.gdc.vo.commuData.PointVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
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
 * 监测点记录图表，全屏显示
 */
public class PointRecFullScreenActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Shows the point name, or the device name when the point name is blank.
     */
    private TextView pointNowView;
    private LineChartView chartView;
    private ImageButton fullScreenButton;

    /**
     * The chart-styling flags below are fixed defaults read by drawChart for every line it builds.
     */
    private LineChartData chartData;
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean hasAxis = true;
    private boolean hasAxisNames = true;
    private boolean cubic = false;
    /**
     * Never assigned here, so it stays false and the per-line point colours in drawChart are not
     * applied.
     */
    private boolean pointColorEnabled;
    /**
     * Set once in initData from the intent. drawChart, loadChartData and DataCallback all read it
     * afterwards.
     */
    private PointVO pointVo;
    /**
     * Created on the first loadChartData call and reused after that. onDestroy cancels it.
     */
    private SingleRequestManager requester;

    /**
     * Series are drawn from the last index down to 0, and series i takes lineColors[i]. With
     * exactly one series, x is the record index and each record's time becomes an axis label. With
     * several series, x is the time itself parsed as a float. A null or empty input draws two
     * dummy lines so the chart is never blank.
     */
    private void drawChart(List<List<PointRecVo>> todays) {
        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        List<Line> lines = new ArrayList<>();
        // All four bounds start at 0, so the computed ranges always include 0 on both axes. For
        // example, values of 5 to 50 give minY 0 and maxY 50.
        float maxY = 0f, minY = 0f, maxX = 0f, minX = 0f;
        List<AxisValue> axisValues = null;
        if (todays != null && todays.size() > 0) {
            // A non-null axisValues is the flag for index-based x values for the rest of the
            // method.
            if (todays.size() == 1) axisValues = new ArrayList<>();
            for (int i = todays.size() - 1; i >= 0; i--) {
                List<PointValue> pointValues = new ArrayList<>();
                List<PointRecVo> dayRecs = todays.get(i);
                for (int j = 0; j < dayRecs.size(); j++) {
                    PointRecVo vo = dayRecs.get(j);
                    String valueStr0 = vo.getValue();
                    Float valueFloat0 = 0f;
                    try {
                        // A value that fails to parse stays 0 and is still plotted.
                        valueFloat0 = Float.valueOf(valueStr0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (axisValues != null) {
                        AxisValue axisValue = new AxisValue(j).setLabel(vo.getTime());
                        axisValues.add(axisValue);
                        pointValues.add(new PointValue(j, valueFloat0));
                        if (j > maxX) maxX = j;
                        if (j < minX) minX = j;
                    } else {
                        String time = vo.getTime();
                        Float valueTime = 0f;
                        if (time.contains(":")) {
                            try {
                                // "08:30" becomes "08.30" and then 8.3. This reads minutes as a
                                // decimal fraction, so the x spacing is not proportional to time.
                                valueTime = Float.valueOf(time.replace(":", "."));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                valueTime = Float.valueOf(time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String timeText = String.format(Locale.CHINA, "%.02f", valueTime);
                        pointValues.add(new PointValue(valueTime, valueFloat0));
                        if (valueTime > maxX) maxX = valueTime;
                        if (valueTime < minX) minX = valueTime;
                    }
                    if (valueFloat0 > maxY) maxY = valueFloat0;
                    if (valueFloat0 < minY) minY = valueFloat0;
                }
                Line line = new Line(pointValues);
                line.setColor(Fragment_Electric_State.lineColors[i]);
                line.setShape(pointShape);
                line.setCubic(cubic);
                line.setFilled(filled);
                line.setHasLabels(hasLabels);
                line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
                line.setHasLines(hasLines);
                line.setHasPoints(hasPoints);
                if (pointColorEnabled) {
                    // Only reached when pointColorEnabled is true. The modulo keeps the index
                    // inside ChartUtils.COLORS when there are more series than colours.
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        } else {
            // Placeholder series: ten points at 0.1 and ten at 2000. They give the axes a visible
            // range when there is no data.
            List<PointValue> values = new ArrayList<>();
            for (int i = 0; i < 10; ++i) {
                values.add(new PointValue(i, 0.1f));
            }
            Line line = new Line(values);
            line.setColor(Fragment_Electric_State.lineColors[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointColorEnabled) {
                line.setPointColor(ChartUtils.COLORS[(0 + 2) % ChartUtils.COLORS.length]);
            }
            lines.add(line);

            values = new ArrayList<>();
            for (int i = 0; i < 10; ++i) {
                values.add(new PointValue(i, Float.valueOf(2000f)));
            }
            line = new Line(values);
            line.setColor(Fragment_Electric_State.lineColors[1]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointColorEnabled) {
                line.setPointColor(ChartUtils.COLORS[(1 + 2) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        }

        LineChartData data = new LineChartData(lines);
        if (hasAxis) {
            Axis axisX;
            if (axisValues == null) {
                axisX = new Axis();
            } else {
                // Uses the per-record time labels built above. The label length is capped at 4
                // characters.
                axisX = new Axis(axisValues);
                axisX.setMaxLabelChars(4);
            }
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxisNames) {
                axisX.setName("时间");
                if (pointVo != null) {
                    // The x-axis name tells how the float x was derived: day.hour for the
                    // single-series types, hour.minute for the others.
                    if (pointVo.getPoint_type() == PointRecType.LEAKAGE.getTypeInt() || pointVo.getPoint_type() == PointRecType.TEMPERATURE.getTypeInt()) {
                        axisX.setName("时间(日.小时)");
                    } else {
                        axisX.setName("时间(小时.分钟)");
                    }
                    String extend = pointVo.getExtend();
                    int pointType = pointVo.getPoint_type();
                    if (StringUtils.isNotBlank(extend)) {
                        // Only the third ":"-separated part is used, as the unit. If there are not
                        // exactly three parts, a per-type default unit is used instead. For
                        // example, "a:b:kA" on a CURRENT point gives "电流(kA)".
                        String[] extends$ = extend.split(":");
                        if (pointType == PointRecType.CURRENT.getTypeInt() ||
                                pointType == PointRecType.CURRENT_IB.getTypeInt() ||
                                pointType == PointRecType.CURRENT_IC.getTypeInt() ||
                                pointType == PointRecType.CURRENT_IN.getTypeInt()) {
                            axisY.setName(String.format(Locale.CHINA, "电流(%s)", extends$.length == 3 ? extends$[2] : "A"));
                        } else if (pointType == PointRecType.VOLTAGE.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UBC.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UCA.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UAN.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UBN.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UCN.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UD.getTypeInt()) {
                            axisY.setName(String.format(Locale.CHINA, "电压(%s)", extends$.length == 3 ? extends$[2] : "V"));
                        } else if (pointType == PointRecType.LEAKAGE.getTypeInt()) {
                            axisY.setName(String.format(Locale.CHINA, "漏电(%s)", extends$.length == 3 ? extends$[2] : ""));
                        } else if (pointType == PointRecType.TEMPERATURE.getTypeInt()) {
                            axisY.setName(String.format(Locale.CHINA, "温度(%s)", extends$.length == 3 ? extends$[2] : ""));
                        } else if (pointType == PointRecType.RATE.getTypeInt()) {
                            axisY.setName(String.format(Locale.CHINA, "频率(%s)", extends$.length == 3 ? extends$[2] : "Hz"));
                        } else {
                            // Any type not matched above is labelled as load.
                            axisY.setName(String.format(Locale.CHINA, "负荷(%s)", extends$.length == 3 ? extends$[2] : ""));
                        }
                    } else {
                        if (pointType == PointRecType.CURRENT.getTypeInt() ||
                                pointType == PointRecType.CURRENT_IB.getTypeInt() ||
                                pointType == PointRecType.CURRENT_IC.getTypeInt() ||
                                pointType == PointRecType.CURRENT_IN.getTypeInt()) {
                            axisY.setName("电流(A)");
                        } else if (pointType == PointRecType.VOLTAGE.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UBC.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UCA.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UAN.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UBN.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UCN.getTypeInt() ||
                                pointType == PointRecType.VOLTAGE_UD.getTypeInt()) {
                            axisY.setName("电压(V)");
                        } else if (pointType == PointRecType.LEAKAGE.getTypeInt()) {
                            axisY.setName("漏电(A)");
                        } else if (pointType == PointRecType.TEMPERATURE.getTypeInt()) {
                            axisY.setName("温度(℃)");
                        } else if (pointType == PointRecType.RATE.getTypeInt()) {
                            axisY.setName("频率(Hz)");
                        } else {
                            axisY.setName("负荷(kW)");
                        }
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

        // Sets the base value used for filled areas. Here filled is false.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        // Only the single-series case can reach this branch, and only with more than 20 points. It
        // opens a 20-unit window centred on the last index, while the maximum viewport still
        // allows scrolling over the whole range.
        if (axisValues != null && axisValues.size() > 20) {
            // Turns off the library's viewport auto-calculation so the hand-set viewports below
            // are not recomputed.
            chartView.setViewportCalculationEnabled(false);
            Viewport v = new Viewport(chartView.getMaximumViewport());
            float realMinY;
            if (minY < 0) {
                // A negative minimum is widened by a quarter, for example -8 becomes -10. A
                // minimum of 0 stays 0.
                realMinY = minY + minY / 4;
            } else {
                realMinY = minY - minY / 10;
            }
            // 留出上下 1/8的空间
            float realMaxY = maxY + maxY / 8;
            Viewport v2 = new Viewport(chartView.getMaximumViewport());
            float realMinX;
            if (minX < 0) {
                realMinX = minX + minX / 5;
            } else {
                realMinX = minX - minX / 10;
            }
            float realMaxX = maxX;
            // Example: with 30 points maxX is 29, so the window runs from 19 to 39.
            v.left = realMaxX - 10;
            v.right = realMaxX + 10;

            if (realMinY == realMaxY && realMaxY == 0) {
                v.bottom = 0;
                v.top = 10;
                v2.bottom = 0;
                v2.top = 10;
            } else {
                // A zero bound is replaced by a small margin taken from the other bound. For
                // example, a realMaxY of 90 with a realMinY of 0 gives a bottom of -6.
                v.bottom = realMinY == 0 ? realMaxY / -15 : realMinY;
                v.top = realMaxY == 0 ? realMinY / 15 : realMaxY;
                v2.bottom = realMinY == 0 ? realMaxY / -15 : realMinY;
                v2.top = realMaxY == 0 ? realMinY / 15 : realMaxY;
            }

            // All-zero x, as with a single point at index 0, falls back to a 0..10 range.
            if (realMinX == realMaxX && realMaxX == 0) {
                v2.left = 0;
                v2.right = 10;
            } else {
                v2.left = realMinX;
                v2.right = realMaxX;
            }

            // The maximum viewport must be set before the current one, because the current
            // viewport is kept within the maximum.
            chartView.setMaximumViewport(v2);
            chartView.setCurrentViewport(v);
        } else {
            // Fewer points, or several series: the whole data range is shown at once, with a tenth
            // of the range added below a negative minimum and above the maximum.
            Viewport v = new Viewport(chartView.getMaximumViewport());
            float realMinY;
            if (minY < 0) {
                realMinY = minY + minY / 10;
            } else {
                realMinY = minY - minY / 10;
            }
            // 留出上下 1/10的空间
            float realMaxY = maxY + maxY / 10;
            // All values zero (or no range at all) gives a fixed 0..10 height. Example otherwise:
            // maxY 50 gives a top of 55 and a bottom of 55/-15, about -3.67.
            if (realMinY == realMaxY && realMaxY == 0) {
                chartView.setViewportCalculationEnabled(false);
                v.bottom = 0;
                v.top = 10;
            } else {
                chartView.setViewportCalculationEnabled(false);
                v.bottom = realMinY == 0 ? realMaxY / -15 : realMinY;
                v.top = realMaxY == 0 ? realMinY / 15 : realMaxY;
            }

            float realMinX;
            if (minX < 0) {
                realMinX = minX + minX / 10;
            } else {
                realMinX = minX - minX / 10;
            }
            float realMaxX = maxX;
            if (realMinX == realMaxX && realMaxX == 0) {
                v.left = 0;
                v.right = 10;
            } else {
                v.left = realMinX;
                v.right = realMaxX;
            }
            chartView.setMaximumViewport(v);
            chartView.setCurrentViewport(v);
        }
        // The chart stays invisible from initViews until its first draw here.
        chartView.setVisibility(View.VISIBLE);
        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    private void initViews() {
        // Comes from BaseCompatActivity; its effect is not visible here.
        setupUiVisibilityListener();
        fullScreenButton = (ImageButton) findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setImageResource(R.drawable.ic_arrow_cancel_black);
        chartView = (LineChartView) findViewById(R.id.power_state_chart);
        // Hidden until drawChart has set the data and the viewport.
        chartView.setVisibility(View.INVISIBLE);
        chartView.setZoomEnabled(true);
        chartView.setScrollEnabled(true);
        pointNowView = (TextView) findViewById(R.id.tv_point_now);
        TextView todayLine = (TextView) findViewById(R.id.tv_line_color_today);
        TextView yesterdayLine = (TextView) findViewById(R.id.tv_line_color_yesterday);
        // The legend colours match the series colours: list element 0 takes lineColors[0] and
        // element 1 takes lineColors[1].
        todayLine.setTextColor(Fragment_Electric_State.lineColors[0]);
        yesterdayLine.setTextColor(Fragment_Electric_State.lineColors[1]);
    }

    private void initData() {
        Intent intent = getIntent();
        // Expects a PointVO under "extra_data". Every method that follows dereferences it without
        // a null check.
        pointVo = (PointVO) intent.getSerializableExtra("extra_data");
        // Single-series types have no today/yesterday pair, so both legend entries are hidden.
        if (pointVo.getPoint_type() == PointRecType.LEAKAGE.getTypeInt() || pointVo.getPoint_type() == PointRecType.TEMPERATURE.getTypeInt()) {
            findViewById(R.id.tv_line_color_today).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_line_color_yesterday).setVisibility(View.INVISIBLE);
        }
        pointNowView.setText(StringUtils.isBlank(pointVo.getPoint_name()) ? pointVo.getDevice_name() : pointVo.getPoint_name());
        loadChartData();
    }

    private void loadChartData() {
        // Lazily creating the requester keeps one instance whose result always goes to
        // DataCallback.
        if (requester == null) requester = new SingleRequestManager(this, new DataCallback());
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pointId", pointVo.getId().toString()));
        params.add(new BasicNameValuePair("type", String.valueOf(pointVo.getPoint_type())));
        // The stored token is sent as userSign. An empty string is sent if no token has been
        // saved.
        String token = getPrefs().getString("token", "");
        params.add(new BasicNameValuePair("userSign", token));

        // This type split must match the one in DataCallback.onResult: the single URL returns a
        // flat record list, the double URL a list of lists.
        if (pointVo.getPoint_type() == PointRecType.LEAKAGE.getTypeInt() || pointVo.getPoint_type() == PointRecType.TEMPERATURE.getTypeInt()) {
            String path = HttpUtil.appendQuery(ApiUrls.SINGLE_GRAPH_URL, params);
            requester.execute(path);
        } else {
            String path = HttpUtil.appendQuery(ApiUrls.DOUBLE_GRAPH_URL, params);
            requester.execute(path);
        }
    }

    @Override
    public void onClick(View v) {
        // The close button finishes the activity with the zoom animation.
        if (v.getId() == R.id.ivFullScreen) {
            finish();
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_electricstate_fullscreen);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Sets the zoom animation again, and then cancels any request still in flight once the
        // base teardown has run.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        super.onDestroy();
        if (requester != null) requester.cancel();
    }

    /**
     * Inner class, so it reads pointVo and chartView and calls drawChart on the activity.
     */
    class DataCallback implements TaskCallback {

        public DataCallback() {
        }

        @Override
        public void onResult(ResData result) {
            // A result code of 0 means success. Any other code draws the placeholder chart and
            // shows the server's message.
            if (result.getResultCode() == 0) {
                List<List<PointRecVo>> yesterdays = null;
                if (pointVo.getPoint_type() == PointRecType.LEAKAGE.getTypeInt() || pointVo.getPoint_type() == PointRecType.TEMPERATURE.getTypeInt()) {
                    // A flat list is wrapped as the only series. drawChart therefore takes its
                    // index-based x-axis path.
                    List<PointRecVo> todays = parseJsonArray(result.getData(), PointRecVo.class);
                    if (todays == null || todays.size() == 0) {
                        drawChart(yesterdays);
                        showToast("暂时没有查询到记录，请稍后重试");
                        return;
                    }
                    yesterdays = new ArrayList<>();
                    yesterdays.add(todays);
                    drawChart(yesterdays);
                } else {
                    try {
                        // A parse failure leaves the list null, which leads to the placeholder
                        // branch below.
                        yesterdays = JSON.parseObject(result.getData(), new PointRecListTypeRef(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (yesterdays == null || yesterdays.size() == 0) {
                        drawChart(yesterdays);
                        showToast("暂时没有查询到记录，请稍后重试");
                        return;
                    }

                    drawChart(yesterdays);
                }
                // The animation only runs after real data has been drawn; the empty branches
                // return before this line.
                chartView.startDataAnimation();
            } else {
                drawChart(null);
                showToast(result.getResultMessage());
            }
        }

        @Override
        public void onFinished() {

        }
    }
}
