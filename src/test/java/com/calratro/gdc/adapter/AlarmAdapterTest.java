package com.calratro.gdc.adapter;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.SupplyDistributionActivity;
import com.calratro.gdc.activity.alarm.AlarmGraphScreenActivity;
import com.calratro.gdc.activity.alarm.devicearchives.InstallPositionActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;
import server.StubServer;

/** The alarm list of power supply & distribution (安全告警) and its buttons. */
@RunWith(AppTestRunner.class)
public class AlarmAdapterTest {
    private SupplyDistributionActivity supply;
    private ListView list;

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void processedAlarmLeavesTheListAndStaysAwayOnRefresh() {
        press(R.id.btnProcessed, true);
        Ui.waitUntil("the processed alarm to go", () -> !rows().contains("[告警]A相电流越上限"));
        ((ImprovedSwipeLayout) list.getParent()).autoRefresh();
        Ui.waitUntil("the refresh", () -> !((ImprovedSwipeLayout) list.getParent()).isRefreshing());
        assertEquals(Arrays.asList("[告警]设备离线", "[预警]负载率偏高", "[预警]进线电压偏低"), rows());
    }

    @Test
    public void alarmSentToRepairBecomesARepairReminder() {
        press(R.id.btnSubmitOverhaul, true);
        Ui.waitUntil("the alarm to go", () -> !rows().contains("[告警]A相电流越上限"));
        supply.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(supply, "报修：A相电流越上限");
    }

    @Test
    public void curveShowsTheAlarmsPointReadings() {
        press(R.id.btnGraph, false);
        AlarmGraphScreenActivity graph = Ui.next(supply, AlarmGraphScreenActivity.class);
        Ui.waitForText(graph, "A相电流越上限");
        LineChartView chart = graph.findViewById(R.id.power_state_chart);
        Ui.waitUntil("today's readings", () -> chart.getLineChartData().getLines().get(0).getValues().size() > 0
                && chart.getLineChartData().getLines().get(0).getValues().get(0).getY() == 248.7f);
    }

    @Test
    public void positionOpensTheInstallPosition() {
        press(R.id.btnPosition, false);
        Ui.next(supply, InstallPositionActivity.class);
    }

    /** Opens 安全告警 and presses the button of its first alarm (A相电流越上限), confirming if asked. */
    private void press(int button, boolean confirm) {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnPowerSupplyDistribution).performClick();
        supply = Ui.next(main, SupplyDistributionActivity.class);
        Ui.click(supply, "安全告警");
        list = supply.findViewById(R.id.listView);
        Ui.waitUntil("the alarms", () -> list.getChildCount() > 0 && rows().get(0).equals("[告警]A相电流越上限"));
        list.getChildAt(0).findViewById(button).performClick();
        if (confirm) {
            ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }
}
