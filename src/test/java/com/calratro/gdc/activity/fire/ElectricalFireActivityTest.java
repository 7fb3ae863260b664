package com.calratro.gdc.activity.fire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ElectricalFireActivityTest {

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    /** Signs in and opens electrical-fire monitoring from the home screen. */
    private static ElectricalFireActivity open() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnElectricalFire).performClick();
        return Ui.next(main, ElectricalFireActivity.class);
    }


    /** Taps the button named action in the list row that shows title, and confirms. */
    private static void act(Activity activity, String title, String action) {
        View row = Ui.find(activity.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Ui.find(row, action).performClick();
        Ui.dialog().findViewById(android.R.id.button1).performClick();
    }

    /** Opens the filter menu named menu and picks option in it. */
    private static void filter(Activity activity, String menu, String option) {
        View root = activity.getWindow().getDecorView();
        Ui.waitUntil("the " + menu + " tab", () -> Ui.find(root, menu) != null);
        Ui.click(activity, menu);
        Ui.waitUntil(option + " in the menu", () -> Ui.find(root, option) != null);
        View item = Ui.find(root, option);
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    private static boolean shows(Activity activity, String text) {
        return Ui.texts(activity).contains(text);
    }

    @Test
    public void monitorShowsThePlatformsDevicesWithPointsAndFiltersByBuilding() {
        ElectricalFireActivity fire = open();
        Ui.waitForText(fire, "86");
        assertTrue(Ui.texts(fire).containsAll(Arrays.asList("1号楼电气火灾监控器", "剩余电流", "2号楼电气火灾监控器")));
        assertFalse(shows(fire, "1#变压器"));

        filter(fire, "楼", "2号楼");
        Ui.waitUntil("the 2号楼 device alone, with its points", () -> shows(fire, "312") && !shows(fire, "1号楼电气火灾监控器"));
    }

    @Test
    public void anAlarmSentToRepairLeavesTheListAndBecomesADeviceReminder() {
        ElectricalFireActivity fire = open();
        fire.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(fire, "待检修");
        assertFalse(shows(fire, "报修：剩余电流报警"));

        fire.findViewById(R.id.rbtnSafe).performClick();
        Ui.waitForText(fire, "[预警]线缆温度偏高");
        act(fire, "[告警]剩余电流报警", "提交检修");
        Ui.waitUntil("the alarm to leave the list", () -> !shows(fire, "[告警]剩余电流报警"));
        assertTrue(shows(fire, "[预警]线缆温度偏高"));

        fire.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(fire, "报修：剩余电流报警");
        act(fire, "报修：剩余电流报警", "处理");
        Ui.waitUntil("the reminder to be done", () -> !shows(fire, "报修：剩余电流报警"));
    }

    @Test
    public void deviceListFindsDevicesByNameAndByDepartment() {
        ElectricalFireActivity fire = open();
        fire.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(fire, "2号楼电气火灾监控器");
        ((TextView) fire.findViewById(R.id.filter_edit)).setText("2号");
        Ui.waitUntil("the search result", () -> !shows(fire, "1号楼电气火灾监控器") && shows(fire, "2号楼电气火灾监控器"));
        ((TextView) fire.findViewById(R.id.filter_edit)).setText("");

        filter(fire, "配电室", "物业一部");
        Ui.waitUntil("物业一部's device alone", () -> shows(fire, "1号楼电气火灾监控器") && !shows(fire, "2号楼电气火灾监控器"));
    }
}
