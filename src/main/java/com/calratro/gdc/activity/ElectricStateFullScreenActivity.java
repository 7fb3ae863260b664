/*
 * Shows a full-screen line chart of load readings for one device. onCreate switches the window to
 * no-title full screen, then initViews binds the chart and labels, and initData reads the device,
 * point id and an optional JSON series list from the Intent. When that list parses to a non-empty
 * value it is drawn at once. Otherwise a placeholder chart is drawn and requestData fetches the
 * series, and DataLoadListener parses the reply and calls drawChart again. drawChart builds every
 * line, both axes and the viewport, so chartView must be bound before it runs.
 */
package com.calratro.gdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.PointRecVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * 功能描述：负荷的曲线图全屏展示
 *
 */
public class ElectricStateFullScreenActivity extends BaseCompatActivity implements View.OnClickListener {

    private LineChartView chartView;
    private TextView deviceNameView;
    
    /**
     * Created on the first requestData call and reused after that; onDestroy cancels it if it
     * exists.
     */
    private SingleRequestManager dataRequester;

    private boolean labelsEnabled = false;
    private boolean labelsOnlyForSelected = false;
    /**
     * Left at false, so the per-line point colour branches in drawChart are skipped unless this is
     * set.
     */
    private boolean pointColorsEnabled;
    private boolean showAxes = true;
    private boolean showAxisNames = true;
    private boolean linesEnabled = true;
    // 默认不显示数据点
    private boolean pointsEnabled = false;
    // 数据点样式
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean cubic = false;
    // 当前页面展示的数据
    private DeviceVO device;
    /**
     * Filled from the "key_pointid" extra, falling back to 0, and sent as the pointId query
     * parameter.
     */
    private Long pointId = 0L;

