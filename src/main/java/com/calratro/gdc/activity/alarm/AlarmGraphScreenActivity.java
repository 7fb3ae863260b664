/*
 * Shows one alarm's data series as a full-screen line chart. onCreate makes the window
 * full-screen, binds the views, reads the AlarmNotifies passed under "extra_data" and sends one
 * request keyed by its id. AlarmChartCallback then calls showChart with the parsed PointRecVo
 * list, or with null on an error or when no rows come back. showChart builds the lines and axes
 * and sets the viewport by hand. The chart view stays invisible until showChart has run, and the
 * close button finishes the activity with a zoom transition.
 */
package com.calratro.gdc.activity.alarm;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.DebugUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.fragment.power.electric.Fragment_Electric_State;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.vo.commuData.PointRecVo;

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
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 告警曲线图的全屏显示
 *
 */
public class AlarmGraphScreenActivity extends BaseCompatActivity implements View.OnClickListener {
    // 图表数据
    private LineChartData chartData;
    // 图形类
    private LineChartView chartView;
    // 参数类型
    private AlarmNotifies alarmNotifies;
    /**
     * Display switches that showChart copies onto every Line it builds; nothing in this class
     * changes them after construction.
     */
    private boolean hasLabels = false;
    // whether labels should behave only for selected line
    private boolean hasLabelsOnlyForSelected = false;
    // whether axes should be shown or not
    private boolean showAxes = true;
    // whether axis names should be shown or not
    private boolean showAxisNames = true;
    // whether lines should be shown or not
    private boolean hasLines = true;
    // whether points should be shown or not
    private boolean hasPoints = false;
    // different shapes for points
    private ValueShape pointShape = ValueShape.CIRCLE;
    // whether line should be filled with transparent version of it color or not
    private boolean filled = false;
    // whether cubic lines should be used to draw chart
    private boolean cubic = false;
    private ImageButton fullScreenButton;
    private TextView titleView;
    /**
     * Created on the first request and reused after that; cancelled in onDestroy.
     */
    private SingleRequestManager networkRequest;
    /**
     * When true, each line also gets a point color taken from the ChartUtils palette.
     */
    private boolean showPointColor;


