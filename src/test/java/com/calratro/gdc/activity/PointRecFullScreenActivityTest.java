package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

/** A point's history chart, opened by tapping the point in the supply monitor. */
@RunWith(AppTestRunner.class)
public class PointRecFullScreenActivityTest {

    @Test
    public void currentShowsTodayAgainstYesterday() {
        PointRecFullScreenActivity chart = open(0, 0, "A相电流");
        List<Line> lines = lines(chart);
        assertEquals(2, lines.size());
        assertEquals(12, lines.get(0).getValues().size());
        assertEquals(232.8f, lines.get(0).getValues().get(0).getY(), 0.01f);
        assertEquals(248.7f, lines.get(1).getValues().get(0).getY(), 0.01f);
    }

    @Test
    public void temperatureShowsOneCurveOverTwoDays() {
        PointRecFullScreenActivity chart = open(1, 3, "母排温度");
        List<Line> lines = lines(chart);
        assertEquals(1, lines.size());
        assertEquals(37.9f, lines.get(0).getValues().get(0).getY(), 0.01f);
        assertEquals(38.2f, lines.get(0).getValues().get(12).getY(), 0.01f);
        assertEquals(View.INVISIBLE, chart.findViewById(R.id.tv_line_color_yesterday).getVisibility());
    }

    /** Opens the supply monitor, taps the device (the first one is open already) and then its point. */
    private static PointRecFullScreenActivity open(int group, int child, String point) {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnPowerSupplyDistribution).performClick();
        SupplyDistributionActivity supply = Ui.next(main, SupplyDistributionActivity.class);
        ExpandableListView list = supply.findViewById(R.id.eListView);
        Ui.waitUntil("the 1st device open", () -> list.isGroupExpanded(0));
        if (group > 0) {
            tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
        }
        Ui.waitUntil("the point", () -> list.getExpandableListAdapter().getChildrenCount(group) > child);
        tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
        PointRecFullScreenActivity chart = Ui.next(supply, PointRecFullScreenActivity.class);
        Ui.waitForText(chart, point);
        return chart;
    }

    private static void tap(ExpandableListView list, int flat) {
        list.setSelection(flat);
        Ui.waitUntil("layout", () -> true);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
    }

    private static List<Line> lines(PointRecFullScreenActivity chart) {
        LineChartView view = chart.findViewById(R.id.power_state_chart);
        Ui.waitUntil("the chart", () -> view.getVisibility() == View.VISIBLE);
        return view.getLineChartData().getLines();
    }
}
