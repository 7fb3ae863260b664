package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

@RunWith(AppTestRunner.class)
public class PowerActivityTest {
    private PowerActivity power;

    @Test
    public void loadMonitorOpensTheFirstMeterWithItsChartAndFullScreen() {
        open();
        ExpandableListView list = power.findViewById(R.id.list_power_state);
        Ui.waitUntil("the 1st meter's point", () -> list.isGroupExpanded(0) && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("有功功率", ((TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.tv_point_name)).getText().toString());
        LineChartView chart = power.findViewById(R.id.power_state_chart);
        Ui.waitUntil("today and yesterday", () -> chart.getLineChartData().getLines().get(0).getValues().size() == 12);
        Ui.click(power, "全屏");
        ElectricStateFullScreenActivity full = Ui.next(power, ElectricStateFullScreenActivity.class);
        Ui.waitForText(full, "1号楼总表");
        assertEquals(2, ((LineChartView) full.findViewById(R.id.power_state_chart)).getLineChartData().getLines().size());
    }

    @Test
    public void statisticsShowEachMetersMonthAgainstLastMonth() {
        open();
        Ui.click(power, "能耗统计");
        Ui.waitForText(power, "168420");
        List<String> texts = Ui.texts(power);
        int row = texts.indexOf("空调机房");
        assertEquals("128.6", texts.get(row + 1));
        assertTrue(texts.subList(row, texts.size()).containsAll(java.util.Arrays.asList("2519.8", "61280", "48950")));
    }

    @Test
    public void waterIsNotOpenYet() {
        open();
        power.findViewById(R.id.rbtnWater).performClick();
        assertEquals("暂未开通", Ui.toast());
        assertTrue(((RadioButton) power.findViewById(R.id.rbtnElectric)).isChecked());
    }

    private void open() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnPowerManager).performClick();
        power = Ui.next(main, PowerActivity.class);
    }
}