    // 数据显示函数
    private void showChart(List<PointRecVo> pointRecVoList) {
        // Builds one series from pointRecVoList, or a placeholder of two flat lines when it is
        // null or empty, then sets the viewport by hand. The min and max trackers start at 0, so
        // the computed range always includes 0 on both axes: values 50, 80 and 120 still give a Y
        // range that starts at 0.
        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        Float tempLATTICE_MAX_X = (float) 0;
        Float tempLATTICE_MAX_Y = (float) 0;
        Float tempLATTICE_MIN_X = (float) 0;
        Float tempLATTICE_MIN_Y = (float) 0;
        List<AxisValue> axisValues = null;
        List<Line> lines = new ArrayList<Line>();
        if (pointRecVoList != null && pointRecVoList.size() > 0) {
            // Because axisValues is created here, the loop below takes its index branch for every
            // record: X is the record's position, and its time string becomes the label at that
            // position.
            axisValues = new ArrayList<AxisValue>();
            List<PointValue> values = new ArrayList<PointValue>();
            for (int i = 0; i < pointRecVoList.size(); i++) {
                PointRecVo pointRecVo = pointRecVoList.get(i);
                // A value that does not parse as a float is logged and plotted as 0.
                Float f1 = 0f;
                try {
                    f1 = Float.valueOf(pointRecVo.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (axisValues != null) {
                    axisValues.add(new AxisValue(i).setLabel(pointRecVo.getTime()));
                    values.add(new PointValue(i, f1));
                    if (i > tempLATTICE_MAX_X) {
                        tempLATTICE_MAX_X = (float) i;
                    }
                    if (i < tempLATTICE_MIN_X) {
                        tempLATTICE_MIN_X = (float) i;
                    }
                } else {
                    float f2 = 0;
                    String time = pointRecVo.getTime();
                    if (time.contains(":")) {
                        try {
                            f2 = Float.valueOf(time.replace(":", "."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            f2 = Float.valueOf(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String.format(Locale.CHINA, "%.02f", f2);
                    values.add(new PointValue(f2, f1));
                    if (f2 > tempLATTICE_MAX_X) {
                        tempLATTICE_MAX_X = f2;
                    }
                    if (f2 < tempLATTICE_MIN_X) {
                        tempLATTICE_MIN_X = f2;
                    }
                }
                if (f1 > tempLATTICE_MAX_Y) {
                    tempLATTICE_MAX_Y = f1;
                }
                if (f1 < tempLATTICE_MIN_Y) {
                    tempLATTICE_MIN_Y = f1;
                }
            }
            // The single data series is drawn in the first color of
            // Fragment_Electric_State.lineColors.
            Line line = new Line(values);
            line.setColor(Fragment_Electric_State.lineColors[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (showPointColor)
                line.setPointColor(ChartUtils.COLORS[1 % ChartUtils.COLORS.length]);
            lines.add(line);

        } else {
            // With no data there are two flat reference lines over X 0..9, one at 0.1 and one at
            // Max_Value, in the first two lineColors. The trackers stay at 0 here, so the viewport
            // code below falls back to its fixed 0..10 window on both axes.
            Float Max_Value = 2000.0f;
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < 10; ++j) {
                values.add(new PointValue(j, 0.1f));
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
            if (showPointColor)
                line.setPointColor(ChartUtils.COLORS[2 % ChartUtils.COLORS.length]);
            lines.add(line);

            values = new ArrayList<PointValue>();
            for (int j = 0; j < 10; ++j) {
                values.add(new PointValue(j, Max_Value));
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
            if (showPointColor)
                line.setPointColor(ChartUtils.COLORS[3 % ChartUtils.COLORS.length]);
            lines.add(line);
        }
        LineChartData tempLineChartData = new LineChartData(lines);
        if (showAxes) {
            Axis axisX = null;
            // Without records the X axis has no fixed labels. With records, its labels are the
            // time strings, cut to 4 characters.
            if (axisValues == null) {
                axisX = new Axis();
            } else {
                axisX = new Axis(axisValues);
                axisX.setMaxLabelChars(4); // 最大轴标签字符长度
            }
            Axis axisY = new Axis().setHasLines(true);
            if (showAxisNames) {
                axisX.setName("时间(小时.分钟)");
                if (pointRecVoList != null && pointRecVoList.size() > 0) {
                    PointRecVo pointRecVo = pointRecVoList.get(0);
                    // The Y axis name comes from the first record only, as type(unit), so a list
                    // that mixes types still shows just the first one's.
                    axisY.setName(String.format(Locale.CHINA, "%s(%s)", pointRecVo.getData_type(), pointRecVo.getData_unit()));
                } else {
                    axisY.setName("告警");
                }
            }
            tempLineChartData.setAxisXBottom(axisX);
            tempLineChartData.setAxisYLeft(axisY);
        } else {
            tempLineChartData.setAxisXBottom(null);
            tempLineChartData.setAxisYLeft(null);
        }
        tempLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(tempLineChartData);
        // Up to 20 records, or none, use one viewport for both current and maximum. More records
        // get a 20-unit window around the last X, and the user scrolls across the full range.
        if (axisValues == null || axisValues.size() <= 20) {

            Viewport viewport = new Viewport(chartView.getMaximumViewport());
            // Top gets a 10% margin above MAX_Y, and bottom moves 10% further from zero whether it
            // is negative or positive. Example: MAX_Y 120 and MIN_Y 0 give top 132 and bottom 0,
            // so the zero case below sets bottom to 132 / -15 = -8.8, leaving room under the zero
            // line.
            float tempTop = tempLATTICE_MAX_Y + (tempLATTICE_MAX_Y / 10);
            float tempBottom = tempLATTICE_MIN_Y;
            if (tempBottom < 0) tempBottom += (tempBottom / 10);
            else tempBottom -= (tempBottom / 10);

            // Both ends at zero means every value was 0 or there was no data, and a fixed 0..10
            // range keeps the axis from collapsing. Calculation is switched off in both branches
            // so the chart keeps this viewport instead of recomputing it from the data.
            if (tempBottom == tempTop && tempTop == 0) {
                chartView.setViewportCalculationEnabled(false);
                viewport.bottom = 0;
                viewport.top = 10;
            } else {
                chartView.setViewportCalculationEnabled(false);

                // When only one end is zero, it is derived from the other: bottom = top / -15, or
                // top = bottom / 15. For all-negative data with MIN_Y -30, bottom is -33 and top
                // is -2.2.
                viewport.bottom = tempBottom == 0 ? tempTop / -15 : tempBottom;
                viewport.top = tempTop == 0 ? tempBottom / 15 : tempTop;
            }
            // X gets the same 10% widening on the left. MIN_X is 0 for index data, so left stays
            // 0. A single record leaves MAX_X at 0, which falls back to the 0..10 window.
            float my = tempLATTICE_MIN_X;
            if (my < 0) my += (my / 10);
            else my -= (my / 10);
            if (my == tempLATTICE_MAX_X && tempLATTICE_MAX_X == 0) {
                viewport.left = 0;
                viewport.right = 10;
            } else {
                viewport.left = my;
                viewport.right = tempLATTICE_MAX_X;
            }
            chartView.setMaximumViewport(viewport);
            chartView.setCurrentViewport(viewport);
        } else {
            chartView.setViewportCalculationEnabled(false);
            Viewport v = new Viewport(chartView.getMaximumViewport());

            // Denser data uses wider margins: 1/8 above the top and, for a negative bottom, 1/4
            // below.
            float tempTop = tempLATTICE_MAX_Y + (tempLATTICE_MAX_Y / 8);
            float tempBottom = tempLATTICE_MIN_Y;
            if (tempBottom < 0) tempBottom += (tempBottom / 4);
            else tempBottom -= (tempBottom / 10);

            // The visible window is centred on the last X. For example, 30 records give MAX_X 29
            // and a current viewport of 19..39, while the maximum viewport set below spans 0..29.
            float tempRight = tempLATTICE_MAX_X + 10;
            float tempLeft = tempLATTICE_MAX_X - 10;

            Viewport maximumViewport = new Viewport(chartView.getMaximumViewport());
            float my = tempLATTICE_MIN_X;
            if (my < 0) my += (my / 5);
            else my -= (my / 10);
            if (my == tempLATTICE_MAX_X && tempLATTICE_MAX_X == 0) {
                maximumViewport.left = 0;
                maximumViewport.right = 10;
            } else {
                maximumViewport.left = my;
                maximumViewport.right = tempLATTICE_MAX_X;
            }
            v.left = tempLeft;
            v.right = tempRight;

            if (tempBottom == tempTop && tempTop == 0) {
                v.bottom = 0;
                v.top = 10;
                maximumViewport.bottom = 0;
                maximumViewport.top = 10;
            } else {
                // Same zero handling as the short-data branch, applied to both the visible and the
                // maximum viewport.
                v.bottom = tempBottom == 0 ? tempTop / -15 : tempBottom;
                v.top = tempTop == 0 ? tempBottom / 15 : tempTop;
                maximumViewport.bottom = tempBottom == 0 ? tempTop / -15 : tempBottom;
                maximumViewport.top = tempTop == 0 ? tempBottom / 15 : tempTop;
            }
            chartView.setMaximumViewport(maximumViewport);
            chartView.setCurrentViewport(v);
        }
        chartView.setVisibility(View.VISIBLE);
        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    /**
     * The chart stays hidden until showChart has data to draw. Zoom and scroll let the user move
     * within the maximum viewport.
     */
    private void initViews() {
        setupUiVisibilityListener();
        fullScreenButton = (ImageButton) findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setImageResource(R.drawable.ic_arrow_cancel_black);

        chartView = (LineChartView) findViewById(R.id.power_state_chart);
        chartView.setVisibility(View.INVISIBLE);
        chartView.setZoomEnabled(true);
        chartView.setScrollEnabled(true);
        titleView = (TextView) findViewById(R.id.tv_point_now);
    }

    private void initData() {
        // The caller must put an AlarmNotifies under "extra_data". Its title heads the screen and
        // its id keys the request, so a missing extra fails here.
        alarmNotifies = (AlarmNotifies) getIntent().getSerializableExtra("extra_data");
        titleView.setText(alarmNotifies.getTitle());
        requestChartData();
    }

    private void requestChartData() {
        if (networkRequest == null) {
            // One manager is reused for every call, and AlarmChartCallback answers all of them.
            networkRequest = new SingleRequestManager(this, new AlarmChartCallback());
        }
        // The alarm id goes out as the bugId parameter of the graph URL.
        String url = HttpUtil.appendParam(ApiUrls.SHOW_ALARM_GRAPH_URL, "bugId", alarmNotifies.getId());
        networkRequest.execute(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing plays the same zoom transition that onDestroy sets.
            case R.id.ivFullScreen:
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_alarmgraph_fullscreen);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        super.onDestroy();
        if (networkRequest != null) {
            networkRequest.cancel();
        }
    }

    // 数据回调类
    class AlarmChartCallback implements TaskCallback {
        @Override
        public void onFinished() {
        }

        /**
         * A non-zero result code and an empty or null list both draw the placeholder chart and
         * show a toast. Only a non-empty list is plotted and animated.
         */
        @Override
        public void onResult(ResData res) {
            // 结果不正常
            if (res.getResultCode() != 0) {
                showChart(null);
                showToast(res.getResultMessage());
            } else {
                List<PointRecVo> list = parseJsonArray(res.getData(), PointRecVo.class);
                // 没有查询到记录
                if (list == null || list.size() == 0) {
                    showChart(null);
                    showToast("暂时没有查询到记录，请稍后重试");
                    // 展示数据
                } else {
                    showChart(list);
                    // The animation starts only after showChart has set both the data and the
                    // viewport.
                    chartView.startDataAnimation(); //画曲线动画效果
                }
            }
        }
    }
}