    /**
     * Turns each inner list into one coloured Line, sets the axes, then fixes the viewport to the
     * data range it tracked while building the lines.
     */
    private void drawChart(List<List<PointRecVo>> pointsList) {
    	DebugUtil.debug("开始展示:"+new Date(System.currentTimeMillis()));
		// The extremes start at 0, so both ranges always include 0: Y values 5 to 20 give minValue
		// 0 and maxValue 20.
		float maxValue = 0.0f;
		float minValue = 0.0f;
		float minX = 0.0f;
		float maxX = 0.0f;

    	List<Line> lines = new ArrayList<Line>();
    	// No data gives two placeholder lines of ten points, at 0.1 and 2000. The extremes stay 0,
    	// so the viewport below falls to -1..10 on both axes and the 2000 line sits above the
    	// visible top.
    	if(pointsList == null || pointsList.size() <= 0) {
    		List<PointValue> pointValues = new ArrayList<PointValue>();
            for (int j = 0; j < 10; ++j) {
                pointValues.add(new PointValue(j, 0.1f));
            }

            Line line = new Line(pointValues);
            line.setColor(Fragment_Electric_State.lineColors[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(labelsEnabled);
            line.setHasLabelsOnlyForSelected(labelsOnlyForSelected);
            line.setHasLines(linesEnabled);
            line.setHasPoints(pointsEnabled);
            if (pointColorsEnabled) {
                line.setPointColor(ChartUtils.COLORS[(2) % ChartUtils.COLORS.length]);
            }
            lines.add(line);

            List<PointValue> pointValues2 = new ArrayList<PointValue>();
            for (int j = 0; j < 10; ++j) {
            	pointValues2.add(new PointValue(j, Float.valueOf(2000f)));
            }

            Line line2 = new Line(pointValues2);
            line2.setColor(Fragment_Electric_State.lineColors[1]);
            line2.setShape(pointShape);
            line2.setCubic(cubic);
            line2.setFilled(filled);
            line2.setHasLabels(labelsEnabled);
            line2.setHasLabelsOnlyForSelected(labelsOnlyForSelected);
            line2.setHasLines(linesEnabled);
            line2.setHasPoints(pointsEnabled);
            if (pointColorsEnabled) {
                line2.setPointColor(ChartUtils.COLORS[(3) % ChartUtils.COLORS.length]);
            }
            lines.add(line2);
    		
    	} else {
	        // Create line
	        for (int i = pointsList.size() - 1; i >= 0; i--) {
				List<PointRecVo> pointRecVos = pointsList.get(i);

	        	List<PointValue> pointValues = new ArrayList<PointValue>();
				for (PointRecVo pointRecVo : pointRecVos) {
					float valueY = 0.0f;
					try {
						// A value that does not parse is plotted as 0 and still counts toward the
						// extremes.
						valueY = Float.valueOf(pointRecVo.getValue());
					} catch (Exception e) {
						e.printStackTrace();
					}

					String time = pointRecVo.getTime();

					// 横坐标
					float valueX = 0.0f;
					// A time such as "14:05" becomes 14.05, so minutes map to hundredths, as the
					// axis name says. A time with two colons, such as "1:2:3", becomes "1.2.3",
					// fails to parse and is plotted at x 0.
					if (time.contains(":")) {
						try {
							valueX = Float.valueOf(time.replace(":","."));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							valueX = Float.valueOf(pointRecVo.getTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					pointValues.add(new PointValue(valueX, valueY));
					if (valueY > maxValue) {
						maxValue = valueY;
					}
					if (valueY < minValue) {
						minValue = valueY;
					}

					if (valueX > maxX) {
						maxX = valueX;
					}
					if (valueX < minX) {
						minX = valueX;
					}
				}

				Line line = new Line(pointValues);
				line.setColor(Fragment_Electric_State.lineColors[i]);
				line.setShape(pointShape);
				line.setCubic(cubic);
				line.setFilled(filled);
				line.setHasLabels(labelsEnabled);
				line.setHasLabelsOnlyForSelected(labelsOnlyForSelected);
				line.setHasLines(linesEnabled);
				line.setHasPoints(pointsEnabled);
				if (pointColorsEnabled) {
					// (i + 1) wraps around the library palette, so any number of series gets a
					// point colour.
					line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
				}

				lines.add(line);
			}
    	}


        LineChartData data = new LineChartData(lines);

        if (showAxes) {
            Axis axisX = new Axis();
            // Only the Y axis draws grid lines across the chart.
            Axis axisY = new Axis().setHasLines(true);
            if (showAxisNames) {
                axisX.setName("时间(小时.分钟)");
                if (device != null) {
					String extend = device.getExtend();
					if (StringUtils.isNotBlank(extend)) {
						// The unit is the third field, used only when extend has exactly three
						// colon-separated parts. Any other count gives an empty unit, "负荷()",
						// while a blank extend or a missing device falls back to kW.
						String[] split = extend.split(":");
						String unit = split.length == 3 ? split[2] : "";
						axisY.setName(String.format(Locale.CHINA,"负荷(%s)", unit));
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
        chartView.setLineChartData(data);

		// 按数据范围设置视口，无数据时使用默认范围
		final Viewport v = new Viewport(chartView.getMaximumViewport());
		// minValue is never above 0 and maxValue never below it, so this holds only when both are
		// 0, meaning no data or all-zero values. The else branch pads by a tenth: min 0, max 200
		// gives bottom 0 and top 220.
		if (minValue - minValue / 10 == (maxValue + maxValue / 10) && (maxValue + maxValue / 10) == 0) {
			// With automatic calculation off, the library keeps the bounds set here instead of
			// recomputing them from the lines.
			chartView.setViewportCalculationEnabled(false);
			v.bottom = -1.0f;
			v.top = 10f;
		} else {
			chartView.setViewportCalculationEnabled(false);
			v.bottom = minValue - minValue / 10;
			v.top = maxValue + maxValue / 10;
		}

		// True only when every x is 0, which gives a default -1..10 span. Otherwise the X range is
		// the raw time span with no padding, such as 0.0 to 23.55.
		if (minX - minX / 10 == maxX && maxX == 0) {
			v.left = -1.0f;
			v.right = 10f;
		} else {
			v.left = minX;
			v.right = maxX;
		}


		// The maximum and current viewports get the same rectangle, so the chart opens showing the
		// full computed range.
		chartView.setMaximumViewport(v);
		chartView.setCurrentViewport(v);
	    DebugUtil.debug("结束展示:"+new Date(System.currentTimeMillis()));
    }

    private void initViews(){
		setupUiVisibilityListener();
		findViewById(R.id.ivFullScreen).setOnClickListener(this);
		chartView = (LineChartView) findViewById(R.id.power_state_chart);
		deviceNameView = (TextView) findViewById(R.id.tv_point_now);
		TextView lineColorToday = (TextView) findViewById(R.id.tv_line_color_today);
		TextView lineColorYesterday = (TextView) findViewById(R.id.tv_line_color_yesterday);
		// These two legend labels take the colours of series 0 and 1, the same indexes drawChart
		// uses for the first two lines.
		lineColorToday.setTextColor(Fragment_Electric_State.lineColors[0]);
		lineColorYesterday.setTextColor(Fragment_Electric_State.lineColors[1]);
    }
    
	
	/**
	 * 检测判断当前页面展示的数据
	 */
	private void initData(){
		Intent intent = this.getIntent();
		// The device may be missing. It is then shown as an empty name, and drawChart labels the Y
		// axis in kW.
		device = (DeviceVO)intent.getSerializableExtra("extra_data");
		pointId = intent.getLongExtra("key_pointid", 0);
		if(device !=null && StringUtils.isNotBlank(device.getDevice_name())) {
			deviceNameView.setText(device.getDevice_name());
		} else {
			deviceNameView.setText("");
		}
		List<List<PointRecVo>> pointsList = null;
		if(intent.hasExtra("extra_datas")){
			String pointsStr = intent.getStringExtra("extra_datas");
			try {
				// A parse failure leaves pointsList null, which leads to the placeholder chart and
				// a network request.
				pointsList = JSON.parseObject(pointsStr, new TypeReference<List<List<PointRecVo>>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(pointsList!=null && pointsList.size() > 0){
			drawChart(pointsList);
		} else {
			// The placeholder is drawn first so the chart has axes and a range while the request
			// is in flight.
			drawChart(null);
			requestData();
		}
	}

	private void requestData() {
		if(dataRequester==null) {
			dataRequester = new SingleRequestManager(this, new DataLoadListener());
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 请求参数
		params.add(new BasicNameValuePair("pointId", pointId.toString()));
		params.add(new BasicNameValuePair("type",  PointRecType.LOAD.getTypeString()));
		// The token falls back to an empty string when no preference is stored. It is still sent
		// as userSign.
		String token = getPrefs().getString("token","");
		params.add(new BasicNameValuePair("userSign", token));
		// pointId, the LOAD type string and the token go into the query string of the graph URL.
		// Each call reuses the same manager.
		String uri = HttpUtil.appendQuery(ApiUrls.DOUBLE_GRAPH_URL, params);
		DebugUtil.debug("开始获取:"+new Date(System.currentTimeMillis()));
		dataRequester.execute(uri);
    }

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
			// The full-screen icon doubles as the exit: it closes this screen with the zoom
			// animation.
			case R.id.ivFullScreen:
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			default:
				break;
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
		// Replays the zoom transition, then cancels any request started by requestData. When the
		// data came from the Intent, no manager exists and nothing is cancelled.
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		super.onDestroy();
        if (dataRequester != null) {
        	dataRequester.cancel();
        }
	}

	/**
	 * Receives the reply for requestData. Only a zero result code with a non-empty parsed list
	 * replaces the placeholder chart.
	 */
	class DataLoadListener implements TaskCallback {

		public DataLoadListener() {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onResult(ResData resData) {
	    	DebugUtil.debug("结束获取:"+new Date(System.currentTimeMillis()));
			if(resData.getResultCode()!=0){
				// A non-zero code shows the server's message, and the placeholder chart stays.
				showToast(resData.getResultMessage());
			} else {
		    	DebugUtil.debug("开始解析:"+new Date(System.currentTimeMillis()));
				List<List<PointRecVo>> pointsList = null;
				try {
					pointsList = JSON.parseObject(resData.getData(), new TypeReference<List<List<PointRecVo>>>() {});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		    	// A parse failure or an empty list shows a retry hint, and the placeholder stays
		    	// in place.
		    	if(pointsList==null || pointsList.size() == 0){
		    		showToast("暂时没有查询到记录，请稍后重试");
		    	} else {
					// 绘制图表
					drawChart(pointsList);
					// The animation runs only for data fetched here, not for data passed through
					// the Intent.
					chartView.startDataAnimation();
	    	    	DebugUtil.debug("结束解析:"+new Date(System.currentTimeMillis()));
		    	}
			}
		}
    }

}
