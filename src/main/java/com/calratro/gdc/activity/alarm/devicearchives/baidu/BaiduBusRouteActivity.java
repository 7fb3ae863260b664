package com.calratro.gdc.activity.alarm.devicearchives.baidu;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteStep;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.adapter.RouteResultAdapter;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.BmapBusRouteVo;
import com.calratro.gdc.activity.base.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线详情：路线摘要与逐段乘车说明
 */
public class BaiduBusRouteActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_baidu_bus_route);
        initToolbar(true);
        setTitle("公交路线详情");

        BmapBusRouteVo route = getIntent().getParcelableExtra("extra_data");
        ((TextView) findViewById(R.id.tvRouteInfo)).setText(RouteResultAdapter.describe(route));
        List<String> steps = new ArrayList<String>();
        if (route.getRouteLine() != null) {
            for (RouteStep step : route.getRouteLine().getAllStep()) {
                steps.add(step.getInstructions());
            }
        }
        ((ListView) findViewById(R.id.lvRouteSteps)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, steps));
    }
}
