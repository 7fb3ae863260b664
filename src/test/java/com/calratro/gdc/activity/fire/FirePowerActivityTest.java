package com.calratro.gdc.activity.fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.IndexMenuAllActivity;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.AlarmGraphScreenActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class FirePowerActivityTest {

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    /** Signs in and opens fire-power monitoring from the all-apps menu's fire dialog. */
    private static FirePowerActivity open() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnMenuAll).performClick();
        IndexMenuAllActivity all = Ui.next(main, IndexMenuAllActivity.class);
        all.findViewById(R.id.btnSprinkler).performClick();
        Ui.dialog().findViewById(R.id.btnFirePower).performClick();
        return Ui.next(all, FirePowerActivity.class);
    }

    /** The list row that shows text. */
    private static View row(Activity activity, String text) {
        View row = Ui.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static boolean shows(Activity activity, String text) {
        return Ui.texts(activity).contains(text);
    }

    /** Taps the switch of the point, types the operation password and waits for the answer. */
    private static void switchPoint(FirePowerActivity fire, String point, String password) {
        ShadowToast.reset();
        row(fire, point).findViewById(R.id.ivSwitchControlled).performClick();
        Dialog dialog = Ui.dialog();
        for (char digit : password.toCharArray()) {
            Ui.find(dialog.findViewById(R.id.viewKeyboard), String.valueOf(digit)).performClick();
        }
        Ui.waitUntil("the switch's answer", () -> !dialog.isShowing() && Ui.toast() != null);
    }

    private static int switchIcon(FirePowerActivity fire) {
        ImageView icon = row(fire, "主电源开关").findViewById(R.id.ivSwitchControlled);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchingAPointNeedsTheOperationPassword() {
        FirePowerActivity fire = open();
        Ui.waitForText(fire, "主电源开关");
        assertEquals(R.drawable.icon_switch_open, switchIcon(fire));

        switchPoint(fire, "主电源开关", "123456");
        assertEquals("您的操作已失败。", Ui.toast());
        switchPoint(fire, "主电源开关", "888888");
        assertEquals("您的操作已成功。请等待数据更新", Ui.toast());
        Ui.waitUntil("the switch to show closed", () -> switchIcon(fire) == R.drawable.icon_switch_close);
    }

    @Test
    public void aProcessedWarningLeavesTheListAndItsCurveOpens() {
        FirePowerActivity fire = open();
        Ui.waitForText(fire, "[预警]风机电流波动");
        row(fire, "[预警]风机电流波动").findViewById(R.id.btnGraph).performClick();
        AlarmGraphScreenActivity graph = Ui.next(fire, AlarmGraphScreenActivity.class);
        assertTrue(shows(graph, "风机电流波动"));

        row(fire, "[预警]风机电流波动").findViewById(R.id.btnProcessed).performClick();
        Ui.dialog().findViewById(android.R.id.button1).performClick();
        Ui.waitForText(fire, "暂无告警");
        assertFalse(shows(fire, "[预警]风机电流波动"));
    }

    @Test
    public void remindersAreMarkedDoneAndTheDeviceListSearches() {
        FirePowerActivity fire = open();
        fire.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(fire, "报修：水泵电流越上限");
        assertTrue(shows(fire, "风机皮带更换"));
        row(fire, "报修：水泵电流越上限").findViewById(R.id.btnProcessed).performClick();
        Ui.dialog().findViewById(android.R.id.button1).performClick();
        Ui.waitUntil("the repair reminder to be done", () -> !shows(fire, "报修：水泵电流越上限"));

        assertTrue(shows(fire, "消防水泵控制柜") && shows(fire, "防排烟风机控制箱"));
        ((TextView) fire.findViewById(R.id.filter_edit)).setText("风机");
        Ui.waitUntil("the search result", () -> !shows(fire, "消防水泵控制柜") && shows(fire, "防排烟风机控制箱"));
    }
}
